/*
 * Drives the delivery-finish screen under Robolectric against a CourierServer that is started
 * before each test and stopped after it. Two helpers chain the real flow. onTheWay signs in and
 * opens the route screen from a push for AP1003. arrive presses the route's step button, confirms
 * the dialog and launches the finish screen that the route started. The tests then check what the
 * finish screen shows for cash and non-cash orders, whether Finished waits for the payment tick,
 * and how the server's order status and the following screens change.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class AgentJourneyFinishedTest {

    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        // A server is started before every test and stopped in tearDown, and the first two tests
        // put AP1003 at on_the_way themselves before opening anything.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The route screen of DB1001's AP1003 on the way, as the tap on its push opens it. */
    private static AgentRouteActivity onTheWay() throws Exception {
        // home signs in and builds the main screen from a push with notifyType on_the_way; that
        // screen starts the route screen itself, which is waited for and then launched.
        New_Main_Activity home = AgentRouteActivityTest.home("AP1003", "on_the_way");
        assertTrue(TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        return TestSupport.launch(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Taps the route's step button, accepts the confirmation with yes() and launches the activity
     * the route started; the order must already be on_the_way, so that the step button is the
     * arrival step and the started activity is the finish screen.
     */
    private static AgentJourneyFinished arrive(AgentRouteActivity route) throws Exception {
        route.findViewById(R.id.btnStep).performClick();
        AgentRouteActivityTest.yes();
        return TestSupport.launch(shadowOf(route).getNextStartedActivity());
    }

    @Test
    public void anOfferRejectedOnTheWayLeavesTheFinishWithItsOwnCashOrder() throws Exception {
        // The server must hold AP1003 at on_the_way so that the push opens the route at its
        // arrival step.
        server.order("AP1003").put("orderfetcherstatus", "on_the_way");
        AgentRouteActivity route = onTheWay();
        // A second push, a new_order offer for AP1002, arrives while the route is open; it is
        // declined with Cancel and the home screen goes back to its available view.
        New_Main_Activity offer = AgentRouteActivityTest.pushed("AP1002", "new_order");
        assertTrue(TestSupport.waitFor(() -> offer.findViewById(R.id.btnCancel).isShown()));
        offer.findViewById(R.id.btnCancel).performClick();
        assertTrue(TestSupport.waitFor(() -> offer.findViewById(R.id.rlAvailable).isShown()));
        // Arriving after the declined offer must still finish AP1003, not the offered AP1002.
        AgentJourneyFinished finish = arrive(route);

        // The trailing newlines in the checks below make each value end a line of the collected
        // text, so a value cannot match inside a longer one.
        String shown = TestSupport.texts(finish.getWindow().getDecorView());
        assertTrue(shown, shown.contains(Util_Static.booking_id_foodcourt + " AP1003\n")
                && shown.contains("€35.43\n") && shown.contains(Util_Static.cash_on_delivery_food + "\n"));
        // A cash order shows the payment check row, and Finished without the tick is refused with
        // a toast while the server status stays on_the_way.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.lipaymentcheck).getVisibility());
        finish.findViewById(R.id.btnFinished).performClick();
        assertEquals("Please check your payment status", ShadowToast.getTextOfLatestToast());
        assertEquals("on_the_way", server.order("AP1003").getString("orderfetcherstatus"));

        // The order details opened from the finish screen must belong to AP1003, with its grand
        // total, and must show nothing of the declined AP1002.
        finish.findViewById(R.id.vieworderDetails).performClick();
        OrderDetails details = TestSupport.launch(shadowOf(finish).getNextStartedActivity());
        String detailsShown = TestSupport.texts(details.getWindow().getDecorView());
        assertTrue(detailsShown, detailsShown.contains("AP1003\n") && detailsShown.contains(Util_Static.grand_total_food + "\n€35.43")
                && !detailsShown.contains("AP1002"));
    }

    @Test
    public void aTickedCashOrderFinishesAndLeavesCurrentDeliveries() throws Exception {
        server.order("AP1003").put("orderfetcherstatus", "on_the_way");
        AgentJourneyFinished finish = arrive(onTheWay());

        ((CheckBox) finish.findViewById(R.id.checkpaid)).setChecked(true);
        // With the paid tick set, Finished marks the order delivered on the server, shows the
        // success toast, closes the finish screen and starts the main screen.
        finish.findViewById(R.id.btnFinished).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(finish).peekNextStartedActivity() != null));
        assertEquals(Util_Static.CUST_ORDER_SUCCESS_DELIVERYBOY, ShadowToast.getTextOfLatestToast());
        assertEquals("delivered", server.order("AP1003").getString("orderfetcherstatus"));
        assertTrue(finish.isFinishing());

        // On the new main screen the order has left current deliveries, which show the no-data
        // message, and it is listed in delivery history.
        New_Main_Activity main = TestSupport.launch(shadowOf(finish).getNextStartedActivity());
        MyCurrentOrderHistoryTest.open(main, R.id.nav_current_delivery);
        assertEquals(Util_Static.foodcourt_no_data, ((TextView) main.findViewById(R.id.txtMessage)).getText().toString());
        MyCurrentOrderHistoryTest.open(main, R.id.nav_delivery_history);
        String texts = TestSupport.texts(main.findViewById(R.id.myRequestList));
        assertTrue(texts, texts.contains("#AP1003"));
    }

    @Test
    public void onlineAndPaidCashOrdersNeedNoTickAndARefusalShowsTheServersMessage() throws Exception {
        // The finish screen is built straight from an intent with orderId and the order's details
        // JSON, the same extras the route screen passes, without going through the route.
        TestSupport.signIn("courier@example.com", "password1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentJourneyFinished.class)
                .putExtra("orderId", "AP1002")
                .putExtra("order_details", server.order("AP1002").getJSONObject("order_details").toString());
        AgentJourneyFinished finish = Robolectric.buildActivity(AgentJourneyFinished.class, intent).setup().get();
        // For AP1002 the payment check row is hidden, so Finished can be pressed without a tick.
        assertEquals(View.GONE, finish.findViewById(R.id.lipaymentcheck).getVisibility());

        // The server refuses to deliver AP1002 in its current state; its message appears in a
        // dialog and the screen stays open.
        finish.findViewById(R.id.btnFinished).performClick();
        assertTrue(TestSupport.waitFor(() -> "This order is not waiting for your delivery".equals(AgentRouteActivityTest.message())));
        assertFalse(finish.isFinishing());

        // a cash order settled beforehand comes with its paid tick
        JSONObject paid = server.order("AP1003").getJSONObject("order_details").put("paymentStatus", "Success");
        intent.putExtra("orderId", "AP1003").putExtra("order_details", paid.toString());
        AgentJourneyFinished paidCash = Robolectric.buildActivity(AgentJourneyFinished.class, intent).setup().get();
        assertTrue(((CheckBox) paidCash.findViewById(R.id.checkpaid)).isChecked());
    }
}
