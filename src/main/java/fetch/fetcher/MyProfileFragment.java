/*
 * Shows the signed-in delivery person's profile from values stored through PrefsHelper: name and
 * photo in a header, and contact and vehicle details in labelled rows. onCreateView builds the
 * header and sets two controls to open EditProfileActivity. onResume reads the stored values again
 * and refills the header and rows, so edits saved on that screen appear on return. Row values are
 * set as hints, not as editable text.
 */
package fetch.fetcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

public class MyProfileFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; onResume finds the rows in it, which works because the
     * fragment lifecycle runs onCreateView before onResume.
     */
    View myProfileFragment;

    /**
     * Filled from preferences by getLoginValues; onResume puts each one into a row as its hint.
     */
    private String  mobileNum, userEmail, userVehicleRegistrationId,
            userVehicleModelNo, userAddress, userCity, userZipCode;
    private TextView profileName;
    private ImageView profileImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myProfileFragment = inflater.inflate(R.layout.myprofilefragment, null, false);
        getLoginValues();


        profileName = myProfileFragment.findViewById(R.id.txt_profile_name);
        profileImage = myProfileFragment.findViewById(R.id.img_img_profile);
        loadNavHeader();

        Button btnEdit = myProfileFragment.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The rleditprofile area opens the same edit screen as the button.
        RelativeLayout rlprofileIcon =  myProfileFragment.findViewById(R.id.rleditprofile);
        rlprofileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                getActivity().startActivity(intent);
            }
        });
        return myProfileFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNavHeader();
        // Reads the values again after the call in onCreateView, so values changed while away are
        // picked up.
        getLoginValues();
        assignText(myProfileFragment.findViewById(R.id.profile_input_phone), Util_Static.fc_mobile,mobileNum);
        assignText(myProfileFragment.findViewById(R.id.profile_input_email), Util_Static.email_id_food, userEmail);
        assignText(myProfileFragment.findViewById(R.id.profile_input_VehicleId), Util_Static.vehicle_registration_foodcourt, userVehicleRegistrationId);
        assignText(myProfileFragment.findViewById(R.id.profile_input_Vehicle_model), Util_Static.vehicle_model_name_foodcourt, userVehicleModelNo);
        assignText(myProfileFragment.findViewById(R.id.profile_input_address), Util_Static.address_food, userAddress);
        assignText(myProfileFragment.findViewById(R.id.profile_input_city), Util_Static.city_food, userCity);
        assignText(myProfileFragment.findViewById(R.id.profile_input_zip), Util_Static.Pincode, userZipCode);


    }

    /**
     * Loads the stored profile image URL into profileImage, only when the URL is non-empty and the
     * view exists.
     */
    private void getUpdatedImage() {
        String profileImageUrl = (String) new PrefsHelper(getActivity()).getPref("profile_image");

        if (!profileImageUrl.equalsIgnoreCase("") && profileImage != null) {
            Picasso.with(getActivity()).load(profileImageUrl).placeholder(R.drawable.default_user).into(profileImage);
        }


    }

    /**
     * Header name is fName and lName joined by a space; with an empty image URL the image view is
     * left unchanged, and otherwise default_user shows while the image loads.
     */
    private void loadNavHeader() {
        String fName = (String) new PrefsHelper(getActivity()).getPref("fName");
        String lName = (String) new PrefsHelper(getActivity()).getPref("lName");
        String name = fName + " " + lName;
        profileName.setText(name);


        String profileImageUrl = (String) new PrefsHelper(getActivity()).getPref("profile_image");
        System.out.println("===== imageurl : " + profileImageUrl);
        if (!profileImageUrl.equalsIgnoreCase("")) {
            Picasso.with(getActivity()).load(profileImageUrl).placeholder(R.drawable.default_user).into(profileImage);
        }

    }

    /**
     * root is a row layout with its own title and input_text views; the value goes in as a hint,
     * so the field's text stays empty.
     */
    void assignText(View root, String title, String valueText) {
        ((TextView) root.findViewById(R.id.title)).setText(title);
        ((EditText) root.findViewById(R.id.input_text)).setHint(valueText);

    }

    /**
     * Each key is read through a new PrefsHelper. An exception stops the remaining reads, so later
     * fields keep their previous values, or null on the first call.
     */
    public void getLoginValues() {
        try {
            mobileNum = (String) new PrefsHelper(getActivity()).getPref("mobile");
            userEmail = (String) new PrefsHelper(getActivity()).getPref("email");
            userVehicleRegistrationId= (String) new PrefsHelper(getActivity()).getPref("car_registration_no");
            userVehicleModelNo= (String) new PrefsHelper(getActivity()).getPref("model_name");
            userAddress= (String) new PrefsHelper(getActivity()).getPref("address");
            userCity= (String) new PrefsHelper(getActivity()).getPref("city");
            userZipCode= (String) new PrefsHelper(getActivity()).getPref("pincode");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
