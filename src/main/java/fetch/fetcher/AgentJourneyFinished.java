/*
 * Shows the last step of a delivery: the order id, pickup and drop-off addresses, customer and
 * restaurant names, and the payment method and amount. These values come from Intent extras and
 * the order_details JSON string. onCreate reads them and the current GPS position, then init fills
 * the views and wires the buttons. The finish button runs orderCompleted, which first requires the
 * paid checkbox for cash orders, then posts the order id, the fetcher id and the coordinates to
 * the server. On status 1 it opens New_Main_Activity and closes itself; otherwise it shows the
 * server message in a dialog.
 */
package fetch.fetcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import model.GPSTracker;

import org.json.JSONObject;

public class AgentJourneyFinished extends AppCompatActivity {


    /**
     * Order data taken from the Intent extras in onCreate; orderId is set to an empty string after
     * a successful update.
     */
    String orderId;
    String customerId;
    String ownerId;
    String pickUp;
    String dropOff;
    String firstName;
    String lastName;
    String restaurentName;
    Button btnFinished;
    TextView txtOrderId;
    TextView txtPickUpAddress;
    TextView txtrestaurentName;
    TextView txtDropOffAddress;
    TextView customerName;
    /**
     * Coordinates sent with the completion request, read from GPS in onCreate.
     */
    String currentlat;
    String currentLong;
    CheckBox checkPaymentstatus;
    String order_details = "";
    /**
     * Filled from order_details in onCreate; they stay empty if parsing fails, so the
     * cash-on-delivery checks then never match.
     */
    String strPaymentStatus = "", strPaymentType = "", strPaymentAmt = "", currency = "";
    TextView textPaymentMethod, textPaymentAMt;
    public static String ordr;
    private GPSTracker gps;
    /**
     * Read from the "id" preference in onCreate and sent as deliveryboyId.
     */
    String fetcherId;
    private PrefsHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_update);


        helper = new PrefsHelper(this);
        fetcherId = (String) helper.getPref("id");

        gps = new GPSTracker(getApplicationContext());
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        customerId = intent.getStringExtra("customerId");
        ownerId = intent.getStringExtra("ownerId");
        pickUp = intent.getStringExtra("pickUpAddress");
        dropOff = intent.getStringExtra("DROPOFF");
        firstName = intent.getStringExtra("customer_first");
        lastName = intent.getStringExtra("customer_last");
        restaurentName = intent.getStringExtra("restaurent_name");
        order_details = intent.getStringExtra("order_details");

        currentlat = String.valueOf(gps.getLatitude());
        currentLong = String.valueOf(gps.getLongitude());
        // Every read below sits in one try, so the first failure skips the rest: a missing key or
        // unparsable order_details leaves the payment strings empty, and init still runs.
        try {

            JSONObject jsonObject = new JSONObject(order_details);
            strPaymentStatus = jsonObject.getString("paymentStatus");
            strPaymentType = jsonObject.getString("paymentMethod");
            strPaymentAmt = jsonObject.getString("gtotal");
            currency = jsonObject.getString("currency");

            // Maps a currency code, compared ignoring case, to a symbol placed before the amount:
            // with currency "usd" and gtotal "12.50" the amount view shows "$12.50". Codes not
            // listed are shown as they came.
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

        } catch (Exception e) {
            Log.d("exception", e.getLocalizedMessage());
        }
        // Runs after the try, so the views are filled even when the order JSON could not be read.
        init();


    }

    /**
     * Looks up views in the layout set in onCreate, so it must run after setContentView; the
     * labels come from static strings in Util_Static.
     */
    private void init() {
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtPickUpAddress = (TextView) findViewById(R.id.pickUpAddress);
        txtDropOffAddress = (TextView) findViewById(R.id.txtDelieveryAddress);
        txtrestaurentName = (TextView) findViewById(R.id.restaurentName1);
        customerName = (TextView) findViewById(R.id.customerName);
        textPaymentMethod = (TextView) findViewById(R.id.paymentsmethod);
        textPaymentAMt = (TextView) findViewById(R.id.totalamt);
        checkPaymentstatus = (CheckBox) findViewById(R.id.checkpaid);

        txtPickUpAddress.setText(Util_Static.pickup_location_foodcourt + " \n" + pickUp);
        txtDropOffAddress.setText(Util_Static.drop_off_foodcourt + " \n" + dropOff);

        btnFinished = (Button) findViewById(R.id.btnFinished);
        btnFinished.setText(Util_Static.finish_order_food);
        btnFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCompleted();

            }
        });

        txtOrderId.setText(Util_Static.booking_id_foodcourt + " " + orderId);
        customerName.setText(firstName + " " + lastName);
        txtrestaurentName.setText(restaurentName);
        // Only the literal "Cash on delivery", ignoring case, gets the localized label here and
        // keeps the paid checkbox row visible further down.
        if (strPaymentType.equalsIgnoreCase("Cash on delivery")) {
            textPaymentMethod.setText(Util_Static.cash_on_delivery_food);
        } else {
            textPaymentMethod.setText(strPaymentType);
        }

        textPaymentAMt.setText(currency + strPaymentAmt);
        if (!strPaymentStatus.equalsIgnoreCase("Pending Payment")) {
            checkPaymentstatus.setChecked(true);
        }

        checkPaymentstatus.setText(Util_Static.dining_paid);

        /*the payment confirmation is only shown for cash on delivery*/

        LinearLayout lipaymentcheck = (LinearLayout) findViewById(R.id.lipaymentcheck);
        if (!strPaymentType.equalsIgnoreCase("Cash on delivery")) {
            lipaymentcheck.setVisibility(View.GONE);
        }


        TextView txtHeaderRegister = (TextView) findViewById(R.id.txtHeaderRegister);
        txtHeaderRegister.setText(Util_Static.payment_details_food);


        TextView vieworderDetails = (TextView) findViewById(R.id.vieworderDetails);
        vieworderDetails.setText(Util_Static.order_detail_food);
        vieworderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OrderDetails without extras, so no data about this order reaches that
                // screen through the Intent.
                Intent i = new Intent(AgentJourneyFinished.this, OrderDetails.class);
                startActivity(i);
            }
        });


        TextView tvtotalamt = (TextView) findViewById(R.id.tvtotalamt);
        TextView tvpaymentmethod = (TextView) findViewById(R.id.tvpaymentmethod);
        TextView tvpaymentsstatus = (TextView) findViewById(R.id.tvpaymentsstatus);
        TextView tvvieworedrdetails = (TextView) findViewById(R.id.tvvieworedrdetails);
        TextView tvcustomername = (TextView) findViewById(R.id.tvcustomername);
        TextView tvrestaurantName = (TextView) findViewById(R.id.tvrestaurantName);


        tvtotalamt.setText(Util_Static.total_amount);
        tvpaymentmethod.setText(Util_Static.payment_method_foodcourt);
        tvpaymentsstatus.setText(Util_Static.payment_status_foodcourt);
        tvvieworedrdetails.setText(Util_Static.order_detail_food);
        tvcustomername.setText(Util_Static.customer_name_foodcourt);
        tvrestaurantName.setText(Util_Static.restaurant_name_foodcourt);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Checks cash orders, then queues the completion request; the result arrives later on the
     * Volley callbacks, not within this call.
     */
    private void orderCompleted() {
        final boolean ischeck = checkPaymentstatus.isChecked();

        Log.d("ischeck 1", "" + ischeck);
        Log.d("strPaymentType 1", "" + strPaymentType);

        // A cash order cannot be completed until the agent ticks the paid checkbox; other payment
        // types skip this check.
        if (strPaymentType.equalsIgnoreCase("Cash on delivery")) {
            if (!ischeck) {
                Toast.makeText(getApplicationContext(), "Please check your payment status", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The user cannot dismiss the dialog, so it stays until one of the two callbacks cancels
        // it.
        final ProgressDialog progressDialog = Utility.GetProcessDialogNew(AgentJourneyFinished.this, "Updating...");
        progressDialog.setCancelable(false);
        if (progressDialog != null) progressDialog.show();

        // These entries become the JSON request body; orderId comes from the Intent, deliveryboyId
        // from preferences and the coordinates from onCreate.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("method", "deliveryboyDeliveringOrder");
        paramsMap.put("appId", WebApiConstant.AppID);
        paramsMap.put("orderId", orderId);
        paramsMap.put("deliveryboyId", fetcherId);
        paramsMap.put("latitude", currentlat);
        paramsMap.put("longitude", currentLong);
        paramsMap.put("lang", WebApiConstant.appLang);


        JSONObject jsonObj = new JSONObject(paramsMap);
        String url = WebApiConstant.baseUrlNormal;
        Log.d("onResponse 1", url + " @@@@@@@@@   " + jsonObj);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) progressDialog.cancel();
                try {
                    // If "data" is absent, optJSONObject returns null and the next line throws;
                    // the catch then shows the inconvenience message.
                    JSONObject data = response.optJSONObject("data");
                    String status = data.getString("status");
                    // A status of "1" means success: New_Main_Activity starts with an empty
                    // orderId, OrderFinished set to "true" and the server message, and this
                    // activity finishes so back does not return here. Any other status shows msg
                    // in a dialog and leaves the order open for another try.
                    if (status.equalsIgnoreCase("1")) {
                        String message = data.getString("msg");
                        Toast.makeText(AgentJourneyFinished.this, Util_Static.CUST_ORDER_SUCCESS_DELIVERYBOY, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AgentJourneyFinished.this, New_Main_Activity.class);
                        orderId = "";
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("OrderFinished", "true");
                        intent.putExtra("message", message);
                        startActivity(intent);
                        finish();
                    } else {
                        String message = data.getString("msg");
                        showAlert(message);
                    }
                } catch (Exception e) {
                    Log.d("exception", "" + e.getLocalizedMessage());
                    showAlert(Util_Static.inconvenience_foodcourt);
                }

                Log.d("onResponse 1", response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only log and close the dialog; no message is shown and
                // the finish button can be pressed again.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (progressDialog != null) progressDialog.cancel();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // JsonObjectRequest sends jsonObj as its body, so this empty map adds no
                // parameters.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The accessToken header reuses the static token held by SplashActivity.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsonObjectRequest, "json_obj_req");
    }


    /**
     * The back key closes the activity; every other key goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the Back Key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows msg in a dialog that only its OK button closes; orderCompleted uses it for statuses
     * other than "1" and for replies it cannot read.
     */
    public void showAlert(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setCancelable(
                false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
