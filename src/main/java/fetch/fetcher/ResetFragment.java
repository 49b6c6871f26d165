/*
 * Lets the signed-in user change their password. The three fields are checked locally by
 * ValidateFields. Only when that passes and the network is available is the keyboard hidden and
 * the change posted to the server with the stored user id. The response either clears the fields
 * and shows a success alert, or shows the server's message in an alert. The stored profile image
 * is shown at the top, the notify_screen flag is cleared on pause and resume, and the keyboard is
 * hidden on pause and when the view or the fragment is destroyed.
 */
package fetch.fetcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetFragment extends Fragment {
    EditText edtOld, edtNew, edtConfirm;
    String stOldPassword;
    ImageView profileImage;

    /**
     * This is captured in onCreateView and later used for typefaces and for building the alert, so
     * the alert uses the context from when the view was created.
     */
    Context activity;
    private PrefsHelper helper;
    String sessionToken, userId, fetcherId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reset_password, null);
        activity = getActivity();
        helper = new PrefsHelper(getActivity());
        // fetcherId is read once, when the view is created, and sent as deliveryboyId.
        fetcherId = (String) helper.getPref("id");
        stOldPassword = helper.getPref("password", "");

        TextView txtHeader = view.findViewById(R.id.txtHeaderFragment);
        edtOld = (EditText) view.findViewById(R.id.edtOldPassword);
        edtNew = (EditText) view.findViewById(R.id.edtNewPassword);
        edtConfirm = (EditText) view.findViewById(R.id.edtConfirmPassword);
        TextView btnReset = (TextView) view.findViewById(R.id.btnLoginClick);
        profileImage = (ImageView) view.findViewById(R.id.imageView3);

        txtHeader.setText(Util_Static.Reset_Password);
        edtOld.setTypeface(Utility.normalText(activity));
        edtNew.setTypeface(Utility.normalText(activity));
        edtConfirm.setTypeface(Utility.normalText(activity));
        btnReset.setTypeface(Utility.normalText(activity));
        txtHeader.setTypeface(Utility.normalText(activity));
        // Each hint is the Util_Static text with "*" appended to mark the field as required.
        edtOld.setHint(Util_Static.current_password_food+"*");
        edtNew.setHint(Util_Static.enter_password_foodcourt+"*");
        edtConfirm.setHint(Util_Static.reconfirm_password_foodcourt+"*");
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidateFields returns the first failing message, or null when all checks pass,
                // so exactly one branch below runs.
                String error = ValidateFields();
                if (error != null) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                } else if (error == null) {
                    if (Utility.isNetworkAvailable(getActivity())) {
                        hideKey();
                        resetPassword();
                    } else {
                        Toast.makeText(getActivity(), Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // The stored image is loaded only when its URL is not empty. Otherwise the layout's own
        // image stays.
        String profileImageUrl = (String) new PrefsHelper(getActivity()).getPref("profile_image");
        if (!profileImageUrl.equalsIgnoreCase("")) {
            Picasso
                    .with(getActivity())
                    .load(profileImageUrl)
                    .placeholder(R.drawable.default_user)
                    .into(profileImage);
        }
        return view;
    }

    private void resetPassword() {
        // The dialog cannot be cancelled by the user. Both listeners close it.
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(getActivity(), "Resetting password");
        dialogL.setCancelable(false);
        if (dialogL != null) {
            dialogL.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "changeDeliveryboyPassword");
        params.put("appId", WebApiConstant.AppID);
        params.put("deliveryboyId", fetcherId);
        // Both values are trimmed. The confirm field is sent as the new password; validation
        // already required it to equal the new field, comparing before trimming.
        params.put("oldpassword", edtOld.getText().toString().trim());
        params.put("newpassord", edtConfirm.getText().toString().trim());

        JSONObject jsonobj = new JSONObject(params);

        // The request body holds passwords, so only the URL is logged
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal);
        JsonObjectRequest jsonOblogin = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialogL != null)
                            dialogL.cancel();
                        try {

                            // If "data" is missing, the next line throws. The exception is caught,
                            // logged and answered with the inconvenience alert.
                            JSONObject jmain = response.optJSONObject("data");
                            String status = jmain.getString("status");
                            // Only status "1" counts as success. Any other status, including "0",
                            // shows the server's msg in an alert.
                            if (status.equals("1")) {
                                String msg = jmain.getString("msg");
                                // The fields are cleared only on success, so after a failure the
                                // user can correct and resend without retyping.
                                edtConfirm.setText("");
                                edtOld.setText("");
                                edtNew.setText("");
                                showAlert(Util_Static.foodcourt_password_changes_success);

                            }else {
                                String msg = jmain.getString("msg");
                                showAlert(msg);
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
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (dialogL != null)
                    dialogL.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(jsonOblogin, "json_obj_req");
    }

    /**
     * Checks run in a fixed order and return the first failure. oldPwd actually holds the
     * old-password field, which must be at least 8 characters: "abc1234" (7) returns
     * password_char_limit, while "abc12345" passes. New "abcd1234" with confirm "abcd1235" returns
     * pass_not_match_foodcourt.
     */
    private String ValidateFields() {
        String oldPwd = edtOld.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            return Util_Static.enter_old_pass;
        } else if (oldPwd.length() <= 7) {
            return Util_Static.password_char_limit;
        } else if (edtNew.getText().toString().isEmpty()) {
            return Util_Static.enter_password_foodcourt;
        } else if (edtConfirm.getText().toString().isEmpty()) {
            return Util_Static.reconfirm_password_foodcourt;
        } else if (!edtNew.getText().toString().equals(edtConfirm.getText().toString())) {
            return Util_Static.pass_not_match_foodcourt;
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same write as in onResume: notify_screen in the private "notify" preferences is set to
        // false and committed synchronously.
        SharedPreferences mPrefs = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();
        // Hiding the keyboard on pause keeps it from staying open over the next screen.
        hideKey();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mPrefs = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // By onDestroy, onDestroyView has already run and getView() returns null. hideKey then
        // throws inside its try, and the exception is caught and printed.
        hideKey();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKey();
    }

    public void showAlert(String msg) {
        // setCancelable(false) means only the OK button closes the alert.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Hides the keyboard using the window token of this fragment's view. Any exception, such as
     * when getActivity() or getView() is null, is caught and printed.
     */
    private void hideKey() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
