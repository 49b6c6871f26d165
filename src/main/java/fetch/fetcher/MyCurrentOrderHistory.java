/*
 * Shows a list of the fetcher's current orders fetched from the server and keeps it refreshed.
 * onCreateView calls init, which reads the stored fetcher id, styles the header, sets up the
 * RecyclerView and then either shows a no-connection message or calls myRequests. Swipe-to-refresh
 * and onResume call myRequests again. myRequests posts a JSON body through the app's Volley queue
 * and turns each entry of the returned "delivery" array into a MyRequestItem for
 * MyCurrentOrderListAdapter. It also publishes the raw array through detailsArray and
 * Util_Static.JobjectOrderList, so other code can read the order at the same index.
 */
package fetch.fetcher;

import adapter.MyCurrentOrderListAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCurrentOrderHistory extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rebuilt from scratch on each successful response, so its order matches the raw JSON array
     * index for index.
     */
    private ArrayList<MyRequestItem> dataList;
    private RecyclerView.Adapter adapter;
    private PrefsHelper helper;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so it holds the last successful "delivery" array across fragment instances until the
     * next successful response replaces it.
     */
    public static JSONArray detailsArray;
    TextView txtMessage;
    RelativeLayout rlmainn;
    /**
     * Read once in init from the PrefsHelper key "id" and sent as deliveryboyId on every request
     * from this fragment.
     */
    String fetcherId;
    /**
     * Overwritten for each parsed order; after a response it holds the note of the last order in
     * the array.
     */
    private String driverNote;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the root of mycurrent_orderhistory
        // are not resolved against a container.
        View view = inflater.inflate(R.layout.mycurrent_orderhistory, null);
        init(view);
        return view;
    }


    private void init(View view) {
        helper = new PrefsHelper(getActivity());
        fetcherId = (String) helper.getPref("id");
        TextView txtHeaderTitle = view.findViewById(R.id.txtHeaderFragment);
        txtMessage = view.findViewById(R.id.txtMessage);
        rlmainn = (RelativeLayout) view.findViewById(R.id.rlmainn);
        txtHeaderTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/contm.ttf"));
        txtHeaderTitle.setText(Util_Static.currenct_delivery_foodcourt);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_logindetails);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When offline at creation, the list and rlmainn are hidden and the no-connection text is
        // shown; no request is made until a refresh or onResume.
        if (!Utility.isNetworkAvailable(getActivity())) {
            txtMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            rlmainn.setVisibility(View.GONE);
            txtMessage.setText(Util_Static.no_connection_foodcourt);
        } else {
            myRequests();
        }


        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutlogindetails);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once, and progress is shown by the modal
                        // dialog that myRequests opens. This path does not check the network
                        // first, so an offline refresh ends in the Volley error listener.
                        mSwipeRefreshLayout.setRefreshing(false);
                        myRequests();
                    }
                }
        );
    }


    @Override
    public void onResume() {
        super.onResume();
        // commit writes synchronously on the main thread; onPause writes the same false value.
        SharedPreferences notifyPref = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = notifyPref.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();
        // This also runs right after onCreateView on first display, so the first display sends the
        // request from both init and here.
        if (Utility.isNetworkAvailable(getActivity())) {
            myRequests();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences notifyPref = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = notifyPref.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();
    }

    public void myRequests() {
        // The user cannot dismiss the dialog; the success listener and the error listener each
        // cancel it.
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(getActivity(), "Requesting...");
        dialogL.setCancelable(false);
        if (dialogL != null) {
            dialogL.show();
        }
        Map<String, String> map = new HashMap<String, String>();
        // The server selects the operation by "method" and the orders by deliveryboyId.
        map.put("method", "DeliveryboyOrderAccpetedButNotDelivered");
        map.put("appId", WebApiConstant.AppID);
        map.put("deliveryboyId", fetcherId);
        Log.i("OrderDeatils--", map + "");

        JSONObject jsonObj = new JSONObject(map);
        Log.d("API 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonObj);

        // Volley sends jsonObj as the POST body, and the empty getParams map adds nothing to it.
        // The listeners run on the main thread, so they can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialogL != null) {
                    dialogL.cancel();
                }
                try {
                    // optJSONObject returns null when "data" is missing; the getString call then
                    // throws, and the catch below shows the no-data text.
                    JSONObject dataObj = response.optJSONObject("data");

                    String status = dataObj.getString("status");
                    // Only the string "1", compared without case, counts as success; any other
                    // status shows the no-data text.
                    if (status.equalsIgnoreCase("1")) {
                        dataList = new ArrayList<>();
                        // getString returns the value as text whether the server sent an array or
                        // a JSON string, and that text is parsed back into an array.
                        JSONArray deliveries = new JSONArray(dataObj.getString("delivery"));
                        detailsArray = deliveries;
                        Util_Static.JobjectOrderList = detailsArray;
                        for (int i = 0; i < detailsArray.length(); i++) {
                            MyRequestItem item = new MyRequestItem();
                            JSONObject jobj = detailsArray.getJSONObject(i);
                            String orderId = jobj.getString("_id");
                            String restaurantId = jobj.getString("ownerId");
                            String customerId = jobj.getString("customerId");
                            String date = jobj.getString("addedon");
                            String fetcherstatus = jobj.getString("orderfetcherstatus");
                            String customerDetails = jobj.getString("customer_details");
                            driverNote = jobj.getString("driver_notes");
                            // customer_details is read as text and parsed again for every field,
                            // so it may be a nested object or a JSON string. Any missing key
                            // throws and aborts the whole list.
                            String customerMobile = new JSONObject(customerDetails).getString("mobile");
                            String customerFirstName = new JSONObject(jobj.getString("customer_details")).getString("firstname");
                            String customerLastName = new JSONObject(jobj.getString("customer_details")).getString("lastname");
                            String dropOffLatitude = new JSONObject(jobj.getString("customer_details")).getString("latitude");
                            String dropOffLongitude = new JSONObject(jobj.getString("customer_details")).getString("longitude");
                            // Joins five fields: address "A", city "B", state "C", country "D" and
                            // zip "E" give "A, B, C, D-E".
                            String dropOffAddress = new JSONObject(jobj.getString("customer_details")).getString("address") + ", "
                                    + new JSONObject(jobj.getString("customer_details")).getString("city") + ", "
                                    + new JSONObject(jobj.getString("customer_details")).getString("state") + ", "
                                    + new JSONObject(jobj.getString("customer_details")).getString("country") + "-"
                                    + new JSONObject(jobj.getString("customer_details")).getString("zip");

                            String ownerDetails = jobj.getString("owner_details");
                            String businessName = new JSONObject(ownerDetails).getString("businessName");
                            // Removes each literal "null," from the pickup fields, so "null,B"
                            // becomes "B"; a bare "null" with no comma is kept.
                            String pickUpAddress = new JSONObject(ownerDetails).getString("address").replaceAll("null,", "");
                            String pickUpCity = new JSONObject(ownerDetails).getString("city").replaceAll("null,", "");
                            String pickUpRegion = new JSONObject(ownerDetails).getString("region").replaceAll("null,", "");
                            String pickUpLatitude = new JSONObject(ownerDetails).getString("latitude");
                            String pickUpLongitude = new JSONObject(ownerDetails).getString("longitude");
                            String pickUpMobile = new JSONObject(ownerDetails).getString("mobile");
                            String pickUpPin = new JSONObject(ownerDetails).getString("pincode").replaceAll("null,", "");
                            item.setFirstName(customerFirstName);
                            item.setLastName(customerLastName);
                            item.setRestaurentName(businessName);
                            item.setDriverNote(driverNote);
                            item.setOrderId(orderId);
                            item.setCustomerId(customerId);
                            item.setOwnerId(restaurantId);
                            item.setFetcherStatus(fetcherstatus);
                            item.setDate(date);
                            item.setPickUpAddress(pickUpAddress);
                            item.setPickUpCity(pickUpCity);
                            item.setPickupRegion(pickUpRegion);
                            item.setPickUpLatitude(pickUpLatitude);
                            item.setPickUpLongitude(pickUpLongitude);
                            item.setPickUpPin(pickUpPin);
                            item.setRestaurentMobile(pickUpMobile);
                            item.setCustomerMobile(customerMobile);
                            item.setDropOffAddress(dropOffAddress);
                            item.setDropOffLatitude(dropOffLatitude);
                            item.setDropOffLongitude(dropOffLongitude);
                            dataList.add(item);

                        }
                        // A new adapter replaces the old one, so the list shows exactly the latest
                        // response.
                        adapter = new MyCurrentOrderListAdapter(dataList);
                        recyclerView.setAdapter(adapter);
                        txtMessage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        rlmainn.setVisibility(View.VISIBLE);
                    } else {
                        // The fixed no-data string is shown, not this message; if the "msg" key is
                        // missing, this line throws and the catch shows the same text.
                        String message = dataObj.getString("msg");
                        txtMessage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        rlmainn.setVisibility(View.GONE);
                        txtMessage.setText(Util_Static.foodcourt_no_data);
                    }
                } catch (Exception e) {
                    // Any parse failure hides the whole list, not just the bad entry.
                    Log.d("exception", e.getLocalizedMessage());
                    txtMessage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    rlmainn.setVisibility(View.GONE);
                    txtMessage.setText(Util_Static.foodcourt_no_data);
                }

                Log.d("onResponse 1", response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (dialogL != null) {
                    dialogL.cancel();
                }
                // On a network or server error only the message is shown. The list and rlmainn
                // keep their previous visibility, so a list from an earlier response can stay on
                // screen with the error text.
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText(R.string.server_error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The token is read from SplashActivity's static field when Volley builds the
                // request headers.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

// Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsonObjectRequest, "json_obj_req");
    }


    /**
     * Shows a modal message whose only button dismisses it; back presses and outside taps do not
     * close it.
     */
    public void showAlert(String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }


}
