/*
 * Background worker that reports the fetcher's current GPS position to the server. Each started
 * intent is handled on the IntentService worker thread. It waits two seconds, reads the stored
 * fetcher id and the GPSTracker coordinates, and queues a JSON POST through the app's Volley
 * queue. The response and any errors are only logged.
 */
package fetch.fetcher;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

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

public class MyIntentService extends IntentService {

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Runs on the worker thread, so the pause does not block the UI; if the thread is
            // interrupted, the location update is skipped.
            Thread.sleep(2000);
            Log.d("xxxxxxxxxxxxxxx  ", "xxxxxxxxxxxxxxx");
            fetcherLocationUpdate();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void fetcherLocationUpdate() {
        // The coordinates are turned into text with String.valueOf, so 12.5 becomes "12.5".
        GPSTracker gpsTracker = new GPSTracker(getApplicationContext());
        String fetcherId = (String) new PrefsHelper(getApplicationContext()).getPref("id");

        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "deliveryboyLocationGet");
        map.put("appId", WebApiConstant.AppID);
        map.put("deliveryboyId", fetcherId);
        map.put("deliveryboyCurrentLat", String.valueOf(gpsTracker.getLatitude()));
        map.put("deliveryboyCurrentLong", String.valueOf(gpsTracker.getLongitude()));
        // The address is always sent as the fixed text "--".
        map.put("deliveryboyCurrentAddress", "--");


        JSONObject jsonObj = new JSONObject(map);
        Log.d("API URL xxxxxxxx", WebApiConstant.baseUrlNormal + " xxxxxxxx    " + jsonObj);

        // This call only queues the request; onHandleIntent returns right after, and Volley
        // delivers the callbacks later on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("API Responce", response.toString());

                try {
                    JSONObject jObj = response.optJSONObject("data");


                } catch (Exception e) {
                    Log.d("exception", e.getLocalizedMessage());
                }

                Log.d("onResponse 1", response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());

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
                // headers.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);// add access token
                return headers;
            }
        };

// Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsonObjectRequest, "json_obj_req");

    }
}
