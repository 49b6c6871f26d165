/*
 * The route screen of an accepted order: the order id, the restaurant and pickup address, the
 * customer and drop-off address and the driver's note, all from the Intent extras that HomeFragment
 * and MyCurrentOrderListAdapter pass. The map shows both places and the route line that
 * PathJSONParser reads from the directions answer. The one step button follows fetcher_status:
 * order_pickup_request posts deliveryboyPickupOrder, PickupConfirmation posts deliveryboyOnTheWay,
 * and on_the_way asks whether the courier has arrived and then opens AgentJourneyFinished.
 */
package fetch.fetcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.GPSTracker;

import org.json.JSONObject;

public class AgentRouteActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Filled once from the Intent extras in onCreate. After that only fetcherStatus changes, when
     * a step request succeeds, and it decides both the button label and what a tap does. The
     * coordinates stay strings until onMapReady parses them.
     */
    String orderId, customerId, ownerId, pickUpLatitude, pickUpLongitude, dropOffLatitude,
            dropOffLongitude, fetcherStatus, pickUpAddress, dropOffAddress, plusCode,
            restaurentPhone, customerPhone, driverNote, customerFirstName, customerLastName,
            restaurentName;
    /**
     * The courier's id as stored in PrefsHelper under id, sent as deliveryboyId with each step.
     */
    String fetcherId;
    Button btnStep;
    private GoogleMap googleMap;
    private PrefsHelper helper;
    /**
     * The order taken from Util_Static.JobjectOrderDetails at creation. It is kept here because
     * that static is shared and MyCurrentOrderListAdapter replaces it on each tap; askArrived
     * writes it back before leaving.
     */
    private JSONObject orderDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_route);

        helper = new PrefsHelper(this);
        fetcherId = (String) helper.getPref("id");
        orderDetails = Util_Static.JobjectOrderDetails;

        // Keys must match those put by the caller; MyCurrentOrderListAdapter uses this same set.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        customerId = intent.getStringExtra("customerId");
        ownerId = intent.getStringExtra("ownerId");
        pickUpLatitude = intent.getStringExtra("pickUpLatitude");
        pickUpLongitude = intent.getStringExtra("pickUpLongitude");
        dropOffLatitude = intent.getStringExtra("dropOffLatitude");
        dropOffLongitude = intent.getStringExtra("dropOffLongitude");
        fetcherStatus = intent.getStringExtra("fetcher_status");
        pickUpAddress = intent.getStringExtra("pickUpAddress");
        dropOffAddress = intent.getStringExtra("dropOffAddress");
        plusCode = intent.getStringExtra("plusCode");
        restaurentPhone = intent.getStringExtra("restaurentPhone");
        customerPhone = intent.getStringExtra("customerPhone");
        driverNote = intent.getStringExtra("note");
        customerFirstName = intent.getStringExtra("customer_first");
        customerLastName = intent.getStringExtra("customer_last");
        restaurentName = intent.getStringExtra("restaurent_name");

        init();

        // getMapAsync calls onMapReady later, and the route request starts only from there, once a
        // map exists to draw on.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void init() {
        TextView txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        TextView txtPickUp = (TextView) findViewById(R.id.txtPickUp);
        TextView txtPickUpAddress = (TextView) findViewById(R.id.txtPickUpAddress);
        TextView txtDelievery = (TextView) findViewById(R.id.txtDelievery);
        TextView txtDelieveryAddress = (TextView) findViewById(R.id.txtDelieveryAddress);
        TextView txtNote = (TextView) findViewById(R.id.txtNote);
        btnStep = (Button) findViewById(R.id.btnStep);

        txtOrderId.setText(Util_Static.booking_id_foodcourt + " " + orderId);
        txtPickUp.setText(Util_Static.pickup_location_foodcourt);
        txtPickUpAddress.setText(restaurentName + ", " + pickUpAddress);
        txtDelievery.setText(Util_Static.drop_off_foodcourt);
        String customer = customerFirstName + " " + customerLastName + ", " + dropOffAddress;
        // The plus-code line is added only when the order carried one. An empty or null plusCode
        // gives just the name and address.
        if (!TextUtils.isEmpty(plusCode)) {
            txtDelieveryAddress.setText(customer + " \n" + Util_Static.plusCode + plusCode);
        } else {
            txtDelieveryAddress.setText(customer);
        }
        txtNote.setText(driverNote);
        // Labels the button for the status the screen opened with. After that, sendStepRequest
        // relabels it on each successful step.
        showStep();

        btnStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status other than the three known ones makes the tap do nothing. Example: from
                // order_pickup_request a successful reply sets PickupConfirmation, so the next tap
                // posts deliveryboyOnTheWay.
                if (fetcherStatus.equalsIgnoreCase("order_pickup_request")) {
                    sendStepRequest("deliveryboyPickupOrder", "PickupConfirmation");
                } else if (fetcherStatus.equalsIgnoreCase("PickupConfirmation")) {
                    sendStepRequest("deliveryboyOnTheWay", "on_the_way");
                } else if (fetcherStatus.equalsIgnoreCase("on_the_way")) {
                    askArrived();
                }
            }
        });

        findViewById(R.id.callRestaurant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both call buttons share callDialog and differ only in the prompt and the number
                // dialled.
                callDialog(Util_Static.foodcourt_call_restaurant, restaurentPhone);
            }
        });
        findViewById(R.id.callCustomer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog(Util_Static.foodcourt_call_customer, customerPhone);
            }
        });

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The button names the next step of the order.
     */
    private void showStep() {
        // An unknown status leaves the label as it was, for example the layout's own text.
        if (fetcherStatus.equalsIgnoreCase("order_pickup_request")) {
            btnStep.setText(Util_Static.confirm_pickup_foodcourt);
        } else if (fetcherStatus.equalsIgnoreCase("PickupConfirmation")) {
            btnStep.setText(Util_Static.iam_on_way_foodcourt);
        } else if (fetcherStatus.equalsIgnoreCase("on_the_way")) {
            btnStep.setText(Util_Static.ihave_arrive_foodcourt);
        }
    }

    /**
     * Confirms before dialling. Yes starts ACTION_CALL with a tel: URI, which dials at once and
     * needs the CALL_PHONE permission granted; No only closes the dialog.
     */
    private void callDialog(String message, final String phone) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(Util_Static.foodcourt_phonecall);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(Util_Static.Yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(callIntent);
                    }
                });
        alertDialog.setNegativeButton(Util_Static.No,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * On Yes the last step opens with the order's details, and this screen closes.
     */
    private void askArrived() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(Util_Static.have_reach_destiny_foodcourt);
        alertDialog.setPositiveButton(Util_Static.Yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes back the order captured in onCreate, so the static holds this
                        // screen's order when AgentJourneyFinished starts, whatever another screen
                        // stored there meanwhile.
                        Util_Static.JobjectOrderDetails = orderDetails;
                        Intent intent = new Intent(AgentRouteActivity.this, AgentJourneyFinished.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("ownerId", ownerId);
                        intent.putExtra("pickUpAddress", pickUpAddress);
                        // The drop-off address goes under DROPOFF here, a different key from the
                        // dropOffAddress key this screen was started with.
                        intent.putExtra("DROPOFF", dropOffAddress);
                        intent.putExtra("customer_first", customerFirstName);
                        intent.putExtra("customer_last", customerLastName);
                        intent.putExtra("restaurent_name", restaurentName);
                        // order_details is passed as a string. If orderDetails is null or lacks
                        // that key, the catch only logs and the next screen opens without that
                        // extra.
                        try {
                            intent.putExtra("order_details", orderDetails.getString("order_details"));
                        } catch (Exception e) {
                            Log.d("exception", "" + e.getLocalizedMessage());
                        }
                        startActivity(intent);
                        // finish removes this screen from the back stack, so Back from the last
                        // step does not return to the route.
                        finish();
                    }
                });
        alertDialog.setNegativeButton(Util_Static.No,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Posts one step of the order; on status 1 the order is at nextStatus and the button shows the
     * step after it, and any other reply shows the server's msg.
     */
    private void sendStepRequest(String method, final String nextStatus) {
        final ProgressDialog pDialog = Utility.GetProcessDialogNew(this, "Updating...");
        // Not cancellable, so the courier cannot tap the step button again until the reply or the
        // error closes the dialog.
        pDialog.setCancelable(false);
        if (pDialog != null) {
            pDialog.show();
        }
        // The current GPS fix travels with each step. Each double is turned into text by prefixing
        // an empty string, so 12.5 is sent as "12.5".
        GPSTracker gps = new GPSTracker(this);

        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("method", method);
        mapParams.put("appId", WebApiConstant.AppID);
        mapParams.put("deliveryboyId", fetcherId);
        mapParams.put("orderId", orderId);
        mapParams.put("latitude", "" + gps.getLatitude());
        mapParams.put("longitude", "" + gps.getLongitude());
        mapParams.put("lang", WebApiConstant.appLang);

        // The body is this map as a JSON object. The same URL serves every call in these screens,
        // told apart by the method field.
        JSONObject jsonRequest = new JSONObject(mapParams);
        Log.d("API " + method, WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonRequest);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, WebApiConstant.baseUrlNormal, jsonRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (pDialog != null) {
                            pDialog.cancel();
                        }
                        try {
                            // A reply with no data object or no status throws inside the try. The
                            // catch only logs, so the status and the button stay unchanged.
                            JSONObject jobObject = response.optJSONObject("data");
                            String success = jobObject.getString("status");
                            // The comparison is exact and string-based, so only "1" counts as
                            // success.
                            if (success.equals("1")) {
                                // fetcherStatus must change before showStep, which reads it to
                                // pick the new label. The tap listener also reads it, so the next
                                // tap sends the following step.
                                fetcherStatus = nextStatus;
                                showStep();
                            } else {
                                showAlert(jobObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.d("exception", "" + e.getLocalizedMessage());
                        }
                        Log.d("onResponse 1", response.toString());
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog closes and nothing else changes, so the
                // same step can be tapped again.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (pDialog != null) {
                    pDialog.cancel();
                }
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
                // Each request carries the token from SplashActivity.deviceEncryptedToken as
                // accessToken, alongside the JSON content type.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }

        };

        // The shared queue in ApplicationController sends the request off the main thread and
        // delivers both listeners back on it.
        ApplicationController.getInstance().addToRequestQueue(
                jsonObjectRequest, "json_obj_req");
    }

    /**
     * Marks the pickup and the drop-off, centres on the pickup and asks for the route between them.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        try {
            // parseDouble throws on a null or non-numeric extra. The catch then leaves the map
            // empty, with no markers and no route.
            LatLng pickUp = new LatLng(Double.parseDouble(pickUpLatitude), Double.parseDouble(pickUpLongitude));
            LatLng dropOff = new LatLng(Double.parseDouble(dropOffLatitude), Double.parseDouble(dropOffLongitude));
            googleMap.addMarker(new MarkerOptions().position(pickUp)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)).title(restaurentName));
            googleMap.addMarker(new MarkerOptions().position(dropOff)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                    .title(customerFirstName + " " + customerLastName));
            // Zoom 12, centred on the pickup; the camera does not widen to fit the drop-off.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pickUp, 12));
            // Called last, so the route is requested only when both points have parsed.
            getRoute(pickUp, dropOff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the directions service for the way from origin to destination and draws each route
     * that PathJSONParser reads from the answer.
     */
    private void getRoute(LatLng origin, LatLng destination) {
        // Coordinates use Java's default double format: origin 12.97, 77.59 gives
        // ?origin=12.97,77.59&destination=… directionsUrl must carry no query of its own, since
        // this appends the ? itself.
        String url = WebApiConstant.directionsUrl + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude;
        Log.d("API directions", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // PathJSONParser turns the answer into one list of points per route, each
                        // point a map holding lat and lng as strings.
                        List<List<HashMap<String, String>>> routes = new PathJSONParser().parse(response);
                        // An answer with no routes draws nothing. Several routes each get their
                        // own polyline in the same colour.
                        for (List<HashMap<String, String>> path : routes) {
                            PolylineOptions polylineOptions = new PolylineOptions();
                            for (HashMap<String, String> point : path) {
                                polylineOptions.add(new LatLng(Double.parseDouble(point.get("lat")),
                                        Double.parseDouble(point.get("lng"))));
                            }
                            // The width is in screen pixels.
                            polylineOptions.width(8);
                            polylineOptions.color(ContextCompat.getColor(AgentRouteActivity.this, R.color.colorPrimary));
                            // googleMap is already set, since this request starts only from
                            // onMapReady.
                            googleMap.addPolyline(polylineOptions);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed directions request only logs; the markers stay, without a line between
                // them.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
            }
        });

        ApplicationController.getInstance().addToRequestQueue(
                jsonObjectRequest, "json_obj_req");
    }

    /**
     * A modal message with one OK button. setCancelable(false) means neither Back nor an outside
     * tap closes it.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
