package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCashOrderFinishesOnlyWhenTickedAndLeavesCurrentDeliveries() throws Exception {
        server.order("AP1003").put("orderfetcherstatus", "on_the_way");
        New_Main_Activity home = AgentRouteActivityTest.home("AP1003", "on_the_way");
        assertTrue(TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        AgentRouteActivity route = TestSupport.launch(shadowOf(home).getNextStartedActivity());
        route.findViewById(R.id.btnStep).performClick();
        AgentRouteActivityTest.yes();
        AgentJourneyFinished finish = TestSupport.launch(shadowOf(route).getNextStartedActivity());

        finish.findViewById(R.id.vieworderDetails).performClick();
        OrderDetails details = TestSupport.launch(shadowOf(finish).getNextStartedActivity());
        assertTrue(TestSupport.texts(details.getWindow().getDecorView()).contains("AP1003"));

        finish.findViewById(R.id.btnFinished).performClick();
        assertEquals("Please check your payment status", ShadowToast.getTextOfLatestToast());
        assertEquals("on_the_way", server.order("AP1003").getString("orderfetcherstatus"));
        ((CheckBox) finish.findViewById(R.id.checkpaid)).setChecked(true);
        finish.findViewById(R.id.btnFinished).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(finish).peekNextStartedActivity() != null));
        assertEquals(Util_Static.CUST_ORDER_SUCCESS_DELIVERYBOY, ShadowToast.getTextOfLatestToast());
        assertEquals("delivered", server.order("AP1003").getString("orderfetcherstatus"));
        assertTrue(finish.isFinishing());

        New_Main_Activity main = TestSupport.launch(shadowOf(finish).getNextStartedActivity());
        MyCurrentOrderHistoryTest.open(main, R.id.nav_current_delivery);
        assertEquals(Util_Static.foodcourt_no_data, ((TextView) main.findViewById(R.id.txtMessage)).getText().toString());
        MyCurrentOrderHistoryTest.open(main, R.id.nav_delivery_history);
        String texts = TestSupport.texts(main.findViewById(R.id.myRequestList));
        assertTrue(texts, texts.contains("#AP1003"));
    }

    @Test
    public void anOnlineOrderNeedsNoTickAndARefusalShowsTheServersMessage() throws Exception {
        new PrefsHelper(RuntimeEnvironment.getApplication()).savePref("id", "DB1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentJourneyFinished.class)
                .putExtra("orderId", "AP1002")
                .putExtra("order_details", server.order("AP1002").getJSONObject("order_details").toString());
        AgentJourneyFinished finish = Robolectric.buildActivity(AgentJourneyFinished.class, intent).setup().get();
        assertEquals(View.GONE, finish.findViewById(R.id.lipaymentcheck).getVisibility());

        finish.findViewById(R.id.btnFinished).performClick();
        assertTrue(TestSupport.waitFor(() -> "This order is not waiting for your delivery".equals(AgentRouteActivityTest.message())));
        assertFalse(finish.isFinishing());
    }
}
