/*
 * Runs the fetcher's main screen. It swaps drawer-chosen fragments into one frame container,
 * reports the device location on a timer, and sends profile and logout requests to the server. In
 * onCreate, stored ids and notification extras are read into fields, and displayView(0) hands them
 * to HomeFragment before clearing them. onNewIntent refills those fields from the "booking"
 * preferences and the intent, then shows home again. m_Runnable is posted in onResume and reposts
 * itself; onPause, onStop and onDestroy remove it. The back field records the visible screen so
 * onBackPressed can either ask to exit or return home.
 */
package fetch.fetcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import model.GPSTracker;

import org.json.JSONObject;

public class New_Main_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Screen code set by displayView: 5 home, 6 current deliveries, 7 history, 9 profile, contact
     * or reset, 10 logout. onBackPressed treats only 5 as being on the home screen.
     */
    private int back;
    /**
     * Back-stack name used by the last displayView transaction.
     */
    private String tagValue;
    private TextView txtName, titleTxt;
    /**
     * Recreated on each run of m_Runnable rather than kept between runs.
     */
    private GPSTracker gps;
    private PrefsHelper helper;
    RelativeLayout relative;
    ImageView headerCircularImage;
    Handler mHandler;
    /**
     * Read once in onCreate from PrefsHelper; fetcherId becomes deliveryboyId in the location and
     * logout requests.
     */
    String fetcherId, deviceId, deviceToken;
    /**
     * Last known coordinates. They stay 0.0 until the first fix and keep their old values when a
     * later run gets no fix; UserLogOut also sends them.
     */
    double newlatitude, newlongitude;
    /**
     * Set true when the launch message is "2"; passed to HomeFragment in both displayView and
     * onBackPressed.
     */
    boolean isClear;
    /**
     * One-shot notification values. displayView copies them into HomeFragment's arguments and then
     * resets them to empty.
     */
    String notifyType = "";
    String orderId = "";
    String message = "";
    Intent launchIntent;
    Toolbar toolbar;

    String appCloseAppId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleTxt = (TextView) findViewById(R.id.nav_headerBarTitle);
        toolbar.setNavigationIcon(R.drawable.slid_menu);
        mHandler = new Handler();
        helper = new PrefsHelper(this);
        fetcherId = (String) helper.getPref("id");
        deviceToken = (String) helper.getPref("regId");
        deviceId = (String) helper.getPref("device_id");
        Log.i("NewMainActivity", "deviceId : " + deviceToken);
        appCloseAppId = new PrefsHelper(this).getPref("appid", "");
        /*

            CREATING NOTIFY CHANNEL
         */
        initNotificationChannel();
        launchIntent = getIntent();
        Bundle extra = getIntent().getExtras();

        // A "message" extra of "2" marks a clear request and leaves orderId and notifyType empty.
        // Any other message loads all three values from the intent, and any of them may be null
        // when the extra is absent. A null message makes equalsIgnoreCase throw, and the catch
        // below then leaves the defaults in place.
        if (extra != null) {
            try {
                if (extra.containsKey("message")) {
                    message = extra.getString("message");
                    if (message.equalsIgnoreCase("2")) {
                        isClear = true;
                    } else {
                        /**
                         * get orderId && message && notifyType from Notification
                         * */
                        orderId = launchIntent.getStringExtra("orderId");
                        notifyType = launchIntent.getStringExtra("notifyType");
                        message = launchIntent.getStringExtra("message");
                        isClear = false;

                    }

                }

            } catch (NullPointerException nullpoint) {
                nullpoint.printStackTrace();
            }

        }

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.setDrawerListener(toggle);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Menu titles are replaced at runtime with Util_Static strings, so the labels shown come
        // from there and not from the menu resource.
        if (null != navigationView) {
            Menu menu = navigationView.getMenu();

            menu.findItem(R.id.nav_home).setTitle(Util_Static.home_food);
            menu.findItem(R.id.nav_current_delivery).setTitle(Util_Static.currenct_delivery_foodcourt);
            menu.findItem(R.id.nav_delivery_history).setTitle(Util_Static.delivery_history_foodcourt);
            menu.findItem(R.id.nav_profile).setTitle(Util_Static.dir_profile);
            menu.findItem(R.id.nav_contact_admin).setTitle(Util_Static.contact_admin_foodcourt);
            menu.findItem(R.id.nav_resetpassword).setTitle(Util_Static.Reset_Password);
            menu.findItem(R.id.nav_log_out).setTitle(Util_Static.are_you_logout_food);
            navigationView.setNavigationItemSelectedListener(this);

        }


        // add header
        View header = navigationView.getHeaderView(0);
        txtName = (TextView) header.findViewById(R.id.txtNamee);
        headerCircularImage = (ImageView) header.findViewById(R.id.imgLeftNavigation);
        // Built from cached preferences; UserProfile overwrites it once the server replies.
        txtName.setText(helper.getPref("fName") + " " + helper.getPref("lName"));

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Prompts only when the GPS provider is off; other location providers are not checked.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDisabledAlertToUser();
        }

        // Must come after the extras are parsed so HomeFragment receives them. UserProfile then
        // starts an asynchronous refresh of the header.
        displayView(0);
        UserProfile();
        // The manufacturer name is compared case-insensitively.
        if(Build.MANUFACTURER.equalsIgnoreCase("oppo")){
            initOPPO();
        }
    }
    /**
     * Tries three system startup-manager screens in turn. Each failed startActivity falls through
     * to the next class name, and if all three fail nothing is shown.
     */
    private void initOPPO(){
        try{
            Intent intent=new Intent();
            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            startActivity(intent);
        }catch (Exception e){
            try {
                Intent intent=new Intent();
                intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                startActivity(intent);
            }catch (Exception ex){
                try {
                    Intent intent=new Intent();
                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                    startActivity(intent);
                }catch (Exception exx){

                }
            }
        }

    }

    private void initNotificationChannel() {
        new NotificationHelper(this);
    }

    /**
     * Maps drawer positions 0 to 6 to a fragment, toolbar title, back-stack tag and back code.
     * Position 6 opens the logout dialog and creates no fragment, so that path reaches the else
     * branch below. Any other position does the same.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                back = 5;
                fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("notifyType", notifyType);
                bundle.putString("order_id", orderId);
                bundle.putString("message", message);
                bundle.putBoolean("isClear", isClear);
                // Holds the "OrderFinished" extra from the last onNewIntent, which may be null or
                // empty.
                bundle.putString("orderFinishchecked", orderFinishchecked);

                fragment.setArguments(bundle);
                try {
                    if (checkFromPushForAccept.equalsIgnoreCase("true")) {
                        titleTxt.setText(Util_Static.home_food);
                    } else {
                        titleTxt.setText(Util_Static.home_food);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                tagValue = "HOME";
                break;
            case 1:
                back = 6;
                fragment = new MyCurrentOrderHistory();
                titleTxt.setText(Util_Static.currenct_delivery_foodcourt);
                tagValue = "CURRENT DELIVERIES";
                break;
            case 2:
                back = 7;
                fragment = new MyOrderHistoryFragment();
                titleTxt.setText(Util_Static.delivery_history_foodcourt);
                tagValue = "DELIVERY HISTORY";

                break;

            case 3:
                back = 9;
                fragment = new MyProfileFragment();
                titleTxt.setText(Util_Static.dir_profile);
                tagValue = "PROFILE";
                break;
            case 4:
                back = 9;
                fragment = new ContactUSFragment();
                titleTxt.setText(Util_Static.contact_admin_foodcourt);
                tagValue = "CONTACT ADMIN";
                break;
            case 5:
                back = 9;
                fragment = new ResetFragment();
                titleTxt.setText(Util_Static.Reset_Password);
                tagValue = "RESET PASSWORD";
                break;
            case 6:
                back = 10;
                LogoutMessage(Util_Static.are_you_logout_food, Util_Static.sure_logout_foodcourt);
                break;

            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The replace is pushed onto the back stack under tagValue. The navigation icon
            // switches to menu_icon_new once a fragment is shown.
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(tagValue).commit();
            toolbar.setNavigationIcon(R.drawable.menu_icon_new);
        } else {
            Log.e("MainActivity", "Error in creating fragment");

        }
        // Clearing here means a later home selection from the drawer passes empty values, so one
        // notification is handed to HomeFragment only once.
        notifyType = "";
        orderId = "";
        message = "";
    }

    /**
     * Runs on the main thread through mHandler. The first run comes 60 s after onResume and later
     * runs every 30 s until a lifecycle callback removes it. With no fix, the previous coordinates
     * are reused, so after one fix the last known position keeps being sent.
     */
    private final Runnable m_Runnable = new Runnable() {

        @Override
        public void run() {
            gps = new GPSTracker(New_Main_Activity.this);

            if (gps.canGetLocation()) {
                newlatitude = gps.getLatitude();
                newlongitude = gps.getLongitude();

            }
            String newlat = String.valueOf(newlatitude);
            String newlon = String.valueOf(newlongitude);
            Log.d("latlongssssss", newlat + "  " + newlon);
            // String.valueOf(0.0) is "0.0", so the report is skipped when either coordinate is
            // exactly zero. For example, 12.97 and 77.59 are sent, but 0.0 and 77.59 are not.
            if (!newlat.equals("0.0") && !newlon.equals("0.0")) {
                fetcherLocationUpdate(newlat, newlon);

            }
            // Reposting itself keeps the 30-second cycle going. Because onResume posts again on
            // each resume, the removals in onPause and onStop stop copies from piling up.
            mHandler.postDelayed(m_Runnable, 30000);

        }
    };

    /**
     * call Fetcher location update API
     */
    private void fetcherLocationUpdate(String lat, String longi) {
        // The JSON body carries the method name, app id, fetcher id and coordinates; the address
        // is sent as "--".
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("method", "deliveryboyLocationGet");
        jsonParams.put("appId", WebApiConstant.AppID);
        jsonParams.put("deliveryboyId", fetcherId);
        jsonParams.put("deliveryboyCurrentLat", lat);
        jsonParams.put("deliveryboyCurrentLong", longi);
        jsonParams.put("deliveryboyCurrentAddress", "--");
        JSONObject json_object = new JSONObject(jsonParams);
        Log.d("deliveryboyLocationGet", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + json_object);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, json_object, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("API Responce ", response.toString());
                try {

                    // The "data" object is looked up and the reply is only logged, so nothing
                    // changes on the screen.
                    response.optJSONObject("data");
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

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request here sends the static token from SplashActivity in the accessToken
                // header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken",SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Schedules the first location report 60 s after the screen comes back.
            mHandler.postDelayed(m_Runnable, 60000);
            SharedPreferences bookingPref = getSharedPreferences("booking", MODE_PRIVATE);
            String imagenoti = bookingPref.getString("profileimagewithnotify", null);

            // The cached profile image is loaded only when the "booking" file has no
            // "profileimagewithnotify" value. If the stored URL is null, equalsIgnoreCase throws
            // and the outer catch skips the remaining steps.
            if (TextUtils.isEmpty(imagenoti)) {

                String imageurl = (String) new PrefsHelper(this).getPref("profile_image");
                if (!imageurl.equalsIgnoreCase("")) {

                    Picasso.with(this).load(imageurl).placeholder(R.drawable.default_user).into(headerCircularImage);
                }

            }
            getSharedPreferences("login", MODE_PRIVATE).edit().putBoolean("", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by onNewIntent and read by displayView(0) when it builds HomeFragment's arguments.
     */
    String orderFinishchecked = "";
    String checkFromPushForAccept = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String notifyType1 = "";
            SharedPreferences pref = getSharedPreferences("booking", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();

            String fromPushNotify = pref.getString("FROMPUSHNOTIFORACCEPT", null);
            /**
             * get notifyType value from preferences
             * */
            notifyType1 = pref.getString("notifyType", "");
            System.out.println("==== notifyType : " + notifyType1);
            // The order_id stored in the "booking" file is the default, and an "orderId" extra on
            // the new intent replaces it.
            String orderIdFromPush = pref.getString("order_id", "");
            System.out.println("==== order_idFromPush : " + orderIdFromPush);
            orderId = orderIdFromPush;


            /**
             * get orderId value from the intent, when it names one
             * */
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }
            orderFinishchecked = intent.getStringExtra("OrderFinished");
            System.out.println("==== orderFinishchecked : " + orderFinishchecked);

            // commit writes synchronously, so the re-read below sees the value just written.
            edit.putString("FROMPUSHNOTIFORACCEPT", "false");
            edit.commit();
            fromPushNotify = pref.getString("FROMPUSHNOTIFORACCEPT", null);
            // Copied into the field so displayView(0) passes it on and then clears it.
            notifyType = notifyType1;
            System.out.println("==== FROMPUSHNOTIFORACCEPT : " + fromPushNotify);
            if (fromPushNotify.equalsIgnoreCase("true")) {
                checkFromPushForAccept = fromPushNotify;
                orderId = "";
                System.out.println("==== checkFromPushForAccept : " + checkFromPushForAccept);
            }
            // Rebuilds the home fragment with the values gathered above. Any exception earlier in
            // this method skips this step and only logs.
            displayView(0);
        } catch (Exception e) {
            Log.e("New_Main_Activity", "No Extra value ");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location reports and then records "notify_screen" as true in the "notify" file.
        mHandler.removeCallbacks(m_Runnable);
        SharedPreferences pref = getSharedPreferences("notify", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("notify_screen", true);
        editor.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // removeCallbacks does nothing when no callback is queued, so removing it here and in
        // onPause is harmless.
        mHandler.removeCallbacks(m_Runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(m_Runnable);
    }

    /*
             * show popup when back button is pressed
             * */

    @Override
    public void onBackPressed() {
        // On home, a confirm dialog is shown, and Yes finishes the activity. On any other screen,
        // home is rebuilt with empty notification values and back is set to 5. For example, from
        // history (7) the first press returns home and the second press asks to exit. This
        // transaction is not added to the back stack.
        if (back == 5) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setIcon(R.drawable.icon_launcher)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(Util_Static.exit_from_app);
            mBuilder.setPositiveButton(Util_Static.Yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            });
            mBuilder.setNegativeButton(Util_Static.No, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mBuilder.show();

        } else {
            back = 5;
            titleTxt.setText(Util_Static.home_food);
            Fragment fragment = new HomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("notifyType", "");
            bundle.putString("order_id", "");
            bundle.putString("message", "");
            bundle.putBoolean("isClear", isClear);

            FragmentManager frgmanager = getSupportFragmentManager();
            FragmentTransaction transaction = frgmanager.beginTransaction();
            transaction.replace(R.id.frame_container, fragment).commit();
            fragment.setArguments(bundle);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is reported as handled but does nothing.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer id maps to a displayView position from 0 to 6. The drawer closes after every
        // selection, including logout, which only opens a dialog.
        if (id == R.id.nav_home) {
            displayView(0);
        } else if (id == R.id.nav_current_delivery) {
            displayView(1);
        } else if (id == R.id.nav_delivery_history) {
            displayView(2);
        } else if (id == R.id.nav_profile) {
            displayView(3);
        } else if (id == R.id.nav_contact_admin) {
            displayView(4);
        } else if (id == R.id.nav_resetpassword) {
            displayView(5);
        } else if (id == R.id.nav_log_out) {
            displayView(6);
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /*
                 * LogoutMessage set Title and ask for confirmation
                 */

    private void LogoutMessage(String title, String message) {


        // The negative button, labelled with the logout text, runs the logout and the positive
        // button only dismisses. setCancelable(false) stops a back press or outside touch from
        // closing the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Setting Negative "Yes" Button

        alertDialog.setNegativeButton(Util_Static.are_you_logout_food,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // When offline, a toast is shown and no request is sent.
                        if (!Utility.isNetworkAvailable(New_Main_Activity.this)) {
                            Toast.makeText(New_Main_Activity.this,Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
                        } else {
                            UserLogOut();

                        }


                    }
                }
        );

        alertDialog.setPositiveButton(Util_Static.cancel_social_network,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Showing Alert Message
        AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);

        alert.show();
    }


    /*
     * USER LOG OUT USING POST METHOD
     */

    private void UserLogOut() {
        // The dialog blocks input until a response or error listener cancels it.
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(this, "Please wait...");
        dialogL.setCancelable(false);
        if (dialogL != null) {
            dialogL.show();
        }
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("method", "deliveryboyLogout");
        jsonParams.put("appId", WebApiConstant.AppID);
        jsonParams.put("deliveryboyId", fetcherId);
        jsonParams.put("deliveryboyCurrentAddress", "");
        // Concatenation turns a missing fix into "0.0".
        jsonParams.put("deliveryboyCurrentLat", "" + newlatitude);
        jsonParams.put("deliveryboyCurrentLong", "" + newlongitude);
        jsonParams.put("deliveryboyDeviceType", "android");
        jsonParams.put("deliveryboyDeviceId", deviceId);
        jsonParams.put("device_token", deviceToken);


        final JSONObject json_object = new JSONObject(jsonParams);
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + json_object);
        // Status "1" clears the booking keys, resets the login preferences and opens LoginActivity
        // on a cleared task. Status "0" clears the same keys and shows msg in a toast. If msg
        // equals "Invalid session token", ignoring case, it also sends the user to login. Any
        // other status leaves the screen unchanged.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, json_object, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (dialogL != null) {
                    dialogL.cancel();
                }
                try {


                    // optJSONObject returns null when "data" is missing; the next line then throws
                    // and the catch at the end logs it.
                    JSONObject responObj = response.optJSONObject("data");


                    String success = responObj.optString("status");
                    System.out.print("ffffff" + success);
                    Log.d("status", success);


                    if (success.equalsIgnoreCase("0")) {

                        SharedPreferences prefsm = getApplicationContext().getSharedPreferences(
                                "booking", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorm = prefsm.edit();
                        editorm.putString("message", "");
                        editorm.putString("order_id", "");
                        editorm.putString("customerId", "");
                        editorm.putString("notifyType", "");
                        editorm.commit();
                        String message = responObj.getString("msg");


                        Toast.makeText(New_Main_Activity.this, message, Toast.LENGTH_LONG).show();
                        if (message.equalsIgnoreCase("Invalid session token")) {
                            helper.savePref("remember", false);
                            Intent intentnew = new Intent(New_Main_Activity.this, LoginActivity.class);
                            startActivity(intentnew);
                            finish();
                        }

                    } else if (success.equalsIgnoreCase("1")) {
                        SharedPreferences prefsm = getApplicationContext().getSharedPreferences(
                                "booking", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorm = prefsm.edit();
                        editorm.putString("message", "");
                        editorm.putString("order_id", "");
                        editorm.putString("customerId", "");
                        editorm.putString("notifyType", "");
                        editorm.commit();
                        // If msg is missing, getString throws after the booking keys are already
                        // cleared, and the catch skips the move to login.
                        responObj.getString("msg");
                        helper.savePref("remember", false);
                        helper.savePref("islogin", "No");
                        Intent intentnew = new Intent(New_Main_Activity.this, LoginActivity.class);
                        // CLEAR_TOP with NEW_TASK drops the activities above LoginActivity before
                        // finish() closes this one.
                        intentnew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentnew);
                        finish();

                    } else if (success.equals("0")) {
                        // FOR ERROR MESSGAE
                        String message = responObj.getString("msg");
                        Toast.makeText(New_Main_Activity.this, message, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    Log.d("exception", e.getLocalizedMessage());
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
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken",SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Copies through a 1 KB buffer until read returns -1; neither stream is closed here, so the
     * caller owns both. For example, 2500 bytes are written as 1024, 1024 and 452.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    // GPS Alert
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(New_Main_Activity.this);
        // The dialog cannot be dismissed by touching outside it. The settings button opens the
        // system location settings, and the other button just cancels.
        alertDialogBuilder.setMessage(Util_Static.GPS_enable_foodcourt)
                .setCancelable(false)
                .setPositiveButton(Util_Static.gps_setting_foodcourt,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton(Util_Static.cancel_social_network,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onRestart() {
        // Refreshes the profile each time the activity returns from being stopped.
        super.onRestart();
        UserProfile();
    }


    /*
         * LOAD FETCHER PROFILE USING POST METHOD
         */

    private void UserProfile() {

        // Posts viewProfile using the id freshly read from preferences; concatenation yields
        // "null" if no id is stored. Only status "1" updates anything.
        Map<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("method", "viewProfile");
        jsonParams.put("appId", WebApiConstant.AppID);

        jsonParams.put("deliveryboyId", "" + new PrefsHelper(getApplicationContext()).getPref("id"));


        JSONObject json_object = new JSONObject(jsonParams);
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + json_object);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, json_object, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject responObj = response.optJSONObject("data");
                    // getString throws when status is missing, and the catch below only logs.
                    String success = responObj.getString("status");
                    System.out.print("ffffff" + success);
                    Log.e("status", success);
                    if (success.equalsIgnoreCase("1")) {
                        Log.e("status", success);
                        JSONObject fetcher = responObj.optJSONObject("fetcher");


                        //PREFF
                        helper.savePref("fName", fetcher.getString("firstname"));
                        // This updates the stored id, but the fetcherId field read in onCreate
                        // keeps its old value for later requests.
                        helper.savePref("id", fetcher.getString("_id"));
                        helper.savePref("lName", fetcher.getString("lastname"));
                        helper.savePref("email", fetcher.getString("email"));
                        helper.savePref("profile_image", fetcher.getString("profile_image"));
                        helper.savePref("mobile", fetcher.getString("mobile"));
                        helper.savePref("car_registration_no", fetcher.getString("car_registration_no"));
                        helper.savePref("model_name", fetcher.getString("vehicle_model_name"));
                        helper.savePref("passport_no", fetcher.getString("passport_no"));
                        helper.savePref("address", fetcher.getString("address"));
                        helper.savePref("city", fetcher.getString("city"));
                        helper.savePref("region", fetcher.getString("region"));
                        helper.savePref("country", fetcher.getString("country"));
                        helper.savePref("pincode", fetcher.getString("pincode"));
                        // The header name is rebuilt from the values just saved, and the image
                        // reloads with the default placeholder.
                        txtName.setText(helper.getPref("fName")+" "+helper.getPref("lName"));
                        Picasso.with(New_Main_Activity.this)
                                .load(fetcher.getString("profile_image"))
                                .placeholder(R.drawable.default_user)
                                .into(headerCircularImage);

                    }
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

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken",SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

}
