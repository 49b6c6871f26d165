/*
 * Checks SplashActivity's routing. With no remembered sign-in, it copies the base URL, app id and
 * signup flag into WebApiConstant, opens LoginActivity and finishes. With the remember preference
 * set, it opens New_Main_Activity and passes the notification extras on unchanged.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void readsTheSettingsAndOpensSignInWhenNobodyIsSignedIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Both values come from string resources, so the asserts compare them with the same
        // resources.
        assertEquals(splash.getString(R.string.base_url), WebApiConstant.baseUrlNormal);
        assertEquals(splash.getString(R.string.app_id), WebApiConstant.AppID);
        // is_Signup_from_delivery is set to the string "1" rather than a boolean.
        assertEquals("1", WebApiConstant.is_Signup_from_delivery);
    }

    @Test
    public void opensTheMainScreenWithTheNotificationsExtrasWhenSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The remember preference being true is what routes the splash screen to the main screen
        // instead of sign-in.
        new PrefsHelper(app).savePref("remember", true);
        Intent tap = new Intent(app, SplashActivity.class).putExtra("message", "New order")
                .putExtra("orderId", "AP1001").putExtra("notifyType", "new_order");

        // The intent carries the same extras a tapped new-order notification would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(New_Main_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("AP1001", next.getStringExtra("orderId"));
        assertEquals("New order", next.getStringExtra("message"));
        assertEquals("new_order", next.getStringExtra("notifyType"));
    }
}
