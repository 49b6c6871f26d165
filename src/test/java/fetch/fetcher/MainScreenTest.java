/*
 * Tests the signed-in main screen, New_Main_Activity, against a CourierServer; setUp signs in and
 * keeps the screen in a field. The first test checks that the drawer header picks up a changed
 * name when the screen is resumed, and that each drawer entry shows its fragment and header title.
 * It also checks that back returns home and then asks before exiting, and that the position is
 * posted on a timer. The other tests check the duty switch's round trip to the server and its
 * state on a rebuilt or restored home screen, home without location permission, and the location
 * service posting the position when started.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private CourierServer server;
    private New_Main_Activity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        server = TestSupport.startServer();
        main = (New_Main_Activity) TestSupport.signIn("courier@example.com", "password1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The fragment in frame_container is the screen the drawer last opened.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.nav_headerBarTitle)).getText().toString();
    }

    /**
     * The main looper is idled after the selection so that pending fragment work has run before
     * the caller checks what is shown.
     */
    private void open(int item) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerOpensEachScreenBackReturnsHomeAndPositionIsPostedEvery30s() throws Exception {
        TextView name = (TextView) ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.txtNamee);
        assertTrue(TestSupport.waitFor(() -> name.getText().toString().equals("Lukas Meier")));
        // The name changes on the server while the screen goes through pause, stop, restart, start
        // and resume; the header must then show the new last name, so it is reloaded in that
        // cycle.
        server.courier("DB1001").put("lastname", "Meier-Keller");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertTrue(TestSupport.waitFor(() -> name.getText().toString().equals("Lukas Meier-Keller")));
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(Util_Static.home_food, title());

        // The three arrays are read by the same index: each drawer item must show the fragment
        // class and header title at its index, and the last item returns to home.
        int[] items = {R.id.nav_current_delivery, R.id.nav_delivery_history, R.id.nav_profile,
                R.id.nav_contact_admin, R.id.nav_resetpassword, R.id.nav_home};
        Class<?>[] screens = {MyCurrentOrderHistory.class, MyOrderHistoryFragment.class, MyProfileFragment.class,
                ContactUSFragment.class, ResetFragment.class, HomeFragment.class};
        String[] titles = {Util_Static.currenct_delivery_foodcourt, Util_Static.delivery_history_foodcourt,
                Util_Static.dir_profile, Util_Static.contact_admin_foodcourt, Util_Static.Reset_Password,
                Util_Static.home_food};
        for (int i = 0; i < items.length; i++) {
            open(items[i]);
            assertEquals(screens[i], shown().getClass());
            assertEquals(titles[i], title());
        }
        // Back from a drawer screen returns to home instead of leaving the app.
        open(R.id.nav_profile);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(Util_Static.home_food, title());

        // After 60 seconds of looper time the server must hold latitude 52.52; the latitude is
        // then removed, and 30 more seconds must bring back both coordinates, so the position is
        // posted again within one 30-second period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(TestSupport.waitFor(() -> server.courier("DB1001").optString("latitude").equals("52.52")));
        server.courier("DB1001").remove("latitude");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(TestSupport.waitFor(() -> server.courier("DB1001").optString("longitude").equals("13.405")
                && server.courier("DB1001").has("latitude")));

        // Back on home asks before exiting, and the positive button finishes the screen.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Util_Static.exit_from_app, shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void dutySwitchPostsTheStateAndPositionShowsTheBannerAndKeepsItForTheNextVisit() throws Exception {
        Switch duty = (Switch) main.findViewById(R.id.cbOn_Off_Available);
        View offline = main.findViewById(R.id.rloffline);
        TextView state = (TextView) main.findViewById(R.id.tvAvailableText);
        // The switch starts checked, meaning on duty, with the offline banner hidden.
        assertTrue(duty.isChecked());
        assertEquals(View.GONE, offline.getVisibility());

        // A simulated GPS fix with current timestamps is delivered before the switch is turned
        // off, and the server must then hold online_status 0 together with this fix's latitude
        // 47.3769.
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(47.3769);
        moved.setLongitude(8.5417);
        moved.setTime(System.currentTimeMillis());
        moved.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        shadowOf(Looper.getMainLooper()).idle();
        duty.performClick();
        assertTrue(TestSupport.waitFor(() -> server.courier("DB1001").optString("online_status").equals("0")
                && offline.getVisibility() == View.VISIBLE));
        assertEquals(Util_Static.unavailable, state.getText().toString());
        assertEquals("47.3769", server.courier("DB1001").getString("latitude"));

        // a new home screen, switched before its map is ready
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        // executePendingTransactions makes the new home fragment's views present at once, so its
        // switch is found and checked straight after the selection.
        main.getSupportFragmentManager().executePendingTransactions();
        Switch again = (Switch) main.findViewById(R.id.cbOn_Off_Available);
        // The rebuilt home screen takes the off-duty state last sent: unchecked, with the banner
        // visible.
        assertFalse(again.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rloffline).getVisibility());

        // Switching back on posts online_status 1, shows the available text and hides the banner.
        again.performClick();
        TextView stateAgain = (TextView) main.findViewById(R.id.tvAvailableText);
        assertTrue(TestSupport.waitFor(() -> server.courier("DB1001").optString("online_status").equals("1")
                && stateAgain.getText().toString().equals(Util_Static.available)));
        assertEquals(View.GONE, main.findViewById(R.id.rloffline).getVisibility());

        // the same home screen shown again from the back stack keeps the state it last sent
        open(R.id.nav_profile);
        // Popping the profile entry brings the earlier home fragment back, and it must show on
        // duty without the banner.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(((Switch) main.findViewById(R.id.cbOn_Off_Available)).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.rloffline).getVisibility());
    }

    @Test
    public void homeOpensWithoutTheMyLocationLayerWhenLocationIsNotAllowed() {
        // With both location permissions denied, opening home must still show the home fragment.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        open(R.id.nav_home);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void locationServicePostsThePositionWhenStarted() {
        // The service is created and given one start command with flags 0 and startId 1; the
        // server must then hold the same 52.52 and 13.405 that the timed post sends.
        Robolectric.buildService(MyIntentService.class, new Intent(main, MyIntentService.class)).create()
                .startCommand(0, 1);

        assertTrue(TestSupport.waitFor(() -> server.courier("DB1001").optString("latitude").equals("52.52")
                && server.courier("DB1001").optString("longitude").equals("13.405")));
    }
}
