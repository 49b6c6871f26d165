/*
 * Shows one order's full details. On creation it reads the order JSON held in
 * Util_Static.JobjectOrderDetails, which must be set before this activity starts. It pulls the
 * customer, owner and order sections out of that JSON and fills the captions, the payment summary
 * and the item list. initView must run first, because onCreate writes into the views it looks up.
 * The customer_details, owner_details and order_details sections arrive as JSON strings and are
 * parsed again into objects. Any required key that is missing ends the filling early, so every
 * view after that point keeps its layout default.
 */
package fetch.fetcher;

import adapter.ProductItemAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h>OrderDetails Activity</h>
 * <p>
 *     This Activity is used to views OrderDetails.
 * </p>
 */
public class OrderDetails extends AppCompatActivity {
    RecyclerView RecyclerViewItemList;
    /**
     * Created in onCreate from dataList once every product line has been read, then attached to
     * recyclerView.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Holds one ProductItemList per entry of the order's productList, in the same order, rebuilt
     * on every onCreate.
     */
    ArrayList<ProductItemList> dataList;
    /**
     * Summary rows for each charge or discount; onCreate hides a row when its amount is a zero
     * string.
     */
    LinearLayout rldiscount, rlvendordiscount, rlcoupandiscount, rldeliverycahrge, rltax, rlotherstax, rltip;

    /**
     * Value labels bound in initView and filled in onCreate. They must be bound before onCreate
     * writes to them, or setText fails on null.
     */
    TextView tvorderid,tvvendordiscount, tvpickupaddress, tvprefpicktime, tvprefdeliverytime, tvoredrdatetime, tvdeliverytype, txpaymentoption, tvpaymentstatus, instructions, tvtotalitem, tvdiscount, tvcoupandiscount, tvdeliverycharge, tvtaxamount, tv_othertax, tv_tipeamt, tv_subtotal, tv_gtotal;
    TextView tvdeliveryaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initView can find any view by id.
        setContentView(R.layout.order_details);

        // Binding comes before parsing because every parsed value is written straight into a view.
        initView();
        // If this static is still null, the first getString throws NullPointerException, which the
        // JSONException handler below does not catch.
        JSONObject jobjectorderdetails = Util_Static.JobjectOrderDetails;
        try {
            // getString throws JSONException for a missing key, which jumps to the catch and skips
            // every later view update.
            String orderid = jobjectorderdetails.getString("_id");
            String customerDetails = jobjectorderdetails.getString("customer_details");
            String owner_details = jobjectorderdetails.getString("owner_details");

            // customer_details is stored as a string, so each field parses it anew; every key read
            // with getString here must exist.
            String caddressphone = (new JSONObject(jobjectorderdetails.getString("customer_details")).getString("mobile"));
            String caddress = (new JSONObject(jobjectorderdetails.getString("customer_details")).getString("address"));
            String ccity = (new JSONObject(jobjectorderdetails.getString("customer_details")).getString("city"));
            String cstate = (new JSONObject(jobjectorderdetails.getString("customer_details")).getString("state"));
            String ccountry = (new JSONObject(jobjectorderdetails.getString("customer_details")).getString("country"));
            String czip = (new JSONObject(jobjectorderdetails.getString("customer_details")).getString("zip"));
            String cfname = (new JSONObject(jobjectorderdetails.getString("customer_details")).getString("firstname"));
            String clname = (new JSONObject(jobjectorderdetails.getString("customer_details")).getString("lastname"));
            // The plus code is optional: optString gives an empty string when it is absent, and
            // the drop-off line then leaves it out.
            String cpluscode = (new JSONObject(jobjectorderdetails.optString("customer_details")).optString("pluscode"));

            String businessName = new JSONObject(owner_details).getString("businessName");
            // Removes every "null," fragment the server puts in for empty address parts, so
            // "null,Main St" becomes "Main St".
            String pickupaddress = new JSONObject(owner_details).getString("address").replaceAll("null,","");
            String obcity = (new JSONObject(owner_details).getString("city"));
            // Only businessName and the address are displayed, but these keys must still exist,
            // because getString throws when one is missing.
            String region = new JSONObject(owner_details).getString("region");
            String lat = new JSONObject(owner_details).getString("latitude");
            String lng = new JSONObject(owner_details).getString("longitude");
            String ownerMobileNumber = new JSONObject(owner_details).getString("mobile");
            String pincode = new JSONObject(owner_details).getString("pincode");


            // order_details is also a JSON string and holds the timing, payment, amount and
            // product fields read below.
            JSONObject jobject = new JSONObject(jobjectorderdetails.getString("order_details"));
            String preprationTime = jobject.getString("preprationTime");
            // Prefers deliveryPickupTimeNew when it is non-empty and otherwise falls back to
            // deliveryPickupTime. If both are absent, optString yields "" and the label is left
            // blank.
            String deliveryPickupTime = !TextUtils.isEmpty(jobject.optString("deliveryPickupTimeNew"))?jobject.optString("deliveryPickupTimeNew"):jobject.optString("deliveryPickupTime");

            String paymentMethod = jobject.getString("paymentMethod");
            String paymentStatus = jobject.getString("paymentStatus");
            String pickupComment = jobject.getString("pickupComment");
            String orderDate = jobject.getString("orderDate");
            String orderType = jobject.getString("orderType");
            String discount = jobject.getString("discount");
            String vendordiscount = jobject.getString("vendorDiscount");
            String couponDiscount = jobject.getString("coupon");
            String delivery = jobject.getString("delivery");
            String tax = jobject.getString("tax");
            String tip = jobject.getString("tip");
            String subtotal = jobject.getString("subtotal");
            String gtotal = jobject.getString("gtotal");
            String currency = jobject.getString("currency");

            // Turns a known code into a symbol placed before every amount. An unlisted code stays
            // as it is, so "AUD" with "12.00" shows as "AUD12.00".
            if (currency.equalsIgnoreCase("USD")) {
                currency = "$";
            } else if (currency.equalsIgnoreCase("EUR")) {
                currency = "€";
            } else if (currency.equalsIgnoreCase("GBP")) {
                currency = "£";
            } else if (currency.equalsIgnoreCase("JPY")) {
                currency = "¥";
            } else if (currency.equalsIgnoreCase("CHF")) {
                currency = "CHF";
            } else if (currency.equalsIgnoreCase("INR")) {
                currency = "₹";
            }
            // Sums the tax of every misctax entry into the "other tax" figure. For example,
            // [{"tax":"1.5"},{"tax":"2"}] gives 3.5, and an empty array leaves 0.0.
            Double addtax = 0.0;
            JSONArray misctax = jobject.getJSONArray("misctax");
            for (int i = 0; i < misctax.length(); i++) {
                String tax1 = misctax.getJSONObject(i).getString("tax");
                // parseDouble throws NumberFormatException on non-numeric text, and the
                // JSONException catch does not handle that.
                Double totl=Double.parseDouble(tax1);
                addtax=addtax+totl;
            }

            tvorderid.setText(orderid);
            tvpickupaddress.setText(businessName+ ", " + pickupaddress);
            if (!TextUtils.isEmpty(cpluscode)){
                // The Util_Static.plusCode caption goes right before the code, with no separator
                // in between.
                tvdeliveryaddress.setText(cfname + " " + clname + ", " + caddress + ", " + Util_Static.plusCode+cpluscode);
            }
            else{
                tvdeliveryaddress.setText(cfname + " " + clname + ", " + caddress);
            }

            tvprefpicktime.setText(preprationTime);
            tvprefdeliverytime.setText(deliveryPickupTime);
            tvoredrdatetime.setText(orderDate);
            // Debug output of the raw order type and payment fields; it does not affect the
            // screen.
            System.out.println("===== orderType :" + orderType);
            System.out.println("===== PaymentsMethod :" + paymentMethod);
            System.out.println("===== PaymentsStatus :" + paymentStatus);
            // Only this phrase, compared ignoring case, is replaced by the localized cash label.
            // Any other method name is shown exactly as received.
            if (paymentMethod.equalsIgnoreCase("Cash on delivery")){
                txpaymentoption.setText(Util_Static.cash_on_delivery_food);
            }
            else{
                txpaymentoption.setText(paymentMethod);
            }

            // An orderType that is neither delivery nor pickup leaves tvdeliverytype with its
            // layout text.
            if (orderType.equalsIgnoreCase("delivery")) {
                tvdeliverytype.setText(Util_Static.delivery_food);
            }
            if (orderType.equalsIgnoreCase("pickup")) {
                tvdeliverytype.setText(Util_Static.pickup_food);
            }
            // Every status other than Success, including an empty one, is shown as pending.
            if (paymentStatus.equalsIgnoreCase("Success")) {
                tvpaymentstatus.setText(Util_Static.success_food);
            } else {
                tvpaymentstatus.setText(Util_Static.pending_status_delivery);
            }
            instructions.setText(pickupComment);
            // Amounts are shown as the raw JSON strings with the symbol in front and are not
            // reformatted, so a discount of "5" shows as "$5".
            tvdiscount.setText(currency + "" + discount);
            tvvendordiscount.setText(currency + "" + vendordiscount);
            tvcoupandiscount.setText(currency + "" + couponDiscount);
            tvdeliverycharge.setText(currency + "" + delivery);
            tvtaxamount.setText(currency + "" + tax);
            // addtax is a Double, so its text always has a decimal part: a sum of 3.5 shows as
            // "$3.5".
            tv_othertax.setText(currency + "" + addtax);
            tv_tipeamt.setText(currency + "" + tip);
            tv_subtotal.setText(currency + "" + subtotal);
            tv_gtotal.setText(currency + "" + gtotal);

            // A row hides only on the exact strings "0", "0.0" or "0.00". A value such as "0.000"
            // keeps the row visible.
            if (discount.equalsIgnoreCase("0") || discount.equalsIgnoreCase("0.00")
                    || discount.equalsIgnoreCase("0.0")) {
                rldiscount.setVisibility(View.GONE);
            }

            // The vendor discount row also hides when the value is an empty string.
            if (vendordiscount.equalsIgnoreCase("0") || vendordiscount.equalsIgnoreCase("0.00")
                    || vendordiscount.equalsIgnoreCase("0.0") || vendordiscount.equalsIgnoreCase("") || vendordiscount.isEmpty()) {
                rlvendordiscount.setVisibility(View.GONE);
            }

            if (couponDiscount.equalsIgnoreCase("0")|| couponDiscount.equalsIgnoreCase("0.00")
                    || couponDiscount.equalsIgnoreCase("0.0")) {
                rlcoupandiscount.setVisibility(View.GONE);
            }

            if (delivery.equalsIgnoreCase("0")|| delivery.equalsIgnoreCase("0.00") || delivery.equalsIgnoreCase("0.0")) {
                rldeliverycahrge.setVisibility(View.GONE);
            }

            if (tax.equalsIgnoreCase("0")|| tax.equalsIgnoreCase("0.00") || tax.equalsIgnoreCase("0.0")) {
                rltax.setVisibility(View.GONE);
            }

            // String.valueOf of a zero Double gives "0.0", so that comparison is the one that
            // hides the row when misctax is empty or sums to zero.
            if (String.valueOf(addtax).equalsIgnoreCase("0")|| String.valueOf(addtax).equalsIgnoreCase("0.00")
                    || String.valueOf(addtax).equalsIgnoreCase("0.0")) {
                rlotherstax.setVisibility(View.GONE);
            }

            if (tip.equalsIgnoreCase("0")|| tip.equalsIgnoreCase("0.00") || tip.equalsIgnoreCase("0.0")) {
                rltip.setVisibility(View.GONE);
            }


            // The item list is built only after all summary fields succeed; an earlier missing key
            // leaves the list empty.
            JSONArray jsonArray = jobject.getJSONArray("productList");
            dataList = new ArrayList<ProductItemList>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                ProductItemList ob = new ProductItemList();
                // The label numbers lines from 1, for example "1.   2 x Burger". qty must be an
                // integer, or getInt throws.
                ob.setItemName(j + 1 + ".   " + jsonObject.getInt("qty") + " x " + jsonObject.getString("pname"));
                double price = jsonObject.getInt("qty") * Double.parseDouble(jsonObject.getString("price"));
                // getString throws when custom_option is absent, unlike the optional reads above,
                // so every product entry must carry that key.
                String optionsName=!TextUtils.isEmpty(jsonObject.getString("custom_option"))?jsonObject.getString("custom_option"):"";
                ob.setItemOptionName(optionsName);
                ob.setItemPrice(currency + String.format("%.2f", price));
                dataList.add(ob);
            }
            // Counts product lines, not quantities: lines of 2 x and 3 x show "2".
            tvtotalitem.setText(String.valueOf(jsonArray.length()));
            // The RecyclerView shows nothing until this adapter is attached after the loop.
            adapter = new ProductItemAdapter(dataList);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Log.d("exception", "" + e.getMessage());
            Toast.makeText(this, Util_Static.inconvenience_foodcourt, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method is used to initialize all the views in this activity.
     */
    void initView() {
        // The header back icon closes the activity, just like the system back button.
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header caption and every field caption below come from localized strings held in
        // Util_Static.
        TextView txtHeaderRegister = (TextView) findViewById(R.id.txtHeaderRegister);
        txtHeaderRegister.setText(Util_Static.order_detail_food);

        tvorderid = (TextView) findViewById(R.id.tvorderid);
        tvpickupaddress = (TextView) findViewById(R.id.tvpickupaddress);
        tvdeliveryaddress = (TextView) findViewById(R.id.tvdeliveryaddress);
        tvprefpicktime = (TextView) findViewById(R.id.tvprefpicktime);
        tvprefdeliverytime = (TextView) findViewById(R.id.tvprefdeliverytime);
        tvoredrdatetime = (TextView) findViewById(R.id.tvoredrdatetime);
        tvdeliverytype = (TextView) findViewById(R.id.tvdeliverytype);
        txpaymentoption = (TextView) findViewById(R.id.txpaymentoption);
        tvpaymentstatus = (TextView) findViewById(R.id.tvpaymentstatus);
        instructions = (TextView) findViewById(R.id.instructionsValue);

        tvtotalitem = (TextView) findViewById(R.id.tvtotalitem);
        tvdiscount = (TextView) findViewById(R.id.tvdiscount);
        tvvendordiscount = (TextView) findViewById(R.id.tvvendordiscount);
        tvdeliverycharge = (TextView) findViewById(R.id.tvdeliverycharge);
        tvtaxamount = (TextView) findViewById(R.id.tvtaxamount);
        tv_othertax = (TextView) findViewById(R.id.tv_othertax);
        tv_tipeamt = (TextView) findViewById(R.id.tv_tipeamt);
        tv_subtotal = (TextView) findViewById(R.id.tv_subtotal);
        tv_gtotal = (TextView) findViewById(R.id.tv_gtotal);
        tvcoupandiscount = (TextView) findViewById(R.id.tvcoupandiscount);

        // The list gets a fixed size, a vertical linear layout and the default animator here; its
        // adapter is attached later in onCreate.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewitemlist);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(OrderDetails.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /* Order Details Translations*/

        TextView tvvvorderid = (TextView)findViewById(R.id.tvvvorderid);
        TextView tvpickup = (TextView)findViewById(R.id.tvpickup);
        TextView tvdelivery = (TextView)findViewById(R.id.tvdelivery);
        TextView etapickup = (TextView)findViewById(R.id.etapickup);
        TextView etadelivery = (TextView)findViewById(R.id.etadelivery);
        TextView tvorderitemdetails = (TextView)findViewById(R.id.tvorderitemdetails);
        TextView orderpaymentdetails = (TextView)findViewById(R.id.orderpaymentdetails);
        TextView tvvorderdate = (TextView)findViewById(R.id.tvvorderdate);
        TextView tvvordertype = (TextView)findViewById(R.id.tvvordertype);
        TextView tvvpaymentoptionn = (TextView)findViewById(R.id.tvvpaymentoptionn);
        TextView tvvpaymentstatus = (TextView)findViewById(R.id.tvvpaymentstatus);
        TextView tvvtotalitems = (TextView)findViewById(R.id.tvvtotalitems);
        TextView tvvdiscount = (TextView)findViewById(R.id.tvvdiscount);
        TextView tvvvvendordiscount = (TextView)findViewById(R.id.tvvvvendordiscount);
        TextView tvvcoupan = (TextView)findViewById(R.id.tvvcoupan);
        TextView tvvvdeliverycharge = (TextView)findViewById(R.id.tvvvdeliverycharge);
        TextView tvvtaxx = (TextView)findViewById(R.id.tvvtaxx);
        TextView tvvotherstax = (TextView)findViewById(R.id.tvvotherstax);
        TextView tvvtip = (TextView)findViewById(R.id.tvvtip);
        TextView tvvsubtaotal = (TextView)findViewById(R.id.tvvsubtaotal);
        TextView tvvgtotall = (TextView)findViewById(R.id.tvvgtotall);

        // Each caption view is a local, because its text is set once here and never changes.
        tvvvorderid.setText(Util_Static.booking_id_foodcourt);
        tvpickup.setText(Util_Static.pickup_location_foodcourt);
        tvdelivery.setText(Util_Static.drop_off_foodcourt);
        etapickup.setText(Util_Static.estimated_pickup_time_foodcourt);
        etadelivery.setText(Util_Static.estimated_delivery_time_foodcourt);
        tvorderitemdetails.setText(Util_Static.order_detail_food);
        orderpaymentdetails.setText(Util_Static.payment_details_food);
        tvvorderdate.setText(Util_Static.order_date_food);
        tvvordertype.setText(Util_Static.food_type_food);
        tvvpaymentoptionn.setText(Util_Static.payment_method_food);
        tvvpaymentstatus.setText(Util_Static.payment_status_foodcourt);
        tvvtotalitems.setText(Util_Static.items_mcom);
        tvvdiscount.setText(Util_Static.discount_food);
        tvvvvendordiscount.setText(Util_Static.restaurant_discount);
        tvvcoupan.setText(Util_Static.coupon_food);
        tvvvdeliverycharge.setText(Util_Static.Delivery_Charge);
        tvvtaxx.setText(Util_Static.tax_food);
        tvvtip.setText(Util_Static.Tip);
        tvvsubtaotal.setText(Util_Static.subtotal_food);
        tvvgtotall.setText(Util_Static.grand_total_food);


        // The summary rows are bound last; onCreate hides those whose amount is zero after this
        // method returns.
        rldiscount = (LinearLayout) findViewById(R.id.rldiscount);
        rlvendordiscount = (LinearLayout) findViewById(R.id.rlvendordiscount);
        rlcoupandiscount = (LinearLayout) findViewById(R.id.rlcoupandiscount);
        rldeliverycahrge = (LinearLayout) findViewById(R.id.rldeliverycahrge);
        rltax = (LinearLayout) findViewById(R.id.rltax);
        rlotherstax = (LinearLayout) findViewById(R.id.rlotherstax);
        rltip = (LinearLayout) findViewById(R.id.rltip);

    }

    @Override
    public void onBackPressed() {
        // Back press just finishes the activity, the same as the header back icon.
        finish();
    }
}
