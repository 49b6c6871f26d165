/*
 * Shows the signed-in user's profile. When the view is created, it fetches the profile from the
 * server if the network is available; otherwise it shows a toast with the Util_Static.dir_profile
 * text. It then binds the layout's views and label texts. The request sends the id stored in
 * PrefsHelper. On a status of "1" it writes every returned field back into PrefsHelper and fills
 * the text views and the profile image from those stored values, so the screen always shows the
 * stored copy. The Edit button opens EditProfileActivity, and both onPause and onResume clear the
 * notify_screen flag in the "notify" preferences.
 */
package fetch.fetcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class ProfileFragment extends Fragment {

    /**
     * These value views are assigned in onCreateView and filled later, only by the response
     * callback of UserProfile.
     */
    TextView txtName,txtEmail,txtMobile,txtCarNo,txtModelName,txtAddress,txtCity,txtPincode;
    private PrefsHelper helper;
    /**
     * Stays null unless the host activity is a MainActivity.
     */
    MainActivity activity;
    ImageView imageProfile;
    Button editProfile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_profile, null);
        helper = new PrefsHelper(getActivity());
        // The request starts before the views are looked up. Volley posts its response to the main
        // thread, so onResponse cannot run until this method has returned and the text views below
        // are assigned.
        if(!Utility.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), Util_Static.dir_profile, Toast.LENGTH_LONG).show();
        }else {
            UserProfile();
        }
        // The + "" turns a missing id into the text "null" instead of failing.
        Log.e("id",helper.getPref("id")+"");

        TextView txtHeader = view.findViewById(R.id.txtHeaderFragment);
        txtName = view.findViewById(R.id.textName);
        txtEmail =  view.findViewById(R.id.txtEmail);
        txtMobile =  view.findViewById(R.id.txtMobile);
        editProfile =  view.findViewById(R.id.btnEdit);
        txtModelName =  view.findViewById(R.id.vehicleName);
        txtCarNo =  view.findViewById(R.id.txtCarNo);
        txtAddress =  view.findViewById(R.id.txtAddress);
        txtCity =  view.findViewById(R.id.txtCity);
        txtPincode =  view.findViewById(R.id.txtPincode);
        imageProfile = view.findViewById(R.id.circleProfileImage);
        // The cast is guarded, so hosting this fragment in another activity leaves activity null
        // rather than throwing.
        if (getActivity() instanceof MainActivity){
            activity = (MainActivity) getActivity();
        }
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is fetched only in onCreateView, so edits made there show here only
                // once this view is created again.
                Intent intent  = new Intent(getActivity(), EditProfileActivity.class);
                getActivity().startActivity(intent);
            }
        });


        // These are the static label views, set from Util_Static strings. They are separate from
        // the value views that the response fills.
        TextView tvmobile=(TextView)view.findViewById(R.id.textView4);
        TextView tvemail=(TextView)view.findViewById(R.id.textView6);
        TextView tvreg=(TextView)view.findViewById(R.id.textView9);
        TextView tvvehiclename=(TextView)view.findViewById(R.id.tvvehicalemodalname);
        TextView tvaddress=(TextView)view.findViewById(R.id.textView10);
        TextView tvcity=(TextView)view.findViewById(R.id.tvcity);
        TextView tvpincode=(TextView)view.findViewById(R.id.tvpiccode);
        tvmobile.setText(Util_Static.fc_mobile);
        tvemail.setText(Util_Static.email_id_food);
        tvreg.setText(Util_Static.vehicle_registration_foodcourt);
        tvvehiclename.setText(Util_Static.vehicle_model_name_foodcourt);
        tvaddress.setText(Util_Static.address_food);
        tvcity.setText(Util_Static.city_food);
        tvpincode.setText(Util_Static.Pincode);
        // The button caption also comes from Util_Static rather than from the layout.
        editProfile.setText(Util_Static.pageEditprofile);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // commit writes synchronously, and onResume writes the same false
        // value, so the flag is false both while this screen is shown and after it is left.
        SharedPreferences mPrefs = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();
    }

    private void UserProfile() {
        // The dialog cannot be dismissed by the user. Both the success and the error listener
        // cancel it, so every outcome of the request closes it.
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(getActivity(), "Processing...");
        dialogL.setCancelable(false);
        if (dialogL != null) {
            dialogL.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "viewProfile");
        params.put("appId", WebApiConstant.AppID);
        // The id comes from a fresh PrefsHelper. If nothing is stored, the + "" sends the text
        // "null" as deliveryboyId.
        params.put("deliveryboyId", new PrefsHelper(getActivity()).getPref("id")+"");

        // The map becomes the JSON request body, for example
        // {"method":"viewProfile","appId":...,"deliveryboyId":...}.
        JSONObject jsonobj = new JSONObject(params);

        Log.d("API 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   "+jsonobj);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialogL != null)
                            dialogL.cancel();
                        try {

                            // optJSONObject returns null when "data" is absent. The next line then
                            // throws, and the catch below only logs, so the dialog is closed but
                            // no view changes.
                            JSONObject jmain = response.optJSONObject("data");
                            Log.d("API Responce ", jmain.toString());
                            String status = jmain.getString("status");
                            System.out.print("ffffff" + status);
                            Log.e("status",status);
                            // Status "0" shows the server's msg, and "1" stores and displays the
                            // profile. Any other value is only logged.
                            if (status.equalsIgnoreCase("0")) {
                                String msg = jmain.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            } else if (status.equalsIgnoreCase("1")) {
                                Log.e("status",status);
                                JSONObject fetcher = jmain.optJSONObject("fetcher");
                                // getString throws when a key is missing, which ends the whole
                                // block at that field. For example, with no "city", the fields
                                // from firstname to address are already saved, while city onward
                                // and every view update are skipped.
                                helper.savePref("fName",fetcher.getString("firstname"));
                                helper.savePref("id",fetcher.getString("_id"));
                                helper.savePref("lName",fetcher.getString("lastname"));
                                helper.savePref("email",fetcher.getString("email"));
                                helper.savePref("profile_image",fetcher.getString("profile_image"));
                                helper.savePref("mobile",fetcher.getString("mobile"));
                                helper.savePref("car_registration_no",fetcher.getString("car_registration_no"));
                                helper.savePref("passport_no",fetcher.getString("passport_no"));
                                helper.savePref("address",fetcher.getString("address"));
                                helper.savePref("city",fetcher.getString("city"));
                                helper.savePref("region",fetcher.getString("region"));
                                helper.savePref("country",fetcher.getString("country"));
                                helper.savePref("pincode",fetcher.getString("pincode"));
                                helper.savePref("model_name",fetcher.getString("vehicle_model_name"));


                                Log.e("name",helper.getPref("fName")+" "+helper.getPref("lName"));
                                // Values are read back from PrefsHelper rather than from the JSON.
                                // The name joins first and last name with a space, and each other
                                // value gets a leading "-", so a mobile of "5551234" shows as
                                // "-5551234".
                                txtName.setText(helper.getPref("fName")+" "+helper.getPref("lName"));
                                txtEmail.setText("-"+helper.getPref("email"));
                                txtMobile.setText("-"+helper.getPref("mobile"));
                                txtCarNo.setText("-"+helper.getPref("car_registration_no"));
                                txtAddress.setText("-"+helper.getPref("address"));
                                txtCity.setText("-"+helper.getPref("city"));
                                txtPincode.setText("-"+helper.getPref("pincode"));
                                txtModelName.setText("-"+helper.getPref("model_name"));
                                // Picasso shows default_user until the saved image URL has loaded,
                                // and keeps it if the load fails.
                                Picasso.with(getActivity()).load(helper.getPref("profile_image")+"").placeholder(R.drawable.default_user).into(imageProfile);
                            }
                        } catch (Exception e) {
                            Log.d("exception", e.getLocalizedMessage());
                        }
                        Log.d("onResponse 1", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error is only logged and closes the dialog. The value views
                // keep their empty layout state.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (dialogL != null)
                    dialogL.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // JsonRequest sends jsonobj as the body, so this empty map adds no form fields.
                HashMap<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Every request carries a JSON content type and the accessToken taken from
                // SplashActivity.deviceEncryptedToken at the moment the headers are built.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };
        // The request goes to ApplicationController's shared queue under the tag "json_obj_req".
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mPrefs = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();
    }
}
