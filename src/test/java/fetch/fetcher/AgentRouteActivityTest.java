/*
 * Tests the route screen a courier works through for one order, and holds helpers that the other
 * test classes reuse. home and pushed build the main screen from a push intent, map fetches the
 * route's GoogleMap, message reads the latest alert dialog's text and yes presses its positive
 * button. One test follows a new order from accepting its offer through pick-up, on the way and
 * arrival, checking the route's texts, markers, polyline and the status the server stores after
 * each step. The other opens the route directly and checks three things: a step the server refuses
 * leaves the button and the status unchanged, calling the customer needs a confirmation, and back
 * closes the screen.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.json.JSONObject;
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
public class AgentRouteActivityTest {

    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen as the tap on a push for the order opens it, for the signed-in DB1001. */
    static New_Main_Activity home(String orderId, String notifyType) throws Exception {
        // Signing in must land on the main screen; the push screen built next depends on that
        // signed-in session.
        assertTrue(TestSupport.signIn("courier@example.com", "password1") instanceof New_Main_Activity);
        return pushed(orderId, notifyType);
    }

    /** The main screen as the tap on a later push opens it. */
    static New_Main_Activity pushed(String orderId, String notifyType) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), New_Main_Activity.class)
                .putExtra("message", "New order").putExtra("orderId", orderId).putExtra("notifyType", notifyType);
        // Clearing the application's queue first means that the next started activity a caller
        // peeks at was started after this point, not left over from sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(New_Main_Activity.class, push).setup().get();
    }

    static GoogleMap map(AgentRouteActivity route) {
        // getMapAsync hands the map to a callback, so a one-element array carries it out of the
        // lambda; waitFor's result is not checked, so null is returned if the map never arrived.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestSupport.waitFor(() -> map[0] != null);
        return map[0];
    }

    static String message() {
        // Returns null when no alert dialog has been shown yet, so waitFor conditions can poll it
        // without throwing, since "text".equals(null) is just false.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void yes() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The waitFor condition holds at once and its result is not checked; it is called after
        // the click and before returning.
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void acceptingOpensTheRouteAndItsStepsMoveTheOrderOn() throws Exception {
        // AP1001 arrives as a new_order offer, and accepting it must start the route screen.
        New_Main_Activity home = home("AP1001", "new_order");
        assertTrue(TestSupport.waitFor(() -> home.findViewById(R.id.btnAccept).isShown()));
        home.findViewById(R.id.btnAccept).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        AgentRouteActivity route = TestSupport.launch(shadowOf(home).getNextStartedActivity());

        // The route must show the booking id, the pick-up and drop-off lines, the drop-off code
        // and the customer's note as the server's order gives them.
        String texts = TestSupport.texts(route.getWindow().getDecorView());
        assertTrue(texts, texts.contains(Util_Static.booking_id_foodcourt + " AP1001"));
        assertTrue(texts, texts.contains("Trattoria Limmat, Limmatquai 54"));
        assertTrue(texts, texts.contains("Anna Brunner, Schaffhauserstrasse 355"));
        assertTrue(texts, texts.contains("8FVCCG6V+RJ"));
        assertTrue(texts, texts.contains("Ring the bell twice, 3rd floor"));
        GoogleMap map = map(route);
        // Markers are read only once the polyline exists; the first marker must sit at the line's
        // first point and the second at its last, each within 1e-5 degrees.
        assertTrue(TestSupport.waitFor(() -> !map.getPolylines().isEmpty()));
        List<Marker> markers = map.getMarkers();
        assertEquals(new LatLng(47.3717, 8.5432), markers.get(0).getPosition());
        assertEquals(new LatLng(47.4120, 8.5440), markers.get(1).getPosition());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(47.3717, line.get(0).latitude, 1e-5);
        assertEquals(8.5432, line.get(0).longitude, 1e-5);
        assertEquals(47.4120, line.get(line.size() - 1).latitude, 1e-5);
        assertEquals(8.5440, line.get(line.size() - 1).longitude, 1e-5);

        // A single step button carries the order forward and its label names the next step; after
        // each accepted tap the server holds PickupConfirmation, then on_the_way.
        Button step = (Button) route.findViewById(R.id.btnStep);
        assertEquals(Util_Static.confirm_pickup_foodcourt, step.getText().toString());
        step.performClick();
        assertTrue(TestSupport.waitFor(() -> Util_Static.iam_on_way_foodcourt.equals(step.getText().toString())));
        assertEquals("PickupConfirmation", server.order("AP1001").getString("orderfetcherstatus"));
        step.performClick();
        assertTrue(TestSupport.waitFor(() -> Util_Static.ihave_arrive_foodcourt.equals(step.getText().toString())));
        assertEquals("on_the_way", server.order("AP1001").getString("orderfetcherstatus"));

        // The arrival tap asks for confirmation first; yes starts the finish screen with the order
        // id, the drop-off address and the details JSON, and closes the route.
        step.performClick();
        assertEquals(Util_Static.have_reach_destiny_foodcourt,
                message());
        yes();
        Intent finish = shadowOf(route).getNextStartedActivity();
        assertEquals(AgentJourneyFinished.class.getName(), finish.getComponent().getClassName());
        assertEquals("AP1001", finish.getStringExtra("orderId"));
        assertEquals("Schaffhauserstrasse 355", finish.getStringExtra("DROPOFF"));
        assertEquals("Cash on delivery", new JSONObject(finish.getStringExtra("order_details")).getString("paymentMethod"));
        assertTrue(route.isFinishing());
    }

    @Test
    public void aRefusedStepShowsTheServersMessageAndTheCustomerIconCalls() throws Exception {
        TestSupport.signIn("courier@example.com", "password1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The route is opened straight from an intent claiming PickupConfirmation, while the
        // server still holds AP1003 at order_pickup_request, so the on_the_way step is refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentRouteActivity.class)
                .putExtra("orderId", "AP1003").putExtra("fetcher_status", "PickupConfirmation")
                .putExtra("pickUpLatitude", "47.3600").putExtra("pickUpLongitude", "8.5400")
                .putExtra("dropOffLatitude", "47.3550").putExtra("dropOffLongitude", "8.5600")
                .putExtra("customerPhone", "+41 77 318 64 22");
        AgentRouteActivity route = Robolectric.buildActivity(AgentRouteActivity.class, intent).setup().get();

        Button step = (Button) route.findViewById(R.id.btnStep);
        step.performClick();
        // The refusal shows the server's text in a dialog, the button keeps its on-the-way label
        // and the server status is unchanged.
        assertTrue(TestSupport.waitFor(() -> "The order is not at the step before on_the_way".equals(message())));
        assertEquals(Util_Static.iam_on_way_foodcourt, step.getText().toString());
        assertEquals("order_pickup_request", server.order("AP1003").getString("orderfetcherstatus"));

        // Calling the customer first asks for confirmation; yes starts an ACTION_CALL to the
        // customerPhone extra as a tel: URI, with its spaces kept.
        route.findViewById(R.id.callCustomer).performClick();
        assertEquals(Util_Static.foodcourt_call_customer,
                message());
        yes();
        Intent call = shadowOf(route).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:+41 77 318 64 22"), call.getData());

        // The screen stays open after the call and closes once back is pressed.
        assertFalse(route.isFinishing());
        route.findViewById(R.id.back).performClick();
        assertTrue(route.isFinishing());
    }
}
