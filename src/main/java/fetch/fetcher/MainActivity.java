/*
 * Hosts the fetcher's main screen: a sliding side menu whose entries swap fragments into one frame
 * container, plus a logout call to the web API. Notification extras from the launching intent are
 * read in onCreate, handed once to the home fragment by displayView, then cleared. While the
 * activity is resumed, a handler runnable re-reads the GPS position every minute into newlatitude
 * and newlongitude, which the logout request later sends. displayView records a screen code in
 * back, and onBackPressed reads that code to decide between confirming exit and returning to a
 * fresh home screen.
 */
package fetch.fetcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import model.GPSTracker;

import org.json.JSONObject;

/**
 * Registered as a NavigationView listener; of all the navigation ids it checks, only nav_send has
 * any effect.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * File name only; onCreate picks which directory holds it.
     */
    private static final String TEMP_PHOTO_FILE = "temp_pic.jpg";
    public static String backStatus = "0";
    SlidingPaneLayout mSlidingPanel;
    ListView mMenuList;
    FrameLayout appImage;
    private String tagValue;
    SlidingPaneLayout.PanelSlideListener panelListener;
    TextView TitleText;
    /**
     * Order matters: a list index is passed straight to displayView, so index 0 is home and index
     * 6 (the last entry) triggers the logout dialog instead of a fragment.
     */
    String[] MenuTitles = {Util_Static.home_food,
            Util_Static.currenct_delivery_foodcourt, Util_Static.delivery_history_foodcourt,
            Util_Static.dir_profile, Util_Static.contact_admin_foodcourt, Util_Static.Reset_Password, Util_Static.are_you_logout_food
    };
    /**
     * Screen code written by displayView and onBackPressed; only the value 5 (home) is tested, so
     * every other value just means "not on home" when back is pressed.
     */
    private int back;
    SharedPreferences userPref;
    /**
     * Notification extras copied from the intent; displayView resets all three to "" after its
     * first run so they reach only the first home fragment.
     */
    String notifyType = "", orderId = "", message = "";
    RelativeLayout relative;
    TextView txtName;
    ImageView headerCircularImage;
    private PrefsHelper helper;
    String fetcherId;
    private String strServerResponse;
    private File mFileTemp;
    private GPSTracker gps;
    Handler mHandler;
    /**
     * Polling task: posted 60000 ms after each onResume, it builds a new GPSTracker on each run
     * and reposts itself, so exactly one chain runs until onPause, onStop or onDestroy removes it.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            gps = new GPSTracker(MainActivity.this);
            // When no location is available the previous coordinates are kept, so the fields hold
            // the last good fix, or 0.0 if none was ever read.
            if (gps.canGetLocation()) {
                newlatitude = gps.getLatitude();
                newlongitude = gps.getLongitude();
            }
            // String.valueOf of a double 0.0 gives "0.0", so these string comparisons test for a
            // coordinate that is exactly zero.
            String latlong = String.valueOf(newlatitude);
            String longiLat = String.valueOf(newlongitude);
            Log.d("latlong", latlong + "  " + longiLat);

            if (latlong.equals("0.0")) {

            } else if (longiLat.equals("0.0")) {

            } else {
            }

            // refresh the location again in one minute
            mHandler.postDelayed(m_Runnable, 60000);
        }
    };
    /**
     * Doubles start at 0.0, so a logout before the first successful fix sends "0.0" for both
     * coordinates.
     */
    double newlatitude, newlongitude;
    String deviceToken;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHandler = new Handler();
        helper = new PrefsHelper(this);
        // Cached login data from PrefsHelper; fetcherId becomes deliveryboyId and the device
        // values go into the logout request.
        fetcherId = (String) helper.getPref("id");
        //To get device token
        deviceToken = (String) helper.getPref("regId");
        deviceId = (String) helper.getPref("device_id");
        Log.i("NewMainActivity", "deviceId : " + deviceToken);
        Intent intent = getIntent();
        try {
            // A message of "2" skips reading orderId and notifyType, leaving them "" so the home
            // fragment receives only the message.
            if (intent.hasExtra("message")) {
                message = intent.getStringExtra("message");
                if (!message.equalsIgnoreCase("2")) {
                    orderId = intent.getStringExtra("orderId");
                    notifyType = intent.getStringExtra("notifyType");
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        txtName = (TextView) findViewById(R.id.txtName);

        headerCircularImage = (ImageView) findViewById(R.id.imgLeftNavigation);
        txtName.setText(helper.getPref("fName") + " " + helper.getPref("lName"));
        mSlidingPanel = (SlidingPaneLayout) findViewById(R.id.SlidingPanel);
        mMenuList = (ListView) findViewById(R.id.MenuList);
        appImage = (FrameLayout) findViewById(android.R.id.home);
        TitleText = (TextView) findViewById(R.id.txtHeaderFragment);

        // External storage is used only while it is mounted; otherwise the app's private files
        // directory holds the temp photo path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE);
        }

        ImageView view = (ImageView) findViewById(R.id.imageButton2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard of whatever view has focus before toggling the pane;
                // getCurrentFocus can be null, hence the check.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }

                // The header button toggles: it closes an open pane and opens a closed one.
                if (mSlidingPanel.isOpen()) {
                    mSlidingPanel.closePane();
                } else {
                    mSlidingPanel.openPane();
                }
            }
        });

        headerCircularImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Shows home first, which consumes the notification extras read above.
        displayView(0);
        mMenuList.setAdapter(new ArrayAdapter<String>(MainActivity.this,
                R.layout.txtlist, MenuTitles));
        mSlidingPanel.setPanelSlideListener(panelListener);

        // The pane beneath moves with a 200-pixel parallax offset while sliding.
        mSlidingPanel.setParallaxDistance(200);

        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position maps one-to-one onto the cases in displayView.
                displayView(position);
            }
        });

        // Rotates the home icon to 90 degrees when the menu opens and back to 0 when it closes,
        // the same angles onOptionsItemSelected uses.
        panelListener = new SlidingPaneLayout.PanelSlideListener() {
            public void onPanelClosed(View view) {
                appImage.animate().rotation(0);
            }

            public void onPanelOpened(View view) {
                appImage.animate().rotation(90);
            }

            public void onPanelSlide(View view, float arg1) {
            }
        };

        // GPS is checked only once, at creation; if the GPS provider is off the user is offered
        // the location settings screen.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDisabledAlertToUser();
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // The first position refresh happens one minute after resuming, not immediately.
        mHandler.postDelayed(m_Runnable, 60000);
        PrefsHelper pref = new PrefsHelper(this);

        String profileImg = (String) pref.getPref("profile_image");
        // An empty stored URL skips Picasso, leaving the image view as it is; otherwise the
        // default_user drawable shows until the download finishes.
        if (!profileImg.equalsIgnoreCase("")) {
            Picasso.with(this).load(profileImg)
                    .placeholder(R.drawable.default_user)
                    .into(headerCircularImage);
        }

        getSharedPreferences("login", MODE_PRIVATE).edit().putBoolean("", true).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location chain, then records notify_screen = true; commit writes synchronously
        // before the activity is gone.
        mHandler.removeCallbacks(m_Runnable);
        SharedPreferences userPref1 = getSharedPreferences("notify", MODE_PRIVATE);
        SharedPreferences.Editor editor = userPref1.edit();
        editor.putBoolean("notify_screen", true);
        editor.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(m_Runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(m_Runnable);
    }

    /**
     * Maps a menu index to a fragment, header title, back code and back-stack tag. Only index 0
     * passes arguments, the current notification extras with isClear false. Index 6 opens the
     * logout dialog and leaves fragment null, so nothing is replaced and the error branch logs.
     * Any other index behaves the same without a dialog.
     */
    private void displayView(int position) {
        // update the main content by replacing fragments
        Fragment fragment = null;

        switch (position) {
            case 0:
                back = 5;

                fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("notifyType", notifyType);
                bundle.putString("order_id", orderId);
                bundle.putString("message", message);
                bundle.putBoolean("isClear", false);
                fragment.setArguments(bundle);


                TitleText.setText(Util_Static.home_food);
                tagValue = "HOME";
                break;

            case 1:
                back = 6;

                fragment = new MyCurrentOrderHistory();
                TitleText.setText(Util_Static.currenct_delivery_foodcourt);
                tagValue = "CURRENT DELIVERIES";
                break;

            case 2:
                back = 7;

                fragment = new MyOrderHistoryFragment();
                TitleText.setText(Util_Static.delivery_history_foodcourt);
                tagValue = "DELIVERY HISTORY";
                break;

            case 3:
                back = 9;

                fragment = new ProfileFragment();
                TitleText.setText(Util_Static.dir_profile);
                tagValue = "PROFILE";
                break;

            case 4:
                back = 9;
                fragment = new ContactUSFragment();
                TitleText.setText(Util_Static.contact_admin_foodcourt);
                tagValue = "CONTACT ADMIN";
                break;

            case 5:
                back = 9;

                fragment = new ResetFragment();
                TitleText.setText(Util_Static.Reset_Password);
                tagValue = "RESET PASSWORD";
                break;
            // No break here: control falls into default, which breaks, so fragment stays null.
            case 6:
                back = 10;
                LogoutMessage(Util_Static.are_you_logout_food, Util_Static.sure_logout_foodcourt);


            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Each selection replaces the container's content and adds a back-stack entry named by
            // tagValue, for example "PROFILE" for index 3.
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment).addToBackStack(tagValue)
                    .commit();

            // update selected item, then close the panel
            mMenuList.setItemChecked(position, true);
            // Highlights the chosen row and scrolls it into view before closing the pane.
            mMenuList.setSelection(position);
            mSlidingPanel.closePane();

        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
        // Cleared on every call, so later home selections get empty strings instead of replaying
        // an old notification.
        notifyType = "";
        orderId = "";
        message = "";
    }

    /**
     * Builds the logout confirmation: the negative button, labelled with the logout text, performs
     * logout and the positive button only dismisses. setCancelable(false) means back or an outside
     * tap cannot close it.
     */
    private void LogoutMessage(String strOk, String strMessage) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(strOk);
        alert.setMessage(strMessage);
        alert.setNegativeButton(Util_Static.are_you_logout_food, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                {
                    dialog.dismiss();
                    // Without a network the user gets a toast and stays logged in; the request is
                    // never built.
                    if (!Utility.isNetworkAvailable(MainActivity.this)) {
                        Toast.makeText(MainActivity.this, Util_Static.no_connection_foodcourt,
                                Toast.LENGTH_LONG).show();
                    } else {

                        UserLogOut();
                    }
                }
            }
        });
        alert.setPositiveButton(Util_Static.cancel_social_network, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows a blocking progress dialog, POSTs a deliveryboyLogout JSON body to the base URL and
     * handles the reply on the main thread, where both listeners cancel the dialog.
     */
    private void UserLogOut() {
        final ProgressDialog progressDialog;
        progressDialog = Utility.GetProcessDialogNew(this, "Please wait...");
        progressDialog.setCancelable(false);
        if (progressDialog != null) {
            progressDialog.show();
        }
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("method", "deliveryboyLogout");
        jsonParams.put("appId", WebApiConstant.AppID);
        jsonParams.put("deliveryboyId", fetcherId);
        jsonParams.put("deliveryboyCurrentAddress", "");
        // String concatenation formats the double, so a fix of 12.5 is sent as "12.5" and no fix
        // as "0.0".
        jsonParams.put("deliveryboyCurrentLat", "" + newlatitude);
        jsonParams.put("deliveryboyCurrentLong", "" + newlongitude);
        jsonParams.put("deliveryboyDeviceType", "android");
        jsonParams.put("deliveryboyDeviceId", deviceId);
        jsonParams.put("device_token", deviceToken);

        // The map becomes the JSON request body; null values such as a missing deviceId are stored
        // as JSON nulls by org.json.
        JSONObject jsonObjRequest = new JSONObject(jsonParams);
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal+" @@@@@@@@@   "+jsonObjRequest);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                WebApiConstant.baseUrlNormal, jsonObjRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        try {
                            // A response without a "data" object makes data null, so optString
                            // throws; the catch below turns that into the generic inconvenience
                            // toast.
                            JSONObject data = response.optJSONObject("data");
                            String resStatus = data.optString("status");
                            System.out.print("ffffff" + resStatus);
                            Log.d("status", resStatus);


                            // Status "0" shows the server message; only the exact text "Invalid
                            // session token" (case ignored) also clears "remember" and goes to
                            // login.
                            if (resStatus.equalsIgnoreCase("0")) {
                                String resMessage = data.getString("msg");
                                Toast.makeText(MainActivity.this, resMessage, Toast.LENGTH_LONG).show();
                                if (resMessage
                                        .equalsIgnoreCase("Invalid session token")) {

                                    helper.savePref("remember", false);

                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (resStatus.equalsIgnoreCase("1")) {
                                String resMessage = data.getString("msg");


                                helper.savePref("remember", false);
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else if (resStatus.equals("0")) {
                                String resMessage = data.getString("msg");
                                Toast.makeText(MainActivity.this, resMessage, Toast.LENGTH_LONG).show();

                            }


                        } catch (Exception e) {
                            String error = e.getLocalizedMessage();
                            Log.d("exception", "" + error);
                            Toast.makeText(MainActivity.this, Util_Static.inconvenience_foodcourt, Toast.LENGTH_LONG).show();


                        }
                        Log.d("onResponse 1", response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog closes and the user stays on this screen
                // with no message shown.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (progressDialog != null) {
                    progressDialog.cancel();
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
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every call carries the JSON content type and the accessToken taken from
                // SplashActivity's static field at the moment the request builds its headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }

        };

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq,
                "json_obj_req");

    }

    /**
     * Copies until read returns -1 (end of stream), writing only the bytesRead filled each pass;
     * 2500 bytes go out as 1024, 1024 and 452. Neither stream is closed here, so the caller owns
     * both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Not cancelable by back or an outside tap; "settings" opens the system location screen
     * without closing the dialog, and cancel just closes it.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(Util_Static.GPS_enable_foodcourt)
                .setCancelable(false)
                .setPositiveButton(Util_Static.gps_setting_foodcourt,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
    public void onBackPressed() {

        // On home (back == 5) the user is asked to confirm before finish; from any other screen,
        // back returns to home without leaving the activity.
        if (back == 5) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            // Setting Icon to Dialog
            alertDialog.setIcon(R.drawable.icon_launcher);

            // Setting Dialog Title
            alertDialog.setTitle(getString(R.string.app_name));

            // Setting Dialog Message
            alertDialog.setMessage("Do you want to exit from Fetcher App?");

            // Setting Positive "Yes" Btn
            alertDialog.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Exiting Application
                            finish();

                        }
                    });

            // Setting Negative "NO" Btn
            alertDialog.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });


            // Showing Alert Dialog
            alertDialog.show();
        } else {

            // Setting 5 first means a second back press asks to exit.
            back = 5;

            HomeFragment homeFragment = new HomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("notifyType", "");
            bundle.putString("order_id", "");
            bundle.putString("message", "");
            // isClear true and empty extras give a fresh home, unlike the isClear false used by
            // displayView.
            bundle.putBoolean("isClear", true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // This replace is not added to the back stack, and super.onBackPressed is never
            // called, so entries added by displayView are not popped here.
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, homeFragment).commit();
            // commit only schedules the transaction, so arguments set right after it are attached
            // before the fragment is created.
            homeFragment.setArguments(bundle);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action toggles the pane with the same icon rotation as the slide listener, and
        // resets the title when closing.
        if (item.getItemId() == android.R.id.home) {
            if (mSlidingPanel.isOpen() == true) {
                appImage.animate().rotation(0);
                mSlidingPanel.closePane();
                setTitle(getString(R.string.app_name));
            } else {
                appImage.animate().rotation(90);
                mSlidingPanel.openPane();
            }
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {

        } else if (id == R.id.nav_gallery) {

        } else if (id == R.id.nav_slideshow) {

        } else if (id == R.id.nav_send) {
            // Clears "remember" in the "login" preferences with a synchronous commit, then opens
            // login and finishes this activity.
            SharedPreferences loginPref = getSharedPreferences("login", MODE_PRIVATE);
            SharedPreferences.Editor editor = loginPref.edit();
            editor.putBoolean("remember", false);
            editor.commit();
            Intent i = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
        }

        // Returning true marks the item as handled.
        return true;
    }
}
