/*
 * Shows a contact form that is pre-filled from stored preferences, checks it on submit, and posts
 * it as a JSON body to a web API through Volley's shared request queue. onCreateView creates the
 * PrefsHelper and reads the device token before initializeVariable wires the views, so both are
 * ready before any submit. A submit click runs ValidateFields, then a network check, and only then
 * contactUs. The response listener shows the outcome and, on success, clears the per-message
 * fields. The keyboard is hidden when the background is tapped and when the view or the fragment
 * is destroyed.
 */
package fetch.fetcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactUSFragment extends Fragment {

    RelativeLayout relative;
    /**
     * Read once from the "regId" preference when the view is created, and sent as device_token
     * with each submission.
     */
    String deviceToken;
    Button btnSubmit;
    private String imagePath;
    private EditText edtLastName, edtEmailAddress, edtPincode, edtSub, edtComment, edtMobile, edtFirstName;
    /**
     * Created in onCreateView; initializeVariable and contactUs both read it, so they depend on
     * that call having run first.
     */
    private PrefsHelper helper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // By onDestroy the view is already gone, so getView() is null inside hideKey; the
        // resulting exception is caught and printed there.
        hideKey();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKey();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment manager
        // attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_contact, null);
        helper = new PrefsHelper(getActivity());
        // Concatenating with "" turns the stored value into text, so a missing value would log as
        // "null".
        Log.e("id", helper.getPref("id") + "");
        deviceToken = (String) helper.getPref("regId");

        initializeVariable(rootView);
        return rootView;
    }

    private void initializeVariable(View rootView) {
        edtFirstName = (EditText) rootView.findViewById(R.id.edtFirstName);
        edtLastName = (EditText) rootView.findViewById(R.id.edtLastName);
        edtMobile = (EditText) rootView.findViewById(R.id.edtMobile);
        edtEmailAddress = (EditText) rootView.findViewById(R.id.edtEmailAddress);
        edtPincode = (EditText) rootView.findViewById(R.id.edtPincode);
        edtSub = (EditText) rootView.findViewById(R.id.edtSub);
        edtComment = (EditText) rootView.findViewById(R.id.edtComment);
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);

        edtFirstName.setTypeface(Utility.normalText(getActivity()));
        edtLastName.setTypeface(Utility.normalText(getActivity()));
        edtMobile.setTypeface(Utility.normalText(getActivity()));
        edtEmailAddress.setTypeface(Utility.normalText(getActivity()));
        edtComment.setTypeface(Utility.normalText(getActivity()));
        edtSub.setTypeface(Utility.normalText(getActivity()));
        edtPincode.setTypeface(Utility.normalText(getActivity()));
        btnSubmit.setTypeface(Utility.normalText(getActivity()));

        // Name, mobile and email are pre-filled from preferences, and the same "" concatenation
        // would show a missing value as the text "null".
        edtFirstName.setText("" + helper.getPref("fName"));
        edtLastName.setText("" + helper.getPref("lName"));
        edtMobile.setText("" + helper.getPref("mobile"));
        edtEmailAddress.setText("" + helper.getPref("email"));
        // Pincode, subject and comment start empty and show only hints; the appended asterisk
        // marks a field as required in the hint.
        edtPincode.setHint(Util_Static.Pincode + "*");
        edtSub.setHint(Util_Static.enter_subject_foodcourt);
        edtComment.setHint(Util_Static.enter_comment_foodcourt + "*");

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidateFields returns the message for the first failing field, or null when
                // every check passes, so null is the signal to go on.
                String message = ValidateFields();

                if (message != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                } else if (message == null) {
                    // The connectivity check comes after validation, so the user sees field errors
                    // even while offline.
                    if (!Utility.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
                    } else {
                        contactUs();
                    }
                }
            }
        });

        relative = (RelativeLayout) rootView.findViewById(R.id.relative);
        // Tapping the root layout outside the inputs dismisses the soft keyboard.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKey();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores notify_screen=false in the "notify" preference file with a synchronous commit();
        // onResume writes the same value.
        SharedPreferences settings = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();
    }

    private void contactUs() {
        // The dialog cannot be dismissed by the user, so it stays up until the success or error
        // listener cancels it.
        final ProgressDialog progressDialog = Utility.GetProcessDialogNew(getActivity(), "Processing...");
        progressDialog.setCancelable(false);
        if (progressDialog != null) {
            progressDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "DeliveryboycontactUs");
        params.put("appId", WebApiConstant.AppID);
        // deliveryboyId and contact_to_id both come from the "id" preference, one through the
        // shared helper and one through a new PrefsHelper.
        params.put("deliveryboyId", helper.getPref("id") + "");
        params.put("device_id", new PrefsHelper(getActivity()).getPref("device_id") + "");
        params.put("device_token", deviceToken);
        params.put("device_type", "android");
        params.put("firstname", edtFirstName.getText().toString());
        params.put("lastname", edtLastName.getText().toString());
        params.put("email", edtEmailAddress.getText().toString());
        params.put("mobile", edtMobile.getText().toString());
        params.put("comment", edtComment.getText().toString());
        params.put("subject", edtSub.getText().toString());
        params.put("sourceofcontact", "RestaurantApp");
        params.put("contact_to_id", new PrefsHelper(getActivity()).getPref("id") + "");
        // The map becomes the JSON request body, e.g.
        // {"method":"DeliveryboycontactUs","firstname":"...",...}; the pincode field is not
        // included.
        JSONObject jsonObject = new JSONObject(params);

        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonObject);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                WebApiConstant.baseUrlNormal, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }

                        try {
                            // A success reply looks like {"data":{"status":"1"}}. Any other status
                            // goes to the else branch. If "data" is absent, optJSONObject returns
                            // null, the getString call throws, and the catch shows the same
                            // generic message.
                            if (response.optJSONObject("data").getString("status").equalsIgnoreCase("1")) {
                                Toast.makeText(getActivity(), WebApiConstant.REQUEST_SEND_TO_RESTRA_ADMIN, Toast.LENGTH_SHORT).show();
                                // Only subject, comment and pincode are cleared, so name, email
                                // and mobile stay filled for the next message.
                                edtComment.setText("");
                                edtSub.setText("");
                                edtPincode.setText("");
                            } else {
                                Toast.makeText(getActivity(), "Something went wrong, Please try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.d("exception", "" + e.getLocalizedMessage());
                            // The reply may arrive after the fragment is detached, when
                            // getActivity() is null, so the toast is shown only while it is added.
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "Something went wrong, Please try Again.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        Log.d("onResponse 1", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // This uses the same guard, because the error can also arrive after the fragment
                // has left its activity.
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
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
                // Declares a JSON body and attaches the access token held in SplashActivity's
                // static field.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);

                return headers;
            }
        };
        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsonRequest, "json_obj_req");
    }


    private String ValidateFields() {

        // Checks run in a fixed order, and only the first failure is reported. For example, an
        // empty last name returns please_enter_last_name even when the email is also invalid.
        // Mobile is checked only for being non-empty.
        if (edtFirstName.getText().toString().isEmpty()) {
            return Util_Static.please_enter_first_name;
        } else if (edtLastName.getText().toString().isEmpty()) {
            return Util_Static.please_enter_last_name;
        } else if (edtMobile.getText().toString().isEmpty()) {
            return Util_Static.invalid_phone_foodcourt;
        } else if (!Utility.validateEmail(edtEmailAddress.getText().toString())) {
            return Util_Static.email_id_food;
        } else if (edtSub.getText().toString().isEmpty()) {
            return Util_Static.enter_subject_foodcourt;
        } else if (edtComment.getText().toString().isEmpty()) {
            return Util_Static.enter_comment_foodcourt;
        } else {
            return null;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // This repeats the onPause write, so the flag is false both while this screen is visible
        // and after it leaves.
        SharedPreferences settings = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();
    }


    private void hideKey() {
        // Any exception, such as a null activity or view during teardown, is caught and printed so
        // lifecycle callbacks continue.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
