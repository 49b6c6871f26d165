/*
 * Lets a courier ask the server to e-mail a new password. onCreate inflates the layout, and
 * initializeDefineWidgets binds the back image, header, e-mail field and submit text, gives them
 * the shared font and sets their texts from Util_Static. A tap on submit checks the e-mail format,
 * then connectivity, and only then calls ForgotPassword. ForgotPassword posts a JSON request
 * through the app-wide Volley queue behind a non-cancelable progress dialog. The reply either
 * confirms and closes the screen or shows the server's message, so the user can correct the
 * address.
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

public class ForgetActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView headerText, btnSubmit;
    EditText edteMailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initializeDefineWidgets();
    }

    private void initializeDefineWidgets() {
        imgBack = (ImageView) findViewById(R.id.back);
        headerText = (TextView) findViewById(R.id.txtHeaderForget);
        edteMailId = (EditText) findViewById(R.id.forget_email_id);
        btnSubmit = (TextView) findViewById(R.id.btnSubmitClick);
        imgBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Utility.normalText loads the font from assets on every call, so each of these three
        // lines builds its own Typeface.
        headerText.setTypeface(Utility.normalText(ForgetActivity.this));
        edteMailId.setTypeface(Utility.normalText(ForgetActivity.this));
        btnSubmit.setTypeface(Utility.normalText(ForgetActivity.this));

        headerText.setText(Util_Static.forgot_password_food);
        edteMailId.setHint(Util_Static.ENTER_EMAILID + "*");
        btnSubmit.setText(Util_Static.submit_pass_foodcourt);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either branch runs, and only when a view holds focus,
        // because getCurrentFocus returns null otherwise and its window token could not be read.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) ForgetActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ForgetActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
        if (v == imgBack) {
            finish();
        } else if (v == btnSubmit) {
            if (!Utility.validateEmail(edteMailId.getText().toString().trim())) {
                Toast.makeText(this, Util_Static.Invalid_emailId_mcom, Toast.LENGTH_LONG).show();
            } else if (Utility.isNetworkAvailable(this)) {
                ForgotPassword();
            } else {
                Toast.makeText(ForgetActivity.this, Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void ForgotPassword() {

        // With setCancelable(false) the back key cannot dismiss the dialog; only the response or
        // error listener closes it.
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(ForgetActivity.this, "Please wait...");
        dialogL.setCancelable(false);
        if (dialogL != null) {
            dialogL.show();
        }
        Map<String, String> postData = new HashMap<>();
        // Every call goes to the same base URL, and the method value tells the server which action
        // to run, here the courier password reset.
        postData.put("method", "deliveryboyForgotPassword");
        postData.put("appId", WebApiConstant.AppID);
        postData.put("email", edteMailId.getText().toString().trim());

        final JSONObject jsonObj = new JSONObject(postData);
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonObj);
        // The JSON object becomes the request body. Volley delivers both listeners on the main
        // thread, so they may touch views and show toasts.
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialogL != null) {
                            dialogL.cancel();
                        }
                        try {
                            // optJSONObject returns null when "data" is missing or is not an
                            // object. The getString that follows then throws, and the catch below
                            // only logs it.
                            JSONObject jsonDataArray = response.optJSONObject("data");
                            String isError = jsonDataArray.getString("status");
                            Log.e("status", isError);
                            // Only a status of "1", in any case, counts as success: a fixed
                            // confirmation toast shows and the screen finishes. Any other status
                            // shows the server's msg and keeps the screen open for another try.
                            if (isError.equalsIgnoreCase("1")) {
                                Toast.makeText(ForgetActivity.this, Util_Static.your_new_password_email_food, Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                String msg = jsonDataArray.getString("msg");
                                Toast.makeText(ForgetActivity.this, msg, Toast.LENGTH_LONG).show();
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
                // On a transport or HTTP error only the dialog is closed, and the screen stays as
                // it was.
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
                // The accessToken is read from SplashActivity each time Volley builds the headers,
                // so it carries whatever that static holds at send time.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        // The request is handed to the queue from ApplicationController.getInstance(); the
        // listeners above run once the queue delivers a result.
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }
}
