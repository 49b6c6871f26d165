/*
 * Signs in as a courier who already holds an order and checks the current-delivery list, its
 * pull-to-refresh and its hand-off to the route screen. The test opens the drawer entry and checks
 * that exactly one row shows the held order. It then changes that order's status on the local
 * CourierServer only, fires the refresh and expects the row to show the new status. Tapping the
 * row must start AgentRouteActivity at the step for that status. Each test gets its own server
 * from setUp, which must run before sign-in, and tearDown stops it.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class MyCurrentOrderHistoryTest {

    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        // startServer runs SplashActivity, which copies the settings into WebApiConstant, and then
        // points baseUrlNormal at this server's port. Signing in before this call would send the
        // login request elsewhere.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port and its order data, so the next test starts from a
        // fresh server.
        server.stop();
    }

    /** Opens a drawer entry as a tap on it does, and waits until its requests are answered. */
    static void open(Activity main, int entry) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        // performIdentifierAction runs the drawer's item listener just as a tap would. settle then
        // idles until the progress dialog shown for the request has closed.
        settle();
    }

    /** Waits until no progress dialog shows. */
    static void settle() {
        // ShadowDialog keeps every dialog shown so far, so this waits until none of them is still
        // showing. waitFor gives up after 800 rounds of 25 ms, about 20 seconds, and the assert
        // then fails.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
    }

    static View firstRow(RecyclerView list) {
        // The list is measured and laid out at 1080 by 1920 so the adapter binds row 0. Without a
        // layout, findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void listsTheHeldOrderRefreshesAndResumesItAtItsStep() throws Exception {
        Activity main = TestSupport.signIn("second@example.com", "password2");
        open(main, R.id.nav_current_delivery);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_logindetails);
        View row = firstRow(list);
        assertEquals(1, list.getAdapter().getItemCount());
        String texts = TestSupport.texts(row);
        assertTrue(texts, texts.contains(Util_Static.booking_id_foodcourt + " AP1007"));
        assertTrue(texts, texts.contains("Trattoria Limmat"));
        assertTrue(texts, texts.contains("Julia Weber"));
        assertTrue(texts, texts.contains("Manessestrasse 85"));
        assertTrue(texts, texts.contains(Util_Static.order_pickup_foodcourt));

        // Only the server's copy changes here. The row keeps showing the pickup step until the
        // refresh below fetches the list again.
        server.order("AP1007").put("orderfetcherstatus", "on_the_way");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayoutlogindetails);
        // The refresh listener sits in SwipeRefreshLayout's private mListener field, so it is read
        // by reflection and called directly, in place of a pull-down gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
        // The list is laid out again because the refresh rebinds its rows; the earlier row view
        // would still hold the old status.
        row = firstRow(list);
        assertTrue(TestSupport.texts(row).contains(Util_Static.on_the_way));

        row.performClick();
        // Clicking the row stores the order's JSON in the static Util_Static.JobjectOrderDetails.
        // It also starts AgentRouteActivity with the server status as the fetcher_status extra.
        assertEquals("AP1007", Util_Static.JobjectOrderDetails.getString("_id"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("on_the_way", intent.getStringExtra("fetcher_status"));
        AgentRouteActivity route = TestSupport.launch(intent);
        // With status on_the_way, the route screen's step button must offer the arrival step
        // rather than the pickup step.
        assertEquals(Util_Static.ihave_arrive_foodcourt, ((Button) route.findViewById(R.id.btnStep)).getText().toString());
        texts = TestSupport.texts(route.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Julia Weber, Manessestrasse 85"));
        assertTrue(texts, texts.contains(Util_Static.plusCode + "8FVC9G8F+6W"));
    }
}
