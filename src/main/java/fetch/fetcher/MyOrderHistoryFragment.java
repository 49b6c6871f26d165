/*
 * Shows a delivery person's delivered orders for a chosen date range and payment type, loaded from
 * the web API with Volley. onCreateView sets both date fields to today, and getDate then moves the
 * `to` field back seven days. The two date pickers and the payment spinner each call myHistory,
 * which checks the range, posts the query and refills dataList, the list the adapter was built
 * with. The raw order array is also kept in Util_Static.JobjectOrderList, so a tapped row can pass
 * its JSON to OrderDetails by position. Dates are shown as dd-MM-yyyy but kept and sent as
 * yyyy-MM-dd in toDate and fromDate.
 */
package fetch.fetcher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderHistoryFragment extends Fragment {

    /**
     * Passed to MyHistoryAdapter once; myHistory clears and refills this same list and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayList<MyRequestItem> dataList = new ArrayList<>();
    private ListView myRequestList;
    /**
     * Delivery person id read from the preference key "id" and sent as deliveryboyId.
     */
    String fetcherId;
    private PrefsHelper helper;
    private TextView from, to, txtMessage, txtContent;
    private SharedPreferences userPref;
    private String strServerResponse, sessionToken, userId;
    /**
     * Range dates in yyyy-MM-dd form as sent to the API; a request goes out only when toDate is
     * not later than fromDate.
     */
    String fromDate, toDate, driverNote;
    MyHistoryAdapter adapter;
    private Spinner spinner;
    private Calendar myCalendar;
    /**
     * Today's date parts. month comes zero-based from Calendar and becomes one-based in
     * onCreateView, which is why both pickers pass month - 1.
     */
    private int year, month, dayOfMonth;
    /**
     * Payment type chosen in the spinner, one of Cod, Online or All, lowercased when sent; empty
     * until the spinner reports a selection.
     */
    String paymentfilter = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_history, null);


        helper = new PrefsHelper(getActivity());
        fetcherId = (String) helper.getPref("id");
        myCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


        myRequestList = view.findViewById(R.id.myRequestList);
        from = view.findViewById(R.id.from);
        to = view.findViewById(R.id.to);
        txtMessage = view.findViewById(R.id.txtMessage);
        spinner = (Spinner)view.findViewById(R.id.spinner1);


        to.setTypeface(Utility.normalText(getActivity()));
        from.setTypeface(Utility.normalText(getActivity()));
        adapter = new MyHistoryAdapter(getActivity(), dataList);
        myRequestList.setAdapter(adapter);

        myRequestList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
				// The row position indexes the raw JSON array saved by myHistory, which matches
				// dataList because both are filled in array order. Any failure, such as no array
				// saved yet, is ignored and nothing opens.
				try
                {
                    Util_Static.JobjectOrderDetails= Util_Static.JobjectOrderList.getJSONObject(position);
                    Intent orderDetailsIntent = new Intent(getActivity(),
                            OrderDetails.class);

                    startActivity(orderDetailsIntent);
                }
                catch (Exception e)
                {
                }

            }
        });

        String month1, day1;
        // Calendar months run 0 to 11, so one is added before padding; for example month 2 becomes
        // 3 and is shown as 03, and day 5 as 05.
        month = month + 1;
        if (month < 10) {
            month1 = "0" + month;
        } else {
            month1 = month + "";
        }

        if (dayOfMonth < 10) {
            day1 = "0" + dayOfMonth;
        } else {
            day1 = dayOfMonth + "";
        }

        // Both fields start at today: shown as dd-MM-yyyy, stored as yyyy-MM-dd for parsing and
        // for the request.
        to.setText(day1 + "-" + month1 + "-" + year);
        from.setText(day1 + "-" + month1 + "-" + year);
        toDate = year + "-" + month1 + "-" + day1;
        fromDate = year + "-" + month1 + "-" + day1;


        // Labels come from Util_Static; the selection listener matches them back
        // case-insensitively to set paymentfilter.
        List<String> list = new ArrayList<String>();
        list.add(Util_Static.All);
        list.add(Util_Static.COD);
        list.add(Util_Static.Online);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
        addListenerOnSpinnerItemSelection();

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date from onCreateView, not on the date already
                // shown. Its year and dayOfMonth parameters shadow the fields, so picking a date
                // leaves those fields unchanged.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String convertedMonth, convertedDay;
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {
                            convertedMonth = "0" + monthOfYear;
                        } else {
                            convertedMonth = String.valueOf(monthOfYear);
                        }

                        if (dayOfMonth < 10) {
                            convertedDay = "0" + dayOfMonth;
                        } else {
                            convertedDay = String.valueOf(dayOfMonth);
                        }

                        to.setText(convertedDay + "-" + convertedMonth + "-" + year);
                        toDate = year + "-" + convertedMonth + "-" + convertedDay;
                        // A new `to` date later than fromDate only shows the toast and keeps the
                        // old list; otherwise the list reloads. Parse failures are ignored.
                        if (toDate != null && fromDate != null) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date startDate = sdf.parse(toDate);
                                Date endDate = sdf.parse(fromDate);
                                // is to after from? then error!
                                if (startDate.after(endDate)) {
                                    Toast.makeText(getActivity(), Util_Static.start_date_should_not_foodcourt, Toast.LENGTH_SHORT).show();
                                } else {
                                    myHistory();
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            Toast.makeText(getActivity(), Util_Static.start_date_should_not_foodcourt, Toast.LENGTH_LONG).show();
                        }

                    }
                }, year, month - 1, dayOfMonth);


                dialog.show();
            }
        });


        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the `to` picker but writes fromDate; for example, moving `from`
                // before `to` shows the toast and sends no request.
                DatePickerDialog dialog2 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String convertedMonth, convertedDay;
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {
                            convertedMonth = "0" + monthOfYear;
                        } else {
                            convertedMonth = String.valueOf(monthOfYear);
                        }

                        if (dayOfMonth < 10) {
                            convertedDay = "0" + dayOfMonth;
                        } else {
                            convertedDay = String.valueOf(dayOfMonth);
                        }

                        from.setText(convertedDay + "-" + convertedMonth + "-" + year);
                        fromDate = year + "-" + convertedMonth + "-" + convertedDay;
                        if (toDate != null && fromDate != null) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date startDate = sdf.parse(toDate);
                                Date endDate = sdf.parse(fromDate);
                                // is to after from? then error!
                                if (startDate.after(endDate)) {
                                    Toast.makeText(getActivity(), Util_Static.start_date_should_not_foodcourt, Toast.LENGTH_SHORT).show();
                                } else {
                                    myHistory();
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            Toast.makeText(getActivity(), Util_Static.start_date_should_not_foodcourt, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, year, month - 1, dayOfMonth);


                dialog2.show();
            }
        });


        // Only shows the no-connection message; setup goes on, and a later successful response
        // hides the message again.
        if (!Utility.isNetworkAvailable(getActivity())) {
            txtMessage.setVisibility(View.VISIBLE);
            myRequestList.setVisibility(View.GONE);
            txtMessage.setText(Util_Static.no_connection_foodcourt);
        }
        // Both dates still equal today here, so the check passes silently; nothing is loaded at
        // this point.
        if (toDate != null && fromDate != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = sdf.parse(toDate);
                Date endDate = sdf.parse(fromDate);
                // is to after from? then error!
                if (startDate.after(endDate)) {
                    Toast.makeText(getActivity(), Util_Static.start_date_should_not_foodcourt, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        // Moves the `to` date seven days back, so the default range is the last week up to today.
        getDate();
        return view;
    }


    /**
     * After layout Android also reports the spinner's initial selection to this listener, which
     * triggers the first myHistory call with the default range.
     */
    public void addListenerOnSpinnerItemSelection() {

        spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());

    }

    public class CustomOnItemSelectedListener implements
            AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Any label other than COD or Online, including All, maps to All.
            if (parent.getItemAtPosition(pos).toString().equalsIgnoreCase(Util_Static.COD)) {
                paymentfilter = "Cod";
            } else if (parent.getItemAtPosition(pos).toString().equalsIgnoreCase(Util_Static.Online)) {
                paymentfilter = "Online";
            } else {
                paymentfilter = "All";
            }
            // Each selection reloads with the dates currently set.
            myHistory();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes notify_screen = false to the "notify" preferences with commit, which saves before
        // returning; onPause writes the same value.
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "notify", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("notify_screen", false);

        editor.commit(); // commit changes
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "notify", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("notify_screen", false);

        editor.commit(); // commit changes
    }


    /**
     * Validates the range, then posts a deliveryboyOrdersListDelivered query and, on status 1,
     * rebuilds dataList from the delivery array. An invalid or unparsable range returns before any
     * dialog or request.
     */
    private void myHistory() {
        if (toDate != null && fromDate != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = sdf.parse(toDate);
                Date endDate = sdf.parse(fromDate);
                // is to after from? then error!
                if (startDate.after(endDate)) {
                    Toast.makeText(getActivity(), Util_Static.start_date_should_not_foodcourt, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // Non-cancelable; it stays up until the success or the error callback cancels it.
            final ProgressDialog loadingDialog = Utility.GetProcessDialogNew(getActivity(), "Requesting...");
            loadingDialog.setCancelable(false);
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            // Request body: dates in yyyy-MM-dd, and paymentfilter lowercased, so the COD label is
            // sent as cod.
            Map<String, String> multipleParam = new HashMap<>();
            multipleParam.put("method", "deliveryboyOrdersListDelivered");
            multipleParam.put("appId", WebApiConstant.AppID);
            multipleParam.put("deliveryboyId", fetcherId);
            multipleParam.put("dateFrom", fromDate);
            multipleParam.put("dateTo", toDate);
            multipleParam.put("paymentfilter", paymentfilter.toLowerCase());

            JSONObject jsonObject = new JSONObject(multipleParam);

            Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, WebApiConstant.baseUrlNormal, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                            try {
                                // A missing data object leaves mainData null; the exception that
                                // follows is caught below and shows the no-data message.
                                JSONObject mainData = response.optJSONObject("data");
                                String status = mainData.getString("status");
                                if (status.equalsIgnoreCase("1")) {
                                    // Cleared first, so a new result replaces the previous rows
                                    // instead of adding to them.
                                    dataList.clear();
                                    myRequestList.setVisibility(View.VISIBLE);
                                    txtMessage.setVisibility(View.GONE);

                                    String strOrders = mainData.getString("delivery");
                                    ArrayList<String> addedonDate = new ArrayList<String>();
                                    JSONArray jsonArray = new JSONArray(strOrders);
                                    // Saved before the entries are parsed, so row taps can fetch
                                    // the raw JSON by position.
                                    Util_Static.JobjectOrderList = jsonArray;
                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            MyRequestItem myRequestItem = new MyRequestItem();
                                            JSONObject jobj = jsonArray.getJSONObject(i);

                                            String orderId = jobj.getString("_id");
                                            String ownerId = jobj.getString("ownerId");
                                            String customerId = jobj.getString("customerId");
                                            String addedon = jobj.getString("addedon");
                                            addedonDate.add(addedon);
                                            //Drop Off Details
                                            String address = new JSONObject(jobj.getString("customer_details")).getString("address") + ", "
                                                    + new JSONObject(jobj.getString("customer_details")).getString("city") + ", "
                                                    + new JSONObject(jobj.getString("customer_details")).getString("state") + ", "
                                                    + new JSONObject(jobj.getString("customer_details")).getString("country") + "-"
                                                    + new JSONObject(jobj.getString("customer_details")).getString("zip");
                                            // The drop-off address above joins address, city,
                                            // state and country with commas and adds zip after a
                                            // hyphen, as address, city, state, country-zip.
                                            // customer_details is a JSON string, parsed again for
                                            // each field.
                                            String custDetails = jobj.getString("customer_details");
                                            String ownerDetails = jobj.getString("owner_details");
                                            String dropOffLat = new JSONObject(custDetails).getString("latitude");
                                            String dropOffLon = new JSONObject(custDetails).getString("longitude");

                                            // a failing entry stops the list and falls through to the no-data message
                                            String firstName = "", lastName = "", businessName = "", pickupAddress = "", pickUpCity = "", pickUpRegion = "", pickupLatitude = "", pickupLongitude = "", pickupMobileNumber = "", pickupPincode = "";
                                            firstName = new JSONObject(jobj.getString("customer_details")).getString("firstname");
                                            lastName = new JSONObject(jobj.getString("customer_details")).getString("lastname");
                                            // Every key read here is required: getString throws on
                                            // a missing one, which ends the loop.
                                            businessName = new JSONObject(ownerDetails).getString("businessName");
                                            pickupAddress = new JSONObject(ownerDetails).getString("address");
                                            pickUpCity = new JSONObject(ownerDetails).getString("city");
                                            pickUpRegion = new JSONObject(ownerDetails).getString("region");
                                            pickupLatitude = new JSONObject(ownerDetails).getString("latitude");
                                            pickupLongitude = new JSONObject(ownerDetails).getString("longitude");
                                            pickupMobileNumber = new JSONObject(ownerDetails).getString("mobile");
                                            pickupPincode = new JSONObject(ownerDetails).getString("pincode");


                                            myRequestItem.setFirstName(firstName);
                                            myRequestItem.setLastName(lastName);
                                            myRequestItem.setRestaurentName(businessName);
                                            myRequestItem.setOrderId(orderId);
                                            myRequestItem.setCustomerId(customerId);
                                            myRequestItem.setOwnerId(ownerId);
                                            myRequestItem.setDate(addedon);
                                            myRequestItem.setPickUpAddress(pickupAddress);
                                            myRequestItem.setPickUpCity(pickUpCity);
                                            myRequestItem.setPickupRegion(pickUpRegion);
                                            myRequestItem.setPickUpLatitude(pickupLatitude);
                                            myRequestItem.setPickUpLongitude(pickupLongitude);
                                            myRequestItem.setDropOffAddress(address);
                                            myRequestItem.setDropOffLatitude(dropOffLat);
                                            myRequestItem.setDropOffLongitude(dropOffLon);

                                            dataList.add(myRequestItem);
                                        }
                                        System.out.println("addedonDate.size" + addedonDate.size());
                                        System.out.println(addedonDate.toString());
                                    } else {
                                        // Status 1 with an empty array is handled like a failed
                                        // status: the list is hidden and the fixed no-data text is
                                        // shown.
                                        String strMessage = mainData.getString("msg");
                                        txtMessage.setVisibility(View.VISIBLE);
                                        myRequestList.setVisibility(View.GONE);
                                        txtMessage.setText(Util_Static.foodcourt_no_data);
                                    }
                                    System.out.println("adapter.notifyDataSetChanged" + dataList.size());
                                    // Also runs on the empty path, so rows from an earlier range
                                    // are cleared from the view.
                                    adapter.notifyDataSetChanged();

                                } else {
                                    String strMessage = mainData.getString("msg");
                                    txtMessage.setVisibility(View.VISIBLE);
                                    myRequestList.setVisibility(View.GONE);
                                    txtMessage.setText(Util_Static.foodcourt_no_data);
                                }

                            } catch (Exception e) {
                                // Any parse error hides the list and shows no-data; rows added
                                // before the failure stay in dataList.
                                txtMessage.setVisibility(View.VISIBLE);
                                myRequestList.setVisibility(View.GONE);
                                txtMessage.setText(Util_Static.foodcourt_no_data);

                            }


                            Log.d("onResponse 1", response.toString());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP failure only the dialog closes; the list and
                            // message keep their previous state.
                            VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> multipleParam = new HashMap<>();

                    return multipleParam;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("accessToken", SplashActivity.deviceEncryptedToken);
                    return params;
                }
            };


            // Added to the app-wide queue under tag json_obj_req. Volley runs the callbacks on the
            // main thread, so they can update views directly.
            ApplicationController.getInstance().addToRequestQueue(jsonObjectRequest, "json_obj_req");
        } else {
            // Reached only when one of the dates is null.
            Toast.makeText(getActivity(), Util_Static.start_date_should_not_foodcourt, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Shows a modal message that can be closed only with its OK button.
     */
    public void showAlert(String strMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(strMsg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Parses strCurrentDate with dateFormat, adds minusDays calendar days and formats the result
     * in the same pattern, so a negative value moves back; -7 gives the date one week earlier.
     * Returns null when parsing fails.
     */
    public static String getCalculatedDate(String strCurrentDate, String dateFormat, int minusDays) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        try {
            cal.setTime(s.parse(strCurrentDate));
            cal.add(Calendar.DAY_OF_YEAR, minusDays);
            return s.format(cal.getTime());
        } catch (ParseException e) {
            Log.e("TAG", "Error in Parsing Date : " + e.getMessage());
            return null;
        }
    }

    /**
     * Sets only the `to` field and toDate to seven days before now; fromDate keeps today.
     */
    void getDate() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            // Calendar is lenient by default, so a day below 1 rolls back into the previous month;
            // for example the 3rd becomes -4, which lands on the 26th when the previous month has
            // 30 days.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
            // Two formats of the same instant: dd-MM-yyyy for the field text and yyyy-MM-dd for
            // toDate.
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
            String NewDateFormat = dateFormat1.format(cal.getTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String NewDateFormat1 = dateFormat.format(cal.getTime());
            to.setText(NewDateFormat);
            toDate = NewDateFormat1;

        } catch (Exception e) {
            Log.e("TAG", "Error in Parsing Date : " + e.getMessage());
        }
    }
}
