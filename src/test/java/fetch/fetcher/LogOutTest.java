/*
 * Tests logging out from both main screens, through the navigation drawer of New_Main_Activity and
 * the menu list of the older MainActivity. Each path shows a confirmation dialog. confirmLogOut
 * presses its logout button and expects the sign-in screen to start and the current screen to
 * finish. It then builds the splash screen to check that it also goes to sign-in rather than the
 * main screen.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Presses the confirmation's LOGOUT button and checks that sign-in opens, now and at the next start.
    private static void confirmLogOut(Activity screen) throws Exception {
        // The logout action sits on the dialog's negative button, labelled are_you_logout_food;
        // the drawer test shows that the positive button does not log out.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Util_Static.are_you_logout_food, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        shadowOf(screen).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A fresh splash screen going to sign-in shows that the logout outlasts the screen that
        // performed it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void drawerEntryLogsOutAfterConfirmation() throws Exception {
        Activity main = TestSupport.signIn("courier@example.com", "password1");
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Util_Static.sure_logout_foodcourt, shadowOf(dialog).getMessage().toString());
        shadowOf(main).clearNextStartedActivities();
        // Pressing the positive button leaves the user signed in: the screen stays open and
        // remember is still true in the preferences.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals(Boolean.TRUE, new PrefsHelper(main).getPref("remember"));

        // The drawer entry is chosen a second time so that this dialog's logout button can be
        // pressed.
        nav.getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        confirmLogOut(main);
    }

    @Test
    public void olderMainScreenMenuLogsOut() throws Exception {
        TestSupport.signIn("courier@example.com", "password1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.MenuList);
        // Item 6 of the older screen's menu list is the entry that brings up the logout
        // confirmation.
        shadowOf(menu).performItemClick(6);
        confirmLogOut(main);
    }
}
