/*
 * Tests for the order screen as a push opens it, given only an order id. One test acknowledges an
 * unread order and then starts the pickup, which moves the trip's orders to status 40 and opens
 * DrivingActivity with them. The others call the order's passengers through the call popup and
 * refuse a pickup while another order runs. The last one shows cancelled and undispatched orders.
 * The helpers pushed, confirmPopup and call each act on the most recently started screen or shown
 * popup, so they must follow the action that opens it.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.util.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripStartOrEndActivityTest extends AppTest {

    /** Opens the order screen as a push does, with the order's id. */
    private TripStartOrEndActivity pushed(String orderId) {
        Intent intent = new Intent(app, TripStartOrEndActivity.class);
        intent.putExtra(TripStartOrEndActivity.KEY_ORDER_ID, orderId);
        return start(TripStartOrEndActivity.class, intent);
    }

    private void confirmPopup() {
        // Acts on the latest popup, so it must run right after the click that shows the pickup
        // popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pickup_submit).performClick();
    }

    @Test
    public void acknowledgesTheOrderThenStartsThePickup() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        TripStartOrEndActivity trip = pushed("1");
        Button startPickUp = trip.findViewById(R.id.startPickUp);
        waitUntil(startPickUp::isShown);
        // An unread order first offers the acknowledge text, not the pickup.
        assertEquals("确认接单", startPickUp.getText().toString());
        assertShows(trip, "科技园北区");

        startPickUp.performClick();
        waitUntil(() -> "开始接送".equals(startPickUp.getText().toString()));
        // Acknowledging sets is_driver_read on order 2 in the store.
        assertTrue(store().find("officialcar_orders", 2).get("is_driver_read").getAsBoolean());

        // The second click waits until the button has switched to its pickup role.
        settle();
        startPickUp.performClick();
        confirmPopup();
        waitUntil(trip::isFinishing);
        assertEquals("已开始接送乘客", latestToast());
        // Starting the pickup stores the car id "1" in the app's preferences.
        assertEquals("1", Tool.getValue("car_id"));
        assertEquals(40, store().find("officialcar_orders", 1).get("order_status").getAsInt());
        assertEquals(40, store().find("officialcar_orders", 2).get("order_status").getAsInt());
        Intent driving = shadowOf(trip).getNextStartedActivity();
        assertEquals(DrivingActivity.class.getName(), driving.getComponent().getClassName());
        // The extra is read under the key the screen writes, and it carries two orders.
        ArrayList<OfficialcarOrderBean> orders = driving.getExtras().getParcelableArrayList("carpoolorderlsit");
        assertEquals(2, orders.size());
        assertEquals(40, orders.get(1).getOrder_status());
    }

    /** The CallPopup shown last: its name and phone, then the call it starts. */
    private String call(TripStartOrEndActivity trip) {
        // Joins the popup's name and phone with the data Uri of the call it starts, giving "name
        // phone tel:number".
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        String shown = ((TextView) popup.findViewById(R.id.call_name)).getText() + " "
                + ((TextView) popup.findViewById(R.id.call_phone)).getText();
        popup.findViewById(R.id.call_submit).performClick();
        return shown + " " + shadowOf(trip).getNextStartedActivity().getData();
    }

    @Test
    public void callsTheOrdersRealPassengerAndEachOfItsPassengers() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        store().find("officialcar_orders", 3).addProperty("passenger_name", "钱七");
        store().find("officialcar_orders", 3).addProperty("passenger_phone", "13900000024");
        TripStartOrEndActivity trip = pushed("3");
        // The phone icon exists only once the order has loaded.
        waitUntil(() -> trip.findViewById(R.id.iv_trip_userpassengerphone) != null);
        trip.findViewById(R.id.iv_trip_userpassengerphone).performClick();
        assertEquals("钱七 13900000024 tel:13900000024", call(trip));

        RecyclerView passengers = trip.findViewById(R.id.rv_order_passengers);
        // The first row of the passenger list has its own call button.
        passengers.getChildAt(0).findViewById(R.id.iv_call_passenger).performClick();
        assertEquals("王五 13900000023 tel:13900000023", call(trip));
    }

    @Test
    public void refusesAPickupWhileAnotherOrderRunsAndTellsAboutGoneOrders() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // Order 3 is read already: its button starts the pickup at once.
        Tool.commit("runningorder", "[{\"id\":\"1\"}]");
        TripStartOrEndActivity trip = pushed("3");
        Button startPickUp = trip.findViewById(R.id.startPickUp);
        waitUntil(startPickUp::isShown);
        assertEquals("开始接送", startPickUp.getText().toString());
        startPickUp.performClick();
        assertEquals("已有正在接送的订单，请先完成订单", latestToast());
        // The refused pickup leaves order 3 at status 30.
        assertEquals(30, store().find("officialcar_orders", 3).get("order_status").getAsInt());

        // The stand-in refuses too when the stored mark is gone but an order still runs.
        Tool.commit("runningorder", "");
        // Order 4 at status 50 counts as running even though the stored mark is cleared.
        store().find("officialcar_orders", 4).addProperty("order_status", 50);
        settle();
        // Clears the earlier identical toast, so the wait below only matches a new one.
        ShadowToast.reset();
        startPickUp.performClick();
        confirmPopup();
        waitUntil(() -> "已有正在接送的订单，请先完成订单".equals(latestToast()));
        assertFalse(trip.isFinishing());
        assertEquals(30, store().find("officialcar_orders", 3).get("order_status").getAsInt());

        // A cancelled order and one not yet dispatched to the driver.
        pushed("6");
        waitUntil(() -> "订单已取消".equals(latestToast()));
        TripStartOrEndActivity finished = pushed("5");
        waitUntil(() -> finished.findViewById(R.id.lv_passengerdetial) != null
                && texts(finished).contains("会展中心"));
        // Order 5 shows its details but offers no pickup button.
        assertFalse(finished.findViewById(R.id.startPickUp).isShown());
    }
}
