/*
 * The launcher. It reads the app's settings (res/values/settings.xml) into WebApiConstant, then
 * opens New_Main_Activity when a courier is signed in, passing on the extras it was started with
 * (a tapped notification's message, orderId and notifyType), else LoginActivity, and finishes.
 */
package fetch.fetcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Sent by every request as its accessToken header.
     */
    public static String deviceEncryptedToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebApiConstant.baseUrlNormal = getString(R.string.base_url);
        WebApiConstant.directionsUrl = getString(R.string.directions_url);
        WebApiConstant.AppID = getString(R.string.app_id);
        WebApiConstant.appLang = getString(R.string.app_lang);
        WebApiConstant.is_Signup_from_delivery = getString(R.string.signup_from_delivery);
        WebApiConstant.REQUEST_SEND_TO_RESTRA_ADMIN = getString(R.string.request_send_to_admin);

        Intent intent;
        if (Boolean.TRUE.equals(new PrefsHelper(this).getPref("remember"))) {
            intent = new Intent(this, New_Main_Activity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
