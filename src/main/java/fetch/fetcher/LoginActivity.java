/*
 * Runs a login screen for a delivery account. It gathers a messaging token, a device identifier
 * and a GPS position, then posts them with the typed email and password as JSON through Volley.
 * onCreate reads the stored token and device id, starts a background token fetch when Play
 * services are present, and either asks for fine-location permission or starts GPS updates;
 * onLocationChanged keeps the coordinate fields current. A login tap validates the fields, checks
 * permissions and connectivity, and calls UserLogin. A reply with status "1" stores the profile
 * through PrefsHelper and opens New_Main_Activity; a reply with status "0" shows the server's
 * message. The token that GCMRegistration writes under "regId" is read again just before each
 * login, so whichever of the background fetch and the tap finishes first decides which token is
 * sent.
 */
package fetch.fetcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import model.GPSTracker;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the three text buttons and as its own LocationListener. GPS
 * updates are registered in onCreate or onRequestPermissionsResult and removed in onDestroy.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        LocationListener {
    /**
     * Key that getRegistrationId reads from the class's private preference file; within this class
     * it is only read. GCMRegistration stores its token under "regId" through PrefsHelper instead.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Request code for the location permission; onRequestPermissionsResult handles only this code.
     */
    public static final int PERMISSION_REQUEST_LOCATION = 0;
    /**
     * Request code used by getDeviceId. It is not a handled case in onRequestPermissionsResult, so
     * a phone-state result falls to default and nothing runs.
     */
    public static final int PERMISSIONS_REQUEST_PHONE_STATE = 1;
    GoogleCloudMessaging gcm;
    /**
     * deviceToken is the token read from the "regId" preference; onClick reads it again before
     * every login attempt.
     */
    String regId, deviceToken;
    String latitude, longitude, deviceId;
    String provider;
    /**
     * Last known coordinates, written by GPSTracker on a login tap and by onLocationChanged.
     * ValidateFields rejects either one being exactly 0.0.
     */
    double stLatitude, stLongitude;
    TextView onClickRegister, onClickForget, btnLogin, txt;
    EditText edteMailId, edtPassword;
    /**
     * Read with a default of Integer.MIN_VALUE, so a missing entry never matches a real
     * versionCode and always starts a token fetch.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Typeface typeFace;
    protected LocationManager locationManager;
    protected boolean gps_enabled,network_enabled;
    protected LocationListener locationListener;
    CoordinatorLayout relative;
    private String deviceid;
    private PrefsHelper helper;
    public static boolean checkdis = false;
    private TextView headerText;
    private String strServerResponse, regid, jsonErrorParsing;
    /**
     * Holds "" until onCreate copies the server flag; setDynamicLanguage shows the register link
     * only when it equals "1".
     */
    private String isSignUpFromDelivery = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        helper = new PrefsHelper(LoginActivity.this);
        // May be null on first launch, before any GCMRegistration task has saved a token.
        deviceToken = (String) helper.getPref("regId");
        // Returns null, and asks for the phone-state permission, when on API 23 or later that
        // permission is not yet granted; the result, null or not, is passed to savePref.
        deviceId = getDeviceId(this);
        helper.savePref("device_id", deviceId);
        typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/contm.ttf");
        isSignUpFromDelivery = WebApiConstant.is_Signup_from_delivery;
        System.out.println("===== isSignUpFromDelivery : " + isSignUpFromDelivery);
        initializeDefineWidgets();
        // Only a warning: setup goes on offline, and onClick checks the connection again before
        // sending.
        if (!Utility.isNetworkAvailable(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
        }
        // When this is false, checkPlayServices has already shown a resolution dialog or called
        // finish, and no token fetch starts.
        if (checkPlayServices()) {
            if (gcm == null) {
                System.out.println("gcm IS null...." + gcm);
                gcm = GoogleCloudMessaging.getInstance(this);
            }
            // The return value is discarded. The call matters only for its side effect of starting
            // GCMRegistration when the cached id is empty or the stored app version differs.
            getRegistrationId(this);
            // With no "regId" yet, getRegistrationId runs a second time and can start a second
            // background fetch. getDeviceId is called again only for its side effects: saving
            // "device_id" or asking for the permission.
            if (deviceToken == null || deviceToken.equals("")) {
                getDeviceId(getApplicationContext());
                getRegistrationId(getApplicationContext());
            } else {
                getDeviceId(getApplicationContext());
            }
        } else {
            System.out.println("off valid Google Play Services APK found.");
        }

        // From API 23 on, location needs a runtime grant; the answer comes back in
        // onRequestPermissionsResult under PERMISSION_REQUEST_LOCATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
            } else {
                // Only prompts the user. Updates are still requested below, and they start
                // arriving once the GPS provider is switched on.
                if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGPSDisabledAlertToUser();
                }
                // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the GPS
                // provider produces; each fix lands in onLocationChanged.
                if (ContextCompat.checkSelfPermission(LoginActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                    ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this);

                } else {
                    ActivityCompat.requestPermissions(LoginActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},PERMISSION_REQUEST_LOCATION);
                }
            }
        } else {

            // Below API 23, permissions are granted at install, so this branch goes straight to
            // the GPS check and the update request.
            if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGPSDisabledAlertToUser();
            }
            if (ContextCompat.checkSelfPermission(LoginActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this);

            } else {
                ActivityCompat.requestPermissions(LoginActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},PERMISSION_REQUEST_LOCATION);
            }
        }
    }

    /**
     * Returns the cached id only when the stored app version equals the current versionCode and
     * the cached id is non-empty. Otherwise it starts GCMRegistration and returns "" at once, and
     * the token later arrives in "regId". For example, a stored version of Integer.MIN_VALUE
     * against a current version of 5 triggers a fetch and returns "".
     */
    @SuppressLint("NewApi")
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(LoginActivity.this);
        // The default of "" means a missing entry reads as empty rather than null.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");

        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(LoginActivity.this);
        System.out.println("4444");
        if (registeredVersion != currentVersion) {

            Log.d("gcm", "3");
            System.out.println("registeredVersion" + registeredVersion);
            System.out.println("currentVersion" + currentVersion);
            new GCMRegistration().execute();
            return "";
        }
        // Reached only when the versions match.
        if (!registrationId.isEmpty() && registrationId != null) {
            regid = registrationId;
            System.out.println("regid-----------" + regid);
            return regid;
        } else {
            new GCMRegistration().execute();
            return "";
        }
    }

    /**
     * Reads this package's versionCode from PackageManager. A NameNotFoundException is rethrown
     * unchecked, so the caller never receives a fallback value.
     */
    private int getAppVersion(LoginActivity loginActivity) {
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private SharedPreferences getGCMPreferences(Context context) {

        // The preference file is named after the class's simple name, LoginActivity, in private
        // mode.
        return getSharedPreferences(LoginActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Decides about the grant by querying checkSelfPermission again rather than reading
     * grantResults. When granted, it repeats the GPS prompt and update registration from onCreate.
     * Otherwise it shows a dialog that cannot be dismissed by tapping outside and leads either to
     * the app's settings page or to finishing the activity.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case PERMISSION_REQUEST_LOCATION:
                // Below API 23 this condition is false, so any result that reaches here shows the
                // settings dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        showGPSDisabledAlertToUser();
                    }
                    if (ContextCompat.checkSelfPermission(LoginActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                        ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this);
                    } else {
                        ActivityCompat.requestPermissions(LoginActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},PERMISSION_REQUEST_LOCATION);
                    }

                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setCancelable(false);
                    dialog.setTitle(Util_Static.permission_req_foodcourt);
                    dialog.setMessage(Util_Static.phone_location_setting_foodcourt);
                    dialog.setPositiveButton(Util_Static.settings_mcom, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent settings = new Intent();
                            // This action, with a "package" URI of this app's name, opens the
                            // system details screen where permissions can be granted. The activity
                            // then finishes, so the user must start it again afterwards.
                            settings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            settings.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(settings);
                            finish();
                        }
                    });
                    dialog.setNegativeButton(Util_Static.cancel_social_network, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.cancel();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // Reacts only to key-up of the back key, so one press finishes the
                            // activity once. Returning false leaves the event to the dialog's
                            // default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                finish();
                            }
                            return false;
                        }
                    });
                    dialog.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Any code other than SUCCESS returns false. For an unrecoverable code the activity is
        // also finished, but onCreate still runs to its end, because finish takes effect only
        // after the current callback.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                System.out.println("3");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Binds the views, attaches the click listeners and applies the shared typeface.
     * setDynamicLanguage has to come last because it writes text into the views bound here.
     */
    private void initializeDefineWidgets() {
        ((ImageView) findViewById(R.id.back)).setVisibility(View.GONE);
        headerText = (TextView) findViewById(R.id.txtHeaderRegister);
        edteMailId = (EditText) findViewById(R.id.login_email_id);
        edtPassword = (EditText) findViewById(R.id.login_password);
        onClickRegister = (TextView) findViewById(R.id.clickRegister);
        onClickForget = (TextView) findViewById(R.id.clickForget);
        btnLogin = (TextView) findViewById(R.id.btnLoginClick);
        onClickRegister.setOnClickListener(this);
        onClickForget.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        headerText.setTypeface(Utility.normalText(LoginActivity.this));
        edteMailId.setTypeface(Utility.normalText(LoginActivity.this));
        edtPassword.setTypeface(Utility.normalText(LoginActivity.this));
        onClickRegister.setTypeface(Utility.normalText(LoginActivity.this));
        onClickForget.setTypeface(Utility.normalText(LoginActivity.this));
        btnLogin.setTypeface(Utility.normalText(LoginActivity.this));
        relative = (CoordinatorLayout) findViewById(R.id.coordinator);
        // Tapping the background hides the keyboard. The getCurrentFocus check matters because
        // with nothing focused there is no window token to pass.
        relative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

            }
        });
        setDynamicLanguage();
    }

    /**
     * Takes all labels from Util_Static, so the screen text follows whatever language those fields
     * hold. The "*" suffix marks both inputs as required.
     */
    void setDynamicLanguage() {
        headerText.setText(Util_Static.login_food);
        edteMailId.setHint(Util_Static.email_id_food + "*");
        edtPassword.setHint(Util_Static.password_food + "*");
        onClickForget.setText(Util_Static.forgot_password_food);
        btnLogin.setText(Util_Static.login_food);

        if (isSignUpFromDelivery.equalsIgnoreCase("1")) {
            onClickRegister.setVisibility(View.VISIBLE);
            onClickRegister.setText(Util_Static.new_user_foodcourt);
        } else {
            onClickRegister.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the keyboard first, then picks the action by comparing the clicked view against the
     * stored widget references.
     */
    @Override
    public void onClick(View v) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
        if (v == onClickForget) {
            Intent intentForget = new Intent(LoginActivity.this, ForgetActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ForgetActivity in the task and clears the
            // activities above it, instead of stacking a new copy.
            intentForget.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentForget);
            overridePendingTransition(R.anim.anim_two, R.anim.anim_one);


        } else if (v == onClickRegister) {
            Intent intentRegister = new Intent(LoginActivity.this, RegisterActivity.class);
            intentRegister.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intentRegister);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


        } else if (v == btnLogin) {
            // A fresh reading from GPSTracker replaces any coordinates from onLocationChanged
            // before validation. A reading of 0.0 makes ValidateFields return the location
            // message.
            GPSTracker gps = new GPSTracker(LoginActivity.this);
            stLatitude = gps.getLatitude();
            stLongitude = gps.getLongitude();
            String retVal = ValidateFields();
            // A null retVal means every check passed; the following else-if is the same as a plain
            // else.
            if (retVal != null) {
                Toast.makeText(this, retVal, Toast.LENGTH_LONG).show();
            } else if (retVal == null) {
                deviceToken = (String) helper.getPref("regId");
                Log.d("device_token1", "" + deviceToken);
                if (Utility.isNetworkAvailable(this)) {

                    // On API 23 and later, login goes ahead only when both the phone-state and the
                    // fine-location permissions are granted; otherwise the settings dialog
                    // appears. This branch does not check the token for emptiness.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                            dialog.setCancelable(false);
                            dialog.setTitle(Util_Static.permission_req_foodcourt);
                            dialog.setMessage(Util_Static.phone_location_setting_foodcourt);
                            dialog.setPositiveButton(Util_Static.settings_mcom, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent settings = new Intent();
                                    settings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    settings.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(settings);
                                    finish();
                                }
                            });
                            dialog.setNegativeButton(Util_Static.cancel_social_network, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    dialog.cancel();
                                }
                            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode,
                                                     KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                        finish();
                                    }
                                    return false;
                                }
                            });
                            dialog.show();
                        } else {
                            UserLogin();
                        }
                    } else {
                        // Before API 23, an empty token shows a server-error toast and starts
                        // another fetch, so the user has to tap login again once it completes.
                        deviceToken = (String) helper.getPref("regId");
                        if (deviceToken.equals("")){
                            Toast.makeText(LoginActivity.this,getResources().getString(R.string.server_error),Toast.LENGTH_LONG).show();
                            getRegistrationId(getApplicationContext());

                        }
                        else{
                            UserLogin();
                        }

                    }

                } else {
                    // Nothing is sent when offline, and the field values are kept for the next
                    // tap.
                    Toast.makeText(LoginActivity.this, Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Offers the system location settings without finishing the activity. The listener stays
     * registered, so fixes start arriving once the user turns GPS on.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(Util_Static.GPS_enable_foodcourt).setCancelable(false).setPositiveButton(Util_Static.gps_setting_foodcourt,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
        alertDialogBuilder.setNegativeButton(Util_Static.cancel_social_network, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Fetches a Firebase instance token for the sender id off the main thread and stores it both
     * in regid and under "regId". An IOException is swallowed, leaving "regId" with whatever value
     * it had before; the string parameters are not read.
     */
    private class GCMRegistration extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The "FCM" scope asks for a messaging token tied to the sender id resource.
                regid = FirebaseInstanceId.getInstance().getToken(getString(R.string.gcm_sender_id), "FCM");
                Log.i("GCMRegistration", "Firebase instance id : " + regid);
                helper.savePref("regId",regid);
            } catch (IOException e) {
            }
            return null;
        }

    }

    /**
     * Builds the login body from the fields and the current coordinates, posts it to
     * baseUrlNormal, and handles the JSON reply. The progress dialog is dismissed in both the
     * success and the error callback.
     */
    private void UserLogin() {

        final ProgressDialog dialogL = Utility.GetProcessDialogNew(LoginActivity.this, "Signing in...");
        dialogL.setCancelable(false);
        if (dialogL != null) {
            dialogL.show();
        }
        // Read again so that a phone-state permission granted since onCreate is taken into
        // account.
        deviceId = getDeviceId(getApplicationContext());
        Map<String, String> postData = new HashMap<>();
        postData.put("method","deliveryboyLogin");
        postData.put("appId", WebApiConstant.AppID);
        postData.put("deliveryboyDeviceType", "android");
        postData.put("deliveryboyDeviceId", deviceId);
        postData.put("deliveryboyDeviceToken", deviceToken);
        postData.put("email", edteMailId.getText().toString().trim());
        postData.put("password", edtPassword.getText().toString().trim());
        // Concatenating with "" turns the doubles into decimal strings such as "12.97". Validation
        // has already rejected 0.0.
        postData.put("deliveryboyCurrentLat", stLatitude + "");
        postData.put("deliveryboyCurrentLong", stLongitude + "");
        postData.put("deliverdeliveryboyCurrentAddressyboyCurrentLong","");


        // The map becomes the JSON request body; every value is sent as a string.
        final JSONObject jsonObj = new JSONObject(postData);
        // The request body holds the password, so only the URL is logged
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal);
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,WebApiConstant. baseUrlNormal, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialogL != null) {
                            dialogL.cancel();
                        }
                        try {
                            // The reply is expected to have the shape {"data":{"status":...}},
                            // with the status compared as the text "0" or "1". Any other status
                            // only logs. A missing "data" object throws, and the catch turns that
                            // into the inconvenience toast.
                            JSONObject data = response.optJSONObject("data");
                            String status = data.getString("status");
                            System.out.print("ffffff" + status);
                            Log.e("status", status);
                            if (status.equalsIgnoreCase("0")) {
                                String msg = data.getString("msg");
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                            } else if (status.equalsIgnoreCase("1")) {
                                Log.e("status", status);
                                JSONObject fetcher =  data.optJSONObject("fetcher");
                                // Each field is read with getString, which throws on a missing
                                // key. A missing key therefore stops the run partway: earlier
                                // preferences are already saved, later ones are not, and the login
                                // screen stays up with the toast.
                                helper.savePref("fName", fetcher.getString("firstname"));
                                helper.savePref("id", fetcher.getString("_id"));
                                helper.savePref("lName", fetcher.getString("lastname"));
                                helper.savePref("email", fetcher.getString("email"));
                                helper.savePref("profile_image", fetcher.getString("profile_image"));
                                // The password is not kept on the device; null removes one kept before.
                                helper.savePref("password", null);
                                helper.savePref("mobile", fetcher.getString("mobile"));
                                helper.savePref("car_registration_no", fetcher.getString("car_registration_no"));
                                helper.savePref("model_name", fetcher.getString("vehicle_model_name"));
                                helper.savePref("passport_no", fetcher.getString("passport_no"));

                                helper.savePref("address", fetcher.getString("address"));
                                helper.savePref("city", fetcher.getString("city"));
                                helper.savePref("region", fetcher.getString("region"));
                                helper.savePref("country", fetcher.getString("country"));
                                helper.savePref("pincode", fetcher.getString("pincode"));

                                helper.savePref("appStatus", fetcher.getString("online_status"));
                                // These flags mark a logged-in session for later screens. The
                                // activity finishes after starting New_Main_Activity, so back does
                                // not return to login.
                                helper.savePref("islogin", "yes");
                                helper.savePref("remember", true);
                                helper.savePref("appid",WebApiConstant.AppID);

                                Intent intentDelivery = new Intent(LoginActivity.this, New_Main_Activity.class);
                                startActivity(intentDelivery);
                                finish();

                            }
                        } catch (Exception e) {
                            Log.d("exception", "" + e.getLocalizedMessage());
                            Toast.makeText(LoginActivity.this, Util_Static.inconvenience_foodcourt, Toast.LENGTH_LONG).show();
                        }
                        Log.d("onResponse 1", response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or HTTP error the user gets no message; the error is only logged
                // and the dialog closed.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (dialogL != null) {
                    dialogL.cancel();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The access token is read from a static field on SplashActivity at the moment
                // Volley builds the headers.
                headers.put("accessToken",SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        // Queued asynchronously under the tag "json_obj_req"; Volley delivers both callbacks on
        // the main thread, which is why they can touch views and show toasts directly.
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }


    private String ValidateFields() {

        if (edteMailId.getText().toString().trim().isEmpty() || edtPassword.getText().toString().isEmpty()) {
            return Util_Static.cant_blank;
        } else if (edteMailId.getText().toString().trim().isEmpty()) {
            return Util_Static.Invalid_emailId_mcom;
        } else if (!Utility.validateEmail(edteMailId.getText().toString().trim())) {
            return Util_Static.Invalid_emailId_mcom;
        } else if (edtPassword.getText().toString().isEmpty()) {
            return Util_Static.enter_password_foodcourt;
        } else if (stLatitude == 0.0 || stLongitude == 0.0) {
            return Util_Static.location_cant_foodcourt;
        }
        return null;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {

        // Saves the coordinates both in the fields used by ValidateFields and UserLogin and as
        // preference strings for other screens.
        stLatitude = location.getLatitude();
        stLongitude = location.getLongitude();
        helper.savePref("latitude", stLatitude + "");
        helper.savePref("longitude", stLongitude + "");
        latitude = String.valueOf(location.getLatitude());
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * On API 23 and later without the phone-state permission, it asks for the permission and
     * returns null; the answer arrives under code 1, which nothing handles, so the id stays null
     * until a later call. Otherwise it reads the TelephonyManager id, saves it in deviceid and
     * under "device_id", and returns it.
     */
    public String getDeviceId(Context context) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_PHONE_STATE);
                return null;
            }
        }
        // Past the first block, on API 23 and later the permission is always granted, so both
        // branches perform the same reads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceid = telephonyManager.getDeviceId();
            helper.savePref("device_id", telephonyManager.getDeviceId());
            return telephonyManager.getDeviceId();
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceid = telephonyManager.getDeviceId();
            helper.savePref("device_id", telephonyManager.getDeviceId());
            return telephonyManager.getDeviceId();
        }
    }
}
