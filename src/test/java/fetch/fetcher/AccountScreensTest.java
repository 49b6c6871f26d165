/*
 * Robolectric tests that drive the courier account screens end to end against a CourierServer
 * started fresh before each test and stopped after it. Each test signs in as the same courier and
 * opens a screen, mostly from the navigation drawer. It then types into the widgets, clicks and
 * flushes the main looper. Finally it checks what the user sees, such as toasts, dialogs and
 * texts, and what the server has recorded. Asynchronous replies are awaited through
 * TestSupport.waitFor rather than by a fixed delay, so each check holds only once the request has
 * completed.
 */
package fetch.fetcher;

import static fetch.fetcher.TestSupport.launch;
import static fetch.fetcher.TestSupport.signIn;
import static fetch.fetcher.TestSupport.texts;
import static fetch.fetcher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * A new server per test keeps edits from one test, such as a changed password or city, out of
     * the next.
     */
    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * These credentials are expected to land on the drawer-based main screen; the cast fails the
     * test if sign-in ends anywhere else.
     */
    private static New_Main_Activity signedIn() throws Exception {
        return (New_Main_Activity) signIn("courier@example.com", "password1");
    }

    /**
     * Selects the drawer entry and then idles the main looper so the fragment change is applied.
     * It returns the hosting activity, because the fragment's views are found through it.
     */
    private static Activity open(int entry) throws Exception {
        New_Main_Activity main = signedIn();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(entry));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Each profile row is an included layout whose EditText has the id input_text, so the row id
     * is looked up first and the inner id inside it.
     */
    private static void type(Activity screen, int row, String text) {
        ((EditText) screen.findViewById(row).findViewById(R.id.input_text)).setText(text);
    }

    private static String hint(Activity screen, int row) {
        return ((EditText) screen.findViewById(row).findViewById(R.id.input_text)).getHint().toString();
    }

    /**
     * The idle after the click runs any work the click posted to the main thread before the test
     * checks the result.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String opened(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // launch.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void editedProfileReachesTheServerAndShowsOnReturn() throws Exception {
        Activity main = open(R.id.nav_profile);
        // The profile rows show the server's values as hints, here the courier's stored city.
        assertEquals("Zürich", hint(main, R.id.profile_input_city));
        click(main, R.id.rleditprofile);
        assertEquals(EditProfileActivity.class.getName(), opened(main));
        click(main, R.id.btnEdit);
        // The edit button starts the edit screen again; that intent is kept so the edit screen can
        // be launched twice with the same extras.
        Intent toEdit = shadowOf(main).getNextStartedActivity();

        Activity edit = launch(toEdit);
        String shown = texts(edit.getWindow().getDecorView());
        // The decor view text lists the header, the first-name label and then the prefilled name,
        // each on its own line.
        assertTrue(shown, shown.startsWith(Util_Static.pageEditprofile + "\n" + Util_Static.first_name_food
                + "\nLukas\n"));
        assertTrue(shown, shown.contains(Util_Static.Pincode + "\n8004\n" + Util_Static.dir_save_btn));
        // An empty city is refused first. Restoring it and then clearing the phone shows the phone
        // message, so each rule is checked on its own.
        type(edit, R.id.profile_input_city, "");
        click(edit, R.id.btnSave);
        assertEquals(Util_Static.Please_enter_city_socialapp, ShadowToast.getTextOfLatestToast());
        type(edit, R.id.profile_input_city, "Basel");
        type(edit, R.id.profile_input_phone, "");
        click(edit, R.id.btnSave);
        assertEquals(Util_Static.invalid_phone_foodcourt, ShadowToast.getTextOfLatestToast());
        type(edit, R.id.profile_input_phone, "+41 61 555 12 12");
        click(edit, R.id.btnSave);
        // Finishing marks a successful save; the server's stored courier is then read back to
        // confirm both edited values arrived.
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("Basel", server.courier("DB1001").getString("city"));
        assertEquals("+41 61 555 12 12", server.courier("DB1001").getString("mobile"));

        // Back on the main screen as the system brings it back once the edit screen has closed
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pausing through resuming replays the return to the main screen, so the profile is shown
        // again with the saved city and phone as its new hints.
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Basel", hint(main, R.id.profile_input_city));
        assertEquals("+41 61 555 12 12", hint(main, R.id.profile_input_phone));

        Activity again = launch(toEdit);
        // The back arrow on the edit screen only finishes, with no request sent.
        click(again, R.id.back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void contactMessageReachesTheAdminAndAnEmptySubjectIsRefused() throws Exception {
        Activity main = open(R.id.nav_contact_admin);
        assertEquals("courier@example.com", ((TextView) main.findViewById(R.id.edtEmailAddress)).getText().toString());
        ((TextView) main.findViewById(R.id.edtComment)).setText("The scanner is broken");
        click(main, R.id.btnSubmit);
        // With a comment but no subject, the subject prompt is toasted and nothing is sent.
        assertEquals(Util_Static.enter_subject_foodcourt, ShadowToast.getTextOfLatestToast());

        ((TextView) main.findViewById(R.id.edtSub)).setText("Scanner");
        click(main, R.id.btnSubmit);
        String sent = WebApiConstant.REQUEST_SEND_TO_RESTRA_ADMIN;
        // Success is seen as the confirmation text that SplashActivity stores in WebApiConstant,
        // read into a local so the lambda can use it.
        assertTrue(waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.messages().length());
        JSONObject message = server.messages().getJSONObject(0);
        assertEquals("DB1001", message.getString("deliveryboyId"));
        assertEquals("Scanner", message.getString("subject"));
        assertEquals("The scanner is broken", message.getString("comment"));
        assertEquals("Lukas", message.getString("firstname"));
        // After a sent message, both the subject and comment fields are cleared.
        assertEquals("", ((TextView) main.findViewById(R.id.edtSub)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.edtComment)).getText().toString());
    }

    @Test
    public void passwordChangeNeedsTheRightOldPasswordAndTheNewOneSignsIn() throws Exception {
        Activity main = open(R.id.nav_resetpassword);
        EditText old = main.findViewById(R.id.edtOldPassword);
        EditText fresh = main.findViewById(R.id.edtNewPassword);
        EditText confirm = main.findViewById(R.id.edtConfirmPassword);
        old.setText("short12");
        click(main, R.id.btnLoginClick);
        // "short12" has seven characters and is refused by the length rule before the other fields
        // are checked.
        assertEquals(Util_Static.password_char_limit, ShadowToast.getTextOfLatestToast());
        old.setText("wrongpass1");
        fresh.setText("newsecret9");
        confirm.setText("newsecret8");
        click(main, R.id.btnLoginClick);
        assertEquals(Util_Static.pass_not_match_foodcourt, ShadowToast.getTextOfLatestToast());

        confirm.setText("newsecret9");
        click(main, R.id.btnLoginClick);
        // ProgressDialog is itself an AlertDialog, so the wait ends only when a newer dialog
        // replaces the progress one, here the server's refusal.
        assertTrue(waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Old password is incorrect", shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refused change leaves the stored password untouched.
        assertEquals("password1", server.courier("DB1001").getString("password"));

        old.setText("password1");
        click(main, R.id.btnLoginClick);
        // The wait also needs a dialog other than the earlier refusal, because that one is still
        // the latest until the new reply arrives.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refused
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        assertEquals(Util_Static.foodcourt_password_changes_success,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On success, all three password fields are emptied; joining their texts checks that in a
        // single assertion.
        assertEquals("", old.getText().toString() + fresh.getText() + confirm.getText());

        // Signing in with the new password proves that the server stored it.
        assertTrue(signIn("courier@example.com", "newsecret9") instanceof New_Main_Activity);
    }

    @Test
    public void historyListsDeliveredOrdersFiltersCashRefusesAWrongRangeAndOpensARow() throws Exception {
        // Giving AP1004 its own currency shows that each row prints its order's currency symbol,
        // while the other rows keep €.
        server.order("AP1004").getJSONObject("order_details").put("currency", "CHF");
        Activity main = open(R.id.nav_delivery_history);
        ListView list = main.findViewById(R.id.myRequestList);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        shadowOf(list).populateItems();
        String rows = texts(list);
        assertTrue(rows, rows.contains("#AP1004\nTrattoria Limmat\n"));
        // Rows come out as amount, then number, then restaurant; AP1004 is listed first.
        assertTrue(rows, rows.startsWith("CHF34.81\n#AP1004"));
        assertTrue(rows, rows.contains("€27.78\n#AP1005\nLangstrasse Kebab House\n"));
        assertTrue(rows, rows.contains("€51.62\n#AP1006\nSushi Enge\n"));

        ((Spinner) main.findViewById(R.id.spinner1)).setSelection(1);
        // Choosing spinner entry 1 leaves AP1004 as the only row.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        shadowOf(list).populateItems();
        assertTrue(texts(list).startsWith("CHF34.81\n#AP1004"));

        click(main, R.id.to);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null,
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Choosing tomorrow as the end date is refused with the start-date message.
        assertEquals(Util_Static.start_date_should_not_foodcourt, ShadowToast.getTextOfLatestToast());

        shadowOf(list).performItemClick(0);
        String details = texts(launch(shadowOf(main).getNextStartedActivity()).getWindow().getDecorView());
        assertTrue(details, details.contains("AP1004\n") && details.contains(Util_Static.grand_total_food + "\nCHF34.81\n"));
        // getCalculatedDate shifts a date written in the given pattern by the given number of
        // days, here back by seven.
        assertEquals("2026-12-11", MyOrderHistoryFragment.getCalculatedDate("2026-12-18", "yyyy-MM-dd", -7));
    }

    @Test
    public void olderMainScreenMenuOpensEachScreenAndItsProfileComesFromTheServer() throws Exception {
        signedIn();
        // The city is changed on the server after sign-in, so the older screen's profile must have
        // fetched it instead of reusing earlier data.
        server.courier("DB1001").put("city", "Winterthur");
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = old.findViewById(R.id.MenuList);
        // Seven entries: the six screens listed below plus logout at position 6.
        assertEquals(7, menu.getAdapter().getCount());
        Class<?>[] screens = {HomeFragment.class, MyCurrentOrderHistory.class, MyOrderHistoryFragment.class,
                ProfileFragment.class, ContactUSFragment.class, ResetFragment.class};
        // Walks the six screen entries from last to first. Each entry must set the header to its
        // menu text and place the matching fragment class in frame_container.
        for (int i = screens.length - 1; i >= 0; i--) {
            shadowOf(menu).performItemClick(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView title = old.findViewById(R.id.txtHeaderFragment);
            assertEquals(menu.getAdapter().getItem(i), title.getText().toString());
            assertEquals(screens[i], old.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
        // The logout entry asks for confirmation first, and the positive button is pressed to
        // confirm.
        shadowOf(menu).performItemClick(6);
        assertEquals(Util_Static.sure_logout_foodcourt,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        shadowOf(menu).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        TextView city = old.findViewById(R.id.txtCity);
        // The profile fields print with a leading dash, so the fetched city appears as
        // "-Winterthur" once the reply is in.
        assertTrue(waitFor(() -> city.getText().toString().equals("-Winterthur")));
        assertEquals("Lukas Meier", ((TextView) old.findViewById(R.id.textName)).getText().toString());
        assertEquals("-ZH 123456", ((TextView) old.findViewById(R.id.txtCarNo)).getText().toString());
        click(old, R.id.btnEdit);
        assertEquals(EditProfileActivity.class.getName(), opened(old));
        assertFalse(old.isFinishing());
    }
}
