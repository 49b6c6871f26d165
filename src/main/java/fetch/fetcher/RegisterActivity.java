/*
 * Signs up a new courier account. initializeDefineWidgets binds eight input fields, the register
 * button and the sign-in link, gives them the shared font and sets hints marked as required. A
 * register tap runs ValidateFields, whose first failing message is toasted. Only when it returns
 * null and a network is present does UserRegister post the form as JSON to the shared base URL.
 * The server's msg is shown for every parsed reply, and the screen closes only on status "1".
 */
package fetch.fetcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView headerText, btnRegister, onClickSignIn;
    /**
     * These are filled once in initializeDefineWidgets and read afterwards by onClick,
     * ValidateFields and UserRegister, so onCreate must have run before any of them is used.
     */
    EditText edtFirstName, edtLastName, edteMailId, edtMobile, edtPassword, edtConfirmPassword,
            edtVehicleRegistration, edtVehicleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initializeDefineWidgets();
    }

    private void initializeDefineWidgets() {
        imgBack = (ImageView) findViewById(R.id.back);
        headerText = (TextView) findViewById(R.id.txtHeaderRegister);
        edtFirstName = (EditText) findViewById(R.id.reg_first_name);
        edtLastName = (EditText) findViewById(R.id.reg_last_name);
        edteMailId = (EditText) findViewById(R.id.reg_email_id);
        edtMobile = (EditText) findViewById(R.id.reg_mobile);
        edtPassword = (EditText) findViewById(R.id.reg_password);
        edtConfirmPassword = (EditText) findViewById(R.id.reg_confirm_password);
        edtVehicleRegistration = (EditText) findViewById(R.id.reg_vehicle_registration);
        edtVehicleModel = (EditText) findViewById(R.id.reg_vehicle_model);
        btnRegister = (TextView) findViewById(R.id.btnRegisterClick);
        onClickSignIn = (TextView) findViewById(R.id.clickSignIn);
        imgBack.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        onClickSignIn.setOnClickListener(this);
        headerText.setTypeface(Utility.normalText(RegisterActivity.this));
        edtFirstName.setTypeface(Utility.normalText(RegisterActivity.this));
        edtLastName.setTypeface(Utility.normalText(RegisterActivity.this));
        edteMailId.setTypeface(Utility.normalText(RegisterActivity.this));
        edtMobile.setTypeface(Utility.normalText(RegisterActivity.this));
        edtPassword.setTypeface(Utility.normalText(RegisterActivity.this));
        edtConfirmPassword.setTypeface(Utility.normalText(RegisterActivity.this));
        edtVehicleRegistration.setTypeface(Utility.normalText(RegisterActivity.this));
        edtVehicleModel.setTypeface(Utility.normalText(RegisterActivity.this));
        btnRegister.setTypeface(Utility.normalText(RegisterActivity.this));
        onClickSignIn.setTypeface(Utility.normalText(RegisterActivity.this));

        headerText.setText(Util_Static.register_foodcourt);
        edtFirstName.setHint(Util_Static.first_name_food + "*");
        edtLastName.setHint(Util_Static.last_name_food + "*");
        edteMailId.setHint(Util_Static.email_id_food + "*");
        edtMobile.setHint(Util_Static.fc_mobile + "*");
        edtPassword.setHint(Util_Static.password_food + "*");
        edtConfirmPassword.setHint(Util_Static.confirm_password_food + "*");
        edtVehicleRegistration.setHint(Util_Static.vehicle_registration_foodcourt + "*");
        edtVehicleModel.setHint(Util_Static.vehicle_model_name_foodcourt + "*");
        btnRegister.setText(Util_Static.register_foodcourt);
        onClickSignIn.setText(Util_Static.already_account_singin_foodcourt);
    }

    @Override
    public void onClick(View v) {
        // As on the other account screens, the soft keyboard is closed first, and only when some
        // view has focus, so a toast or the next screen is not hidden behind it.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) RegisterActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(RegisterActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
        // The back arrow and the sign-in link both just finish, which returns to whichever screen
        // opened registration.
        if (v == imgBack || v == onClickSignIn) {
            finish();
        } else if (v == btnRegister) {
            String retVal = ValidateFields();
            if (retVal != null) {
                Toast.makeText(this, retVal, Toast.LENGTH_LONG).show();
            } else if (Utility.isNetworkAvailable(this)) {
                UserRegister();
            } else {
                Toast.makeText(RegisterActivity.this, Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the message for the first rule broken, in field order, or null when every field
     * passes; onClick treats any non-null result as the error text. Example: with both names
     * filled and the e-mail "lukas@", the result is Invalid_emailId_mcom, and the mobile and
     * password fields are never looked at.
     */
    private String ValidateFields() {

        if (edtFirstName.getText().toString().trim().isEmpty()) {
            return Util_Static.please_enter_first_name;
        } else if (edtLastName.getText().toString().trim().isEmpty()) {
            return Util_Static.please_enter_last_name;
        } else if (edteMailId.getText().toString().trim().isEmpty()) {
            return Util_Static.ENTER_EMAILID;
        } else if (!Utility.validateEmail(edteMailId.getText().toString().trim())) {
            return Util_Static.Invalid_emailId_mcom;
        } else if (edtMobile.getText().toString().trim().isEmpty()) {
            return Util_Static.invalid_phone_foodcourt;
        } else if (edtPassword.getText().toString().isEmpty()) {
            return Util_Static.enter_password_foodcourt;
        } else if (edtConfirmPassword.getText().toString().isEmpty()) {
            return Util_Static.reconfirm_password_foodcourt;
        } else if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            return Util_Static.pass_not_match_foodcourt;
        } else if (edtVehicleRegistration.getText().toString().trim().isEmpty()) {
            return Util_Static.invalid_vehicle_foodcourt;
        } else if (edtVehicleModel.getText().toString().trim().isEmpty()) {
            return Util_Static.invalid_vehicle_model_n_foodcourt;
        }
        return null;

    }

    private void UserRegister() {

        // The dialog is non-cancelable, so only the reply or the error listener can dismiss it.
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(RegisterActivity.this, "Please wait...");
        dialogL.setCancelable(false);
        if (dialogL != null) {
            dialogL.show();
        }
        Map<String, String> postData = new HashMap<>();
        // The method value picks the server action at the shared URL; every field value is trimmed
        // before it goes into the body.
        postData.put("method", "deliveryboyRegistration");
        postData.put("appId", WebApiConstant.AppID);
        postData.put("firstname", edtFirstName.getText().toString().trim());
        postData.put("lastname", edtLastName.getText().toString().trim());
        postData.put("email", edteMailId.getText().toString().trim());
        postData.put("mobile", edtMobile.getText().toString().trim());
        postData.put("password", edtPassword.getText().toString().trim());
        postData.put("car_registration_no", edtVehicleRegistration.getText().toString().trim());
        postData.put("vehicle_model_name", edtVehicleModel.getText().toString().trim());

        final JSONObject jsonObj = new JSONObject(postData);
        // The request body holds the password, so only the URL is logged
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal);
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialogL != null) {
                            dialogL.cancel();
                        }
                        try {
                            // When "data" is absent, optJSONObject gives null and the getString
                            // below throws. The catch then logs it and the screen stays open.
                            JSONObject jsonDataArray = response.optJSONObject("data");
                            String isError = jsonDataArray.getString("status");
                            Log.e("status", isError);
                            // Unlike the forgot-password screen, msg is read and toasted for
                            // success and failure alike. If msg is missing, getString throws
                            // before the status is checked, so the catch runs and the screen stays
                            // open even on status "1".
                            String msg = jsonDataArray.getString("msg");
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                            // Only status "1", case ignored, closes the screen; any other status
                            // keeps the entered values for correction.
                            if (isError.equalsIgnoreCase("1")) {
                                finish();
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
                // A network or HTTP failure only closes the dialog; the form keeps its values.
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
                // The accessToken value is taken from the static in SplashActivity when Volley
                // asks for headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        // Queued on the shared instance; UserRegister returns right away and the listeners above
        // handle the outcome later.
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }
}
