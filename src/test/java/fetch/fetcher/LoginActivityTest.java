package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private CourierServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.device();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void clickLogin(String email, String password) {
        ((TextView) login.findViewById(R.id.login_email_id)).setText(email);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btnLoginClick).performClick();
    }

    @Test
    public void refusesAnEmptyPasswordThenSignsInAndShowsTheNameInTheDrawer() throws Exception {
        clickLogin("courier@example.com", "");
        assertEquals(Util_Static.cant_blank, ShadowToast.getTextOfLatestToast());

        clickLogin("courier@example.com", "wrong");
        assertTrue(TestSupport.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast())));

        Activity main = TestSupport.signIn(login, "courier@example.com", "password1");
        assertTrue(main instanceof New_Main_Activity);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Lukas Meier", ((TextView) nav.getHeaderView(0).findViewById(R.id.txtNamee)).getText().toString());
        PrefsHelper prefs = new PrefsHelper(main);
        assertEquals("DB1001", prefs.getPref("id"));
        assertEquals(Boolean.TRUE, prefs.getPref("remember"));
        assertEquals(FirebaseInstanceId.getInstance().getToken("", ""), prefs.getPref("regId"));
    }

    @Test
    public void refusesABadEmailAndAMissingPosition() {
        clickLogin("courier@example", "password1");
        assertEquals(Util_Static.Invalid_emailId_mcom, ShadowToast.getTextOfLatestToast());

        LocationManager manager = (LocationManager) login.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        clickLogin("courier@example.com", "password1");
        assertEquals(Util_Static.location_cant_foodcourt, ShadowToast.getTextOfLatestToast());
    }
}
