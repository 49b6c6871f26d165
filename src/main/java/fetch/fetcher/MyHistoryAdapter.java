/*
 * Array adapter that builds one order-history row per MyRequestItem. Each getView call inflates a
 * fresh row and fills the date, restaurant name and "#"-prefixed order id from the item. The price
 * comes from Util_Static.JobjectOrderList at the same position, so that static array must be in
 * the same order as the list.
 */
package fetch.fetcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MyHistoryAdapter extends ArrayAdapter<MyRequestItem> {
    Activity contextMyRequest;
    ArrayList<MyRequestItem> data;
    MyCurrentOrderHistory fragment;
    private String sessionToken;
    private String strServerResponse;

    private String orderedPrice;
    private String orderedRestName;
    private String orderedId;
    private String orderedStatus;
    private String orderedCurrency;
    public MyHistoryAdapter(Activity contextVar, ArrayList<MyRequestItem> listData) {
        super(contextVar, R.layout.my_orderhistory_rowitem, listData);
        this.contextMyRequest = contextVar;
        this.data = listData;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused and the ViewHolder is not
        // stored as a tag.
        View row = contextMyRequest.getLayoutInflater().inflate(R.layout.my_orderhistory_rowitem, null, true);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.datetxt = (TextView) row.findViewById(R.id.datetxt);
        viewHolder.ordered_price = (TextView) row.findViewById(R.id.person_price);
        viewHolder.ordered_Rest_Name = (TextView) row.findViewById(R.id.person_Res_name);
        viewHolder.ordered_Id = (TextView) row.findViewById(R.id.person_orderid);
        viewHolder.relative = (RelativeLayout) row.findViewById(R.id.relative);

        viewHolder.datetxt.setTypeface(Utility.normalText(contextMyRequest));
        viewHolder.ordered_price.setTypeface(Utility.normalText(contextMyRequest));
        viewHolder.ordered_Rest_Name.setTypeface(Utility.normalText(contextMyRequest));
        viewHolder.ordered_Id.setTypeface(Utility.normalText(contextMyRequest));
        // These fields are overwritten by each call and hold the values of the last row drawn.
        orderedCurrency = data.get(position).getCurrency();
        orderedPrice = data.get(position).getPrice();
        orderedRestName = data.get(position).getRestaurentName();
        orderedId = data.get(position).getOrderId();
        orderedStatus = data.get(position).getFetcherStatus();
        String serverDate = getDate(data.get(position).getDate());
        // When the month abbreviation has three letters, the first 12 characters of the "MMM dd,
        // yyyy hh:mm aa" output are "MMM dd, yyyy" (3+1+2+1+1+4). The rest, from index 12, is a
        // space followed by the time.
        String requestedDate = serverDate.substring(0, 12);
        String requestedTime = serverDate.substring(12, serverDate.length());

        viewHolder.datetxt.setText(requestedDate);
        viewHolder.ordered_Rest_Name.setText(orderedRestName);
        viewHolder.ordered_Id.setText("#" + orderedId);
        try {
            // Also leaves JobjectOrderDetails pointing at the order of the last row drawn. Any
            // failure here, such as a missing key or a null list, is swallowed, and the price view
            // keeps its layout text.
            Util_Static.JobjectOrderDetails = Util_Static.JobjectOrderList.getJSONObject(position);
            String totalPrice = Util_Static.JobjectOrderDetails.getJSONObject("order_details").getString("gtotal");
            String currency = Util_Static.JobjectOrderDetails.getJSONObject("order_details").getString("currency");
            // Known codes become a symbol, so "USD" with gtotal "12.50" gives "$12.50". CHF keeps
            // its code, and any other code is used as the prefix unchanged, giving "AUD12.50".
            if (currency.equalsIgnoreCase("USD")) {
                currency = "$";
                totalPrice = currency + totalPrice;
            } else if (currency.equalsIgnoreCase("EUR")) {
                currency = "\u20ac";
                totalPrice = currency + totalPrice;
            } else if (currency.equalsIgnoreCase("GBP")) {
                currency = "\u00a3";
                totalPrice = currency + totalPrice;
            } else if (currency.equalsIgnoreCase("JPY")) {
                currency = "\u00a5";
                totalPrice = currency + totalPrice;
            } else if (currency.equalsIgnoreCase("CHF")) {
                currency = "CHF";
                totalPrice = currency + totalPrice;
            } else if (currency.equalsIgnoreCase("INR")) {
                currency = "\u20b9";
                totalPrice = currency + totalPrice;
            } else {
                totalPrice = currency + totalPrice;
            }

            viewHolder.ordered_price.setText(totalPrice);
        } catch (Exception ex) {

        }
        return row;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and reformats it; both formatters use the default time zone, so
     * the clock time is not shifted.
     */
    private String getDate(String OurDate) {

        SimpleDateFormat dateInputHomeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date value1 = null;
        try {
            value1 = dateInputHomeFormat.parse(OurDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateOutputHomeFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
        dateOutputHomeFormat.setTimeZone(TimeZone.getDefault());
        OurDate = dateOutputHomeFormat.format(value1);


        return OurDate;
    }

    static class ViewHolder {
        TextView datetxt, ordered_price, ordered_Rest_Name, ordered_Id;
        RelativeLayout relative;


    }
}
