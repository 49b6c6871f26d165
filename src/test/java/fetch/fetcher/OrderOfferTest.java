/*
 * Drives the new-order offer from push to decision. A push with new_order extras is handed to
 * MyFirebaseMessagingService, which posts a notification. The notification's saved intent is then
 * launched, and New_Main_Activity fills its offer panel from the order held on the local
 * CourierServer. Tests then accept, reject, call the restaurant or open the details, and check
 * both the screens and the server's order records. setUp signs a courier in before each test, and
 * the server assertions show that courier as DB1001. main is set by offer or by the test itself;
 * shown and text both read from it.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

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
public class OrderOfferTest {

    private CourierServer server;
    private Application app;
    /**
     * main stays null until offer or a test launches the screen, and shown and text dereference
     * it.
     */
    private New_Main_Activity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // device grants location and phone permissions and gives both location providers a
        // last-known position. CALL_PHONE is among these permissions, and the call test needs it.
        TestSupport.device();
        server = TestSupport.startServer();
        // The returned screen is discarded; the tests only need the sign-in to have happened
        // against this run's server.
        TestSupport.signIn("courier@example.com", "password1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The push message as Firebase delivers it; returns the notification it posted. */
    private Notification push(String orderId) {
        // customerId is fixed at CU2001, which acceptTakesTheOrderAndOpensTheRoute later expects
        // in the route intent.
        Intent message = new Intent().putExtra("message", "New order " + orderId).putExtra("orderId", orderId)
                .putExtra("customerId", "CU2001").putExtra("notifyType", "new_order");
        // The service is created and handed the message intent through startCommand, with flags 0
        // and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Every caller pushes once per test, so exactly one notification is expected; a second
        // would mean the service posted twice.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Pushes the order, taps its notification and waits for the home screen's panel. */
    private void offer(String orderId) throws Exception {
        // contentIntent is a PendingIntent, and its saved Intent is launched directly in place of
        // a notification tap. The wait for relLocationLayout covers the order fetch being
        // answered.
        main = TestSupport.launch(shadowOf(push(orderId).contentIntent).getSavedIntent());
        assertTrue(TestSupport.waitFor(() -> shown(R.id.relLocationLayout)));
    }

    private boolean shown(int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can then
        // take it. The wait is there because these screens start only after a network reply or a
        // dialog click.
        assertTrue(TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushInTheBackgroundNotifiesAndItsTapGoesThroughTheLauncherToTheOrder() throws Exception {
        // Listing the app's own process as IMPORTANCE_CACHED makes the app look backgrounded when
        // the push arrives.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        Notification notification = push("AP1001");

        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("New order AP1001", shadowOf(notification).getContentText().toString());
        // The service records the pushed order id in the booking preferences under order_id.
        assertEquals("AP1001", app.getSharedPreferences("booking", 0).getString("order_id", ""));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // In the background case the tap goes to the launcher activity SplashActivity, not
        // straight to the main screen.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        TestSupport.launch(tap);
        // the launcher read the settings again: back to this run's server
        WebApiConstant.baseUrlNormal = "http://127.0.0.1:" + server.port() + "/api";
        // started picks up the screen SplashActivity opened, now pointed back at this run's
        // server.
        main = TestSupport.launch(started());
        assertTrue(TestSupport.waitFor(() -> shown(R.id.relLocationLayout)));
        assertEquals(Util_Static.booking_id_foodcourt + " AP1001", text(R.id.txtCustomerBookingId));
    }

    @Test
    public void aPushWhoseOrderIdLacksTheAPMarkerStillNotifies() {
        // An id without the AP prefix still yields a notification, and its text is the message
        // extra unchanged.
        assertEquals("New order 1001", shadowOf(push("1001")).getContentText().toString());
    }

    @Test
    public void tappedOfferFillsTheAcceptPanel() throws Exception {
        offer("AP1001");

        // While an offer is pending, the accept/reject row shows and the availability panel is
        // hidden.
        assertTrue(shown(R.id.eelShowButton));
        assertFalse(shown(R.id.rlAvailable));
        assertEquals(Util_Static.booking_id_foodcourt + " AP1001", text(R.id.txtCustomerBookingId));
        assertEquals("Trattoria Limmat, Limmatquai 54", text(R.id.txtCustomerPickUpLocation));
        // The delivery line is the street, a space, a newline, then the plus-code label and the
        // code.
        assertEquals("Schaffhauserstrasse 355 \n" + Util_Static.plusCode + "8FVCCG6V+RJ",
                text(R.id.txtDelieveryAddress));
        assertEquals("+41 44 251 10 20", text(R.id.callPhone123));
        assertEquals("15 mins", text(R.id.etapickup));
        assertEquals("25 mins", text(R.id.etadelivery));
        assertEquals("Cash on delivery", text(R.id.paymentsmethod));
        assertEquals("Pending Payment", text(R.id.paymentstatusx));
    }

    @Test
    public void acceptTakesTheOrderAndOpensTheRoute() throws Exception {
        offer("AP1001");
        main.findViewById(R.id.btnAccept).performClick();

        // Accepting makes the server set deliveryboyId to this courier. The route intent then
        // carries the order's fields as strings, including coordinates such as 47.3717.
        Intent route = started();
        assertEquals(AgentRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("DB1001", server.order("AP1001").getString("deliveryboyId"));
        assertEquals("AP1001", route.getStringExtra("orderId"));
        assertEquals("CU2001", route.getStringExtra("customerId"));
        assertEquals("OW3001", route.getStringExtra("ownerId"));
        assertEquals("47.3717", route.getStringExtra("pickUpLatitude"));
        assertEquals("8.5440", route.getStringExtra("dropOffLongitude"));
        assertEquals("order_pickup_request", route.getStringExtra("fetcher_status"));
        assertEquals("Limmatquai 54", route.getStringExtra("pickUpAddress"));
        assertEquals("Schaffhauserstrasse 355", route.getStringExtra("dropOffAddress"));
        assertEquals("+41 76 210 33 01", route.getStringExtra("customerPhone"));
        assertEquals("Trattoria Limmat", route.getStringExtra("restaurent_name"));
    }

    @Test
    public void acceptOfAnOrderTakenMeanwhileShowsTheServersMessage() throws Exception {
        offer("AP1002");
        // Assigning another courier after the panel shows makes the accept request fail. The
        // screen then returns to availability, shows the server's message in an alert and starts
        // no activity.
        server.order("AP1002").put("deliveryboyId", "DB1002");
        main.findViewById(R.id.btnAccept).performClick();

        assertTrue(TestSupport.waitFor(() -> shown(R.id.rlAvailable)));
        assertEquals("This order has been taken by another courier",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(shown(R.id.relLocationLayout));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rejectDeclinesAndShowsTheAvailabilityPanelAgain() throws Exception {
        offer("AP1001");
        main.findViewById(R.id.btnCancel).performClick();

        assertTrue(TestSupport.waitFor(() -> shown(R.id.rlAvailable)));
        assertFalse(shown(R.id.relLocationLayout) || shown(R.id.eelShowButton));
        // Rejecting records this courier as the first entry of the order's declinedBy array and
        // leaves deliveryboyId empty.
        assertEquals("DB1001", server.order("AP1001").getJSONArray("declinedBy").getString(0));
        assertEquals("", server.order("AP1001").getString("deliveryboyId"));
    }

    @Test
    public void anOrderTakenByAnotherCourierHasExpired() throws Exception {
        // offer is not used here because it waits for the panel, which never shows for AP1007.
        // That order is held by another courier on the server.
        main = TestSupport.launch(shadowOf(push("AP1007").contentIntent).getSavedIntent());

        // String.valueOf keeps the check from throwing while an alert without a message is the
        // latest one.
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "The order has expired now.".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle lets the positive button's handler finish. order_id is read with default "x",
        // so only an explicit empty value passes, not a missing key.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", app.getSharedPreferences("booking", 0).getString("order_id", "x"));
        assertFalse(shown(R.id.relLocationLayout));
    }

    @Test
    public void phoneIconAsksAndCallsTheRestaurant() throws Exception {
        offer("AP1001");
        main.findViewById(R.id.vieworderDetailsfff).performClick();

        // The phone icon asks first, and only the positive button starts ACTION_CALL with the
        // restaurant's number.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Util_Static.foodcourt_call_restaurant, shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+41 44 251 10 20", call.getData().toString());
    }

    @Test
    public void orderDetailsListTheProductsAndTheTotals() throws Exception {
        offer("AP1002");
        ((TextView) main.findViewById(R.id.vieworderDetails)).performClick();
        OrderDetails details = TestSupport.launch(started());
        // The extra idle lets OrderDetails finish filling its views before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        String shown = TestSupport.texts(details.getWindow().getDecorView());
        // Labels and values are checked as separate lines, because texts puts each TextView on its
        // own line. The subtotal is 28.00 + 12.50 + 8.00 = 48.50. The grand total is 48.50 - 5.00
        // + 4.00 + 3.93 + 0.5 + 3.00 = 54.93.
        String[] expected = {Util_Static.booking_id_foodcourt, "AP1002", Util_Static.pickup_location_foodcourt,
                "Langstrasse Kebab House, Langstrasse 120", "Marco Rossi, Badenerstrasse 650",
                Util_Static.estimated_delivery_time_foodcourt, "30 mins", "Sauces are in a separate bag",
                Util_Static.order_date_food, Util_Static.food_type_food, Util_Static.delivery_food,
                Util_Static.payment_method_food, "Online payment", Util_Static.payment_status_foodcourt,
                Util_Static.success_food, Util_Static.items_mcom, "3", Util_Static.discount_food, "€5.00",
                Util_Static.Delivery_Charge, "€4.00", Util_Static.tax_food, "€3.93", "Other Tax\n€0.5", Util_Static.Tip,
                "€3.00", Util_Static.subtotal_food, "€48.50", Util_Static.grand_total_food, "€54.93"};
        for (String value : expected) {
            // The trailing newline means a value only matches at the end of a line, so a value
            // cannot match as the start of a longer one.
            assertTrue(value + " missing in\n" + shown, shown.contains(value + "\n"));
        }
        // This order has neither a vendor discount nor a coupon, so both rows must be GONE rather
        // than show zero.
        assertEquals(View.GONE, details.findViewById(R.id.rlvendordiscount).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.rlcoupandiscount).getVisibility());

        RecyclerView products = (RecyclerView) details.findViewById(R.id.recyclerviewitemlist);
        // getChildCount counts attached row views, so all three products must fit in the laid-out
        // list.
        assertEquals(3, products.getChildCount());
        // A row reads name, then option, then price, each ending in a newline. Items without an
        // option add no line.
        assertEquals("1.   2 x Döner Kebab\nNo onions\n€28.00\n", sorted(products.getChildAt(0)));
        assertEquals("2.   1 x Falafel Wrap\n€12.50\n", sorted(products.getChildAt(1)));
        assertEquals("3.   2 x Ayran\n€8.00\n", sorted(products.getChildAt(2)));
    }

    /**
     * The three fields are joined in a fixed order regardless of layout, and texts returns an
     * empty string for a hidden or empty option.
     */
    private static String sorted(View row) {
        TextView name = (TextView) row.findViewById(R.id.txtItemName);
        TextView option = (TextView) row.findViewById(R.id.txtItemOption);
        TextView price = (TextView) row.findViewById(R.id.txtItemPrice);
        return TestSupport.texts(name) + TestSupport.texts(option) + TestSupport.texts(price);
    }
}
