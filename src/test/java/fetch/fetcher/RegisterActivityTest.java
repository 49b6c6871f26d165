/*
 * Tests registration reached from LoginActivity's new-user link. A valid form creates a courier on
 * the local CourierServer, finishes the screen, and the new courier can then sign in from the same
 * login screen. Invalid forms are refused with a toast: field checks answer at once, while a taken
 * email is only refused after the server replies. fill writes its values into FIELDS by index and
 * then presses register, so the order of the values must match FIELDS.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * fill matches its values to these ids by index, so each call must pass at least eight values;
     * fewer throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] FIELDS = {R.id.reg_first_name, R.id.reg_last_name, R.id.reg_email_id, R.id.reg_mobile,
            R.id.reg_password, R.id.reg_confirm_password, R.id.reg_vehicle_registration, R.id.reg_vehicle_model};

    private CourierServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.device();
        // The login screen is built after startServer and device, so its later sign-in goes to
        // this server with permissions granted.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RegisterActivity openRegister() throws Exception {
        TextView newUser = login.findViewById(R.id.clickRegister);
        assertEquals(View.VISIBLE, newUser.getVisibility());
        assertEquals(Util_Static.new_user_foodcourt, newUser.getText().toString());
        // Earlier started intents are cleared so getNextStartedActivity returns the one this click
        // starts.
        shadowOf(login).clearNextStartedActivities();
        newUser.performClick();
        return TestSupport.launch(shadowOf(login).getNextStartedActivity());
    }

    private static void fill(RegisterActivity register, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) register.findViewById(FIELDS[i])).setText(values[i]);
        }
        register.findViewById(R.id.btnRegisterClick).performClick();
    }

    @Test
    public void registersACourierWhoThenSignsIn() throws Exception {
        RegisterActivity register = openRegister();
        // The vehicle-model field's hint appears in brackets in texts, because the field is empty.
        // It is followed directly by the register button and the sign-in link.
        assertTrue(TestSupport.texts(register.getWindow().getDecorView()).contains(
                "[" + Util_Static.vehicle_model_name_foodcourt + "*]\n" + Util_Static.register_foodcourt + "\n"
                        + Util_Static.already_account_singin_foodcourt));

        fill(register, "Anna", "Weber", "anna@example.com", "+41 76 555 11 22", "secret99", "secret99", "ZH 777",
                "Fiat Panda");
        // The screen finishes only after the server accepts. The server gives the new courier the
        // id DB1003.
        assertTrue(TestSupport.waitFor(register::isFinishing));
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        JSONObject added = server.courier("DB1003");
        assertEquals("+41 76 555 11 22 ZH 777 Fiat Panda", added.getString("mobile") + " "
                + added.getString("car_registration_no") + " " + added.getString("vehicle_model_name"));

        // Signing in on the same login screen that opened registration checks the new account end
        // to end, down to the drawer header name.
        Activity main = TestSupport.signIn(login, "anna@example.com", "secret99");
        assertTrue(main instanceof New_Main_Activity);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Anna Weber", ((TextView) nav.getHeaderView(0).findViewById(R.id.txtNamee)).getText().toString());
    }

    @Test
    public void refusesEmptyFieldsBadEmailsDifferentPasswordsAndATakenEmail() throws Exception {
        RegisterActivity register = openRegister();
        // Each of the first four forms breaks exactly one check, and its toast shows at once, so
        // no wait is needed. The mobile number "1" passes these local checks.
        fill(register, "", "Weber", "anna@example.com", "1", "secret99", "secret99", "ZH 777", "Panda");
        assertEquals(Util_Static.please_enter_first_name, ShadowToast.getTextOfLatestToast());
        fill(register, "Anna", "Weber", "anna@example.com", "1", "secret99", "secret99", "ZH 777", "");
        assertEquals(Util_Static.invalid_vehicle_model_n_foodcourt, ShadowToast.getTextOfLatestToast());
        fill(register, "Anna", "Weber", "anna@", "1", "secret99", "secret99", "ZH 777", "Panda");
        assertEquals(Util_Static.Invalid_emailId_mcom, ShadowToast.getTextOfLatestToast());
        fill(register, "Anna", "Weber", "anna@example.com", "1", "secret99", "secret98", "ZH 777", "Panda");
        assertEquals(Util_Static.pass_not_match_foodcourt, ShadowToast.getTextOfLatestToast());

        fill(register, "Anna", "Weber", "courier@example.com", "1", "secret99", "secret99", "ZH 777", "Panda");
        // The taken email is only refused after the server replies, hence the wait. The screen
        // must stay open afterwards.
        assertTrue(TestSupport.waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(register.isFinishing());

        // The sign-in link finishes the screen straight away, with no request.
        register.findViewById(R.id.clickSignIn).performClick();
        assertTrue(register.isFinishing());
    }
}
