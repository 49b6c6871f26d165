/*
 * Tests the forgotten-password screen opened from the sign-in screen, against a CourierServer for
 * each test. A valid email makes the server replace the courier's password, and the new password,
 * read back from the server, must sign in. A malformed email is refused on the screen, an unknown
 * one by the server, and back closes the screen.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    private CourierServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.device();
        // The sign-in screen is kept in a field because the forgot link is on it and the first
        // test signs in on it again.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ForgetActivity openForget() throws Exception {
        // Clearing first makes getNextStartedActivity return the screen that the forgot link
        // starts.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.clickForget).performClick();
        return TestSupport.launch(shadowOf(login).getNextStartedActivity());
    }

    private void submit(ForgetActivity forget, String email) {
        ((TextView) forget.findViewById(R.id.forget_email_id)).setText(email);
        forget.findViewById(R.id.btnSubmitClick).performClick();
    }

    @Test
    public void sendsANewPasswordThatSignsIn() throws Exception {
        ForgetActivity forget = openForget();
        String shown = TestSupport.texts(forget.getWindow().getDecorView());
        // The title and the email prompt must appear together, in that order, in the screen's
        // text.
        assertTrue(shown, shown.contains(Util_Static.forgot_password_food + "\n[" + Util_Static.ENTER_EMAILID));
        assertTrue(shown, shown.contains(Util_Static.submit_pass_foodcourt));

        submit(forget, "courier@example.com");
        assertTrue(TestSupport.waitFor(forget::isFinishing));
        assertEquals(Util_Static.your_new_password_email_food, ShadowToast.getTextOfLatestToast());
        // The new password is read from the server's courier record; it must differ from the old
        // one and must sign in.
        String sent = server.courier("DB1001").getString("password");
        assertNotEquals("password1", sent);

        assertTrue(TestSupport.signIn(login, "courier@example.com", sent) instanceof New_Main_Activity);
    }

    @Test
    public void refusesABadOrUnknownEmailAndGoesBack() throws Exception {
        ForgetActivity forget = openForget();
        submit(forget, "courier.example.com");
        // A malformed email is refused at once with a toast, without waiting on the server.
        assertEquals(Util_Static.Invalid_emailId_mcom, ShadowToast.getTextOfLatestToast());

        submit(forget, "nobody@example.com");
        // An unknown but well-formed email passes the format check, so the toast changes only when
        // the server answers; the test waits for that change before reading the server's message.
        assertTrue(TestSupport.waitFor(() -> !Util_Static.Invalid_emailId_mcom.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("No courier is registered with this email", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        forget.findViewById(R.id.back).performClick();
        assertTrue(forget.isFinishing());
    }
}
