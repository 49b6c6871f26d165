/*
 * Lets the courier edit the profile kept in PrefsHelper and send it to the server. onCreate fills
 * eight inputs from stored preference keys through assignText. Save runs ValidateFields, then a
 * network check, then editProfile. editProfile posts the trimmed values as the
 * editDeliveryboyProfile call; on status 1 it copies the returned fetcher object back into the
 * same preferences and closes, so the next opening shows the server's values. Any other status
 * shows the server's msg and keeps the screen open.
 */
package fetch.fetcher;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The eight inputs, each inside its own included row whose title and input share the ids title
     * and input_text.
     */
    private EditText edtFirstName, edtLastName, edtMobile, edtVehicleId, edtVehicleModel, edtAddress, edtCity, edtPincode;
    private ImageView back;
    private Button btnSave;
    private PrefsHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        helper = new PrefsHelper(EditProfileActivity.this);

        TextView headerText = (TextView) findViewById(R.id.txtHeaderFragment);
        back = (ImageView) findViewById(R.id.back);
        btnSave = (Button) findViewById(R.id.btnSave);
        edtFirstName = assignText(findViewById(R.id.profile_input_firstname), Util_Static.first_name_food, "fName");
        edtLastName = assignText(findViewById(R.id.profile_input_lastname), Util_Static.last_name_food, "lName");
        edtMobile = assignText(findViewById(R.id.profile_input_phone), Util_Static.fc_mobile, "mobile");
        edtVehicleId = assignText(findViewById(R.id.profile_input_VehicleId),
                Util_Static.vehicle_registration_foodcourt, "car_registration_no");
        // The third argument is the preference key, read here and written after a successful save.
        // The vehicle model is stored as model_name, though the request calls it
        // vehicle_model_name.
        edtVehicleModel = assignText(findViewById(R.id.profile_input_Vehicle_model),
                Util_Static.vehicle_model_name_foodcourt, "model_name");
        edtAddress = assignText(findViewById(R.id.profile_input_address), Util_Static.address_food, "address");
        edtCity = assignText(findViewById(R.id.profile_input_city), Util_Static.city_food, "city");
        edtPincode = assignText(findViewById(R.id.profile_input_zip), Util_Static.Pincode, "pincode");

        headerText.setText(Util_Static.pageEditprofile);
        btnSave.setText(Util_Static.dir_save_btn);
        // The header and the button get the same typeface from Utility.normalText that assignText
        // gives each input.
        headerText.setTypeface(Utility.normalText(EditProfileActivity.this));
        btnSave.setTypeface(Utility.normalText(EditProfileActivity.this));
        // The activity itself is the listener for both views; onClick tells them apart by
        // identity.
        back.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Lookups go through root, not the activity, because every row reuses the ids title and
     * input_text. A lookup on the activity would return the first row's views each time.
     */
    private EditText assignText(View root, String title, String key) {
        ((TextView) root.findViewById(R.id.title)).setText(title);
        EditText input = (EditText) root.findViewById(R.id.input_text);
        // The hint is the title with an asterisk, shown only while the input is empty.
        input.setHint(title + "*");
        // An absent preference gives an empty input.
        input.setText(helper.getPref(key, ""));
        input.setTypeface(Utility.normalText(EditProfileActivity.this));
        return input;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == btnSave) {
            // Checks run in order and stop at the first failure. A validation message comes first,
            // then the offline message, and the request is sent only when both checks pass.
            String message = ValidateFields();
            if (message != null) {
                Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_LONG).show();
            } else if (!Utility.isNetworkAvailable(EditProfileActivity.this)) {
                Toast.makeText(EditProfileActivity.this, Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
            } else {
                editProfile();
            }
        }
    }

    /**
     * Returns the message for the first empty field in screen order, or null when all eight are
     * filled. trim makes a field of spaces count as empty. Example: first name Ana and a last name
     * of two spaces returns please_enter_last_name.
     */
    private String ValidateFields() {
        if (edtFirstName.getText().toString().trim().isEmpty()) {
            return Util_Static.please_enter_first_name;
        } else if (edtLastName.getText().toString().trim().isEmpty()) {
            return Util_Static.please_enter_last_name;
        } else if (edtMobile.getText().toString().trim().isEmpty()) {
            // An empty mobile gets the invalid-phone message; no format of the number is checked
            // here.
            return Util_Static.invalid_phone_foodcourt;
        } else if (edtVehicleId.getText().toString().trim().isEmpty()) {
            return Util_Static.invalid_vehicle_foodcourt;
        } else if (edtVehicleModel.getText().toString().trim().isEmpty()) {
            return Util_Static.invalid_vehicle_model_n_foodcourt;
        } else if (edtAddress.getText().toString().trim().isEmpty()) {
            return Util_Static.please_enter_address_food;
        } else if (edtCity.getText().toString().trim().isEmpty()) {
            return Util_Static.Please_enter_city_socialapp;
        } else if (edtPincode.getText().toString().trim().isEmpty()) {
            return Util_Static.please_enter_zip_mcom;
        }
        return null;
    }

    private void editProfile() {
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(EditProfileActivity.this, "Processing...");
        // Not cancellable, so Save cannot be tapped again until the reply or the error closes the
        // dialog.
        dialogL.setCancelable(false);
        if (dialogL != null) {
            dialogL.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "editDeliveryboyProfile");
        params.put("appId", WebApiConstant.AppID);
        // Adding an empty string turns whatever getPref returns into text for the map.
        params.put("deliveryboyId", helper.getPref("id") + "");
        params.put("firstname", edtFirstName.getText().toString().trim());
        params.put("lastname", edtLastName.getText().toString().trim());
        params.put("mobile", edtMobile.getText().toString().trim());
        params.put("car_registration_no", edtVehicleId.getText().toString().trim());
        params.put("vehicle_model_name", edtVehicleModel.getText().toString().trim());
        params.put("address", edtAddress.getText().toString().trim());
        params.put("city", edtCity.getText().toString().trim());
        params.put("pincode", edtPincode.getText().toString().trim());

        // The body is this map as JSON, posted to the same endpoint as the other calls, with
        // method naming the action.
        JSONObject jsonObject = new JSONObject(params);
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonObject);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialogL != null) {
                            dialogL.cancel();
                        }
                        try {
                            // A reply without data or status throws inside the try. The catch only
                            // logs, and the screen stays open.
                            JSONObject responObj = response.optJSONObject("data");
                            String status = responObj.getString("status");
                            if (status.equalsIgnoreCase("1")) {
                                JSONObject fetcher = responObj.optJSONObject("fetcher");
                                // getString throws at the first missing key. The catch only logs,
                                // so preferences saved before it stay written and the screen does
                                // not close.
                                helper.savePref("fName", fetcher.getString("firstname"));
                                // The id is overwritten with the server's _id, which later calls
                                // send as deliveryboyId.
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
                                // Closes only after all fourteen values are saved.
                                finish();
                            } else {
                                Toast.makeText(EditProfileActivity.this, responObj.getString("msg"), Toast.LENGTH_LONG).show();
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
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Same accessToken header as the step requests in AgentRouteActivity.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };

        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }
}
