/*
 * Tests the sign-in screen against a CourierServer, building it in setUp and keeping its
 * controller so that a test can drive its lifecycle. The checks cover input refused on the screen
 * (empty password, malformed email, no known position) and a wrong password refused by the server.
 * They also check what a successful sign-in stores in preferences and shows in the drawer, and
 * that location updates stop when the screen is destroyed. The last one is how the answers to the
 * phone-state and location permission requests are kept apart.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private CourierServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.device();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        // Clearing here leaves the queue holding only the activities that the test itself causes.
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
        // An empty password is refused on the screen with a toast, so the check needs no wait.
        assertEquals(Util_Static.cant_blank, ShadowToast.getTextOfLatestToast());

        clickLogin("courier@example.com", "wrong");
        // A wrong password reaches the server, so the test waits for the error toast the server's
        // answer produces.
        assertTrue(TestSupport.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast())));

        Activity main = TestSupport.signIn(login, "courier@example.com", "password1");
        assertTrue(main instanceof New_Main_Activity);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Lukas Meier", ((TextView) nav.getHeaderView(0).findViewById(R.id.txtNamee)).getText().toString());
        // After sign-in, the preferences hold the courier id, the remember flag and the push
        // token, but no password.
        PrefsHelper prefs = new PrefsHelper(main);
        assertEquals("DB1001", prefs.getPref("id"));
        assertEquals(Boolean.TRUE, prefs.getPref("remember"));
        // The stored regId must equal what FirebaseInstanceId returns from getToken called with
        // two empty strings.
        assertEquals(FirebaseInstanceId.getInstance().getToken("", ""), prefs.getPref("regId"));
        assertNull(prefs.getPref("password"));

        // Destroying the screen must remove it from the location manager's update listeners.
        controller.pause().stop().destroy();
        LocationManager manager = (LocationManager) login.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(login));
    }

    @Test
    public void aRefusedPhonePermissionIsNotTakenForLocationAndStillStopsTheSignIn() {
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // With both permissions denied, building the screen leaves the location request's dialog
        // as the latest dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(phone[0], location[0]);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the location request, made while the phone one is open, is answered at once
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // A denied phone-state answer must not open a new dialog, so the latest dialog is still
        // the one shown before it.
        login.onRequestPermissionsResult(LoginActivity.PERMISSIONS_REQUEST_PHONE_STATE, phone,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());

        // Location is granted and answered with its own request code, so the later sign-in is
        // stopped by the phone denial alone, shown as the permission-required dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        login.onRequestPermissionsResult(LoginActivity.PERMISSION_REQUEST_LOCATION, location,
                new int[]{PackageManager.PERMISSION_GRANTED});
        clickLogin("courier@example.com", "password1");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(asked, refused);
        assertEquals(Util_Static.permission_req_foodcourt, shadowOf(refused).getTitle().toString());
    }

    @Test
    public void refusesABadEmailAndAMissingPosition() {
        clickLogin("courier@example", "password1");
        assertEquals(Util_Static.Invalid_emailId_mcom, ShadowToast.getTextOfLatestToast());

        LocationManager manager = (LocationManager) login.getSystemService(Context.LOCATION_SERVICE);
        // With no last known position from either GPS or network, a well-formed sign-in is refused
        // on the screen with location_cant_foodcourt.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        clickLogin("courier@example.com", "password1");
        assertEquals(Util_Static.location_cant_foodcourt, ShadowToast.getTextOfLatestToast());
    }
}
