/*
 * Drives the driving screen through a carpool one passenger at a time and checks each order's
 * stored status after every step: 40 before boarding, 50 after it, 55 after arrival and 60 after
 * completion. Each test opens the screen with the intent from DriverTripActivityTest.tapTrip, so
 * it starts as the trip list would start it. standAt sets the location the app reads, and step
 * presses a step button, confirms the popup, picks a passenger row when asked, then waits for the
 * toast. Other tests check the route marker after a boarding, steps refused for lack of a location
 * or for a cancelled order, and the location list after a boarding.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.view.TitleView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrivingActivityTest extends AppTest {

    private static void standAt(String latitude, String longitude) {
        System.setProperty("stub.location.latitude", latitude);
        System.setProperty("stub.location.longitude", longitude);
    }

    private int status(int orderId) {
        // Read straight from the store, so it shows what the server saved rather than what the
        // screen shows.
        return store().find("officialcar_orders", orderId).get("order_status").getAsInt();
    }

    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Clicks the step's button and confirms it; with several passengers, picks the row (or keeps the first). */
    private void step(DrivingActivity driving, int button, int row) {
        // Settles any earlier step first, then resets toasts so that the wait below sees only this
        // step's toast.
        settle();
        ShadowToast.reset();
        driving.findViewById(button).performClick();
        popup().findViewById(R.id.pickup_submit).performClick();
        // A row of -1 skips the passenger list, as a single-order trip needs.
        if (row >= 0) {
            ListView passengers = popup().findViewById(R.id.chose_passenger_list);
            if (row > 0) {
                passengers.getAdapter().getView(row, null, passengers).findViewById(R.id.ll_select_passenger)
                        .performClick();
            }
            popup().findViewById(R.id.chose_passenger_submit).performClick();
        }
        // The toast is the sign that the step's request has returned.
        waitUntil(() -> latestToast() != null);
    }

    private static String title(DrivingActivity driving) {
        return ((TitleView) driving.findViewById(R.id.driving_title)).getTitle().getText().toString();
    }

    @Test
    public void boardsArrivesAndEndsACarpoolOnePassengerAtATime() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        standAt("22.5400", "113.9500");
        for (int id : new int[]{1, 2}) {
            // Marks both orders of the group as read and waiting for pickup.
            store().find("officialcar_orders", id).addProperty("is_driver_read", true);
            store().find("officialcar_orders", id).addProperty("order_status", 40);
        }
        // The running order is stored here and cleared when the trip completes.
        Tool.commit("runningorder", "[{\"id\":\"1\"}]");
        Intent intent = DriverTripActivityTest.tapTrip("1");
        DrivingActivity driving = start(DrivingActivity.class, intent);
        assertEquals("接驾中", title(driving));

        // The first passenger boards: only order 1 moves to 50, and the title stays the same until
        // everyone is aboard.
        step(driving, R.id.commitDriving, 0);
        assertEquals("乘客  已上车", latestToast());
        assertEquals(50, status(1));
        assertEquals(40, status(2));
        assertEquals("接驾中", title(driving));
        // The second row boards order 2. With both orders at 50 the title changes and the arrive
        // button shows.
        step(driving, R.id.commitDriving, 1);
        assertEquals(50, status(2));
        assertEquals("行程中", title(driving));
        assertTrue(driving.findViewById(R.id.commitArrive).isShown());

        // Arrival also goes one passenger at a time, and the complete button stays hidden until
        // both orders reach 55.
        step(driving, R.id.commitArrive, 0);
        assertEquals("乘客  到达目的地", latestToast());
        assertEquals(55, status(1));
        assertEquals(50, status(2));
        assertFalse(driving.findViewById(R.id.commitComplete).isShown());
        step(driving, R.id.commitArrive, 1);
        assertEquals(55, status(2));
        assertEquals("已送达", title(driving));
        assertTrue(driving.findViewById(R.id.commitComplete).isShown());

        settle();
        // Completion needs no passenger choice. It sets both orders to 60, clears the running
        // order, sets RUNNINGUI to 0, finishes the screen and opens payment with both orders in
        // the extra.
        driving.findViewById(R.id.commitComplete).performClick();
        popup().findViewById(R.id.pickup_submit).performClick();
        waitUntil(driving::isFinishing);
        assertEquals(60, status(1));
        assertEquals(60, status(2));
        assertEquals("", Tool.getValue("runningorder"));
        assertEquals("0", Tool.getValue("RUNNINGUI"));
        Intent pay = shadowOf(driving).getNextStartedActivity();
        assertEquals(PayAndEvaluateActivity.class.getName(), pay.getComponent().getClassName());
        ArrayList<OfficialcarOrderBean> orders = pay.getExtras().getParcelableArrayList("carpoolorderlsit");
        assertEquals(2, orders.size());
    }

    /** Where the markers of the route drawn on the map stand. */
    private static List<String> markers(List<Overlay> overlays) {
        List<String> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                // Stores each marker as a latitude,longitude string, so assertions compare exact
                // coordinates.
                markers.add(((Marker) overlay).getPosition().latitude + "," + ((Marker) overlay).getPosition().longitude);
            }
        }
        return markers;
    }

    @Test
    public void afterABoardingTheRouteLeadsToAPassengerStillWaiting() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        standAt("22.5400", "113.9500");
        // A third order in the C1 group, copied from order 2 and given a pickup latitude of 22.53.
        JsonObject third = store().find("officialcar_orders", 2).deepCopy();
        third.remove("id");
        third.addProperty("source_latitude", 22.5300);
        store().insert("officialcar_orders", third);
        for (JsonObject order : store().where("officialcar_orders", "carpool_id", "C1")) {
            order.addProperty("is_driver_read", true);
            order.addProperty("order_status", 40);
        }
        DrivingActivity driving = start(DrivingActivity.class, DriverTripActivityTest.tapTrip("1"));
        // Boards row 1, which is order 2, so order 1 is still waiting.
        step(driving, R.id.commitDriving, 1);
        assertEquals(40, status(1));
        assertEquals(50, status(2));
        // Reads the map's private overlays list by reflection to see which markers were drawn.
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Overlay> overlays = (List<Overlay>) field.get(((MapView) driving.findViewById(R.id.drivingMap)).getMap());
        // The locate button redraws the route from the current location.
        driving.findViewById(R.id.driving_loc).performClick();
        settle();
        // The pickup of the first passenger, still waiting, not the one of the passenger aboard.
        assertTrue(markers(overlays).contains("22.5405,113.9541"));
        assertFalse(markers(overlays).contains("22.5488,113.9512"));
    }

    @Test
    public void waitsForAFixAndKeepsTheTripWhenTheStandInRefusesAStep() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        store().find("officialcar_orders", 3).addProperty("order_status", 40);
        DrivingActivity driving = start(DrivingActivity.class, DriverTripActivityTest.tapTrip("3"));
        // Without a location the boarding is refused with a waiting toast, and order 3 stays at
        // 40.
        step(driving, R.id.commitDriving, -1);
        assertEquals("正在获取地址信息，请稍后...", latestToast());
        assertEquals(40, status(3));

        standAt("22.5431", "113.9345");
        // Sets a location and presses locate so the screen picks it up; the same step then
        // succeeds.
        driving.findViewById(R.id.driving_loc).performClick();
        step(driving, R.id.commitDriving, -1);
        assertEquals(50, status(3));
        assertEquals("行程中", title(driving));

        // The order was cancelled meanwhile: the arrival is refused and the trip stays open.
        store().find("officialcar_orders", 3).addProperty("order_status", -10);
        step(driving, R.id.commitArrive, -1);
        // The refusal names the order and its cancelled status, and the screen stays open with the
        // arrive button still showing.
        assertEquals("乘客未上车（订单3：已取消）", latestToast());
        assertFalse(driving.isFinishing());
        assertTrue(driving.findViewById(R.id.commitArrive).isShown());
    }

    @Test
    public void aBoardingKeepsOneLocationClient() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        standAt("22.5431", "113.9345");
        store().find("officialcar_orders", 3).addProperty("order_status", 40);
        DrivingActivity driving = start(DrivingActivity.class, DriverTripActivityTest.tapTrip("3"));
        step(driving, R.id.commitDriving, -1);
        assertEquals(50, status(3));
        // driverLoc is the screen's private list of recorded positions.
        List<?> fixes = ReflectionHelpers.getField(driving, "driverLoc");
        int before = fixes.size();
        // Twenty seconds on the main looper add exactly one entry, so after boarding a single
        // location client keeps reporting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(before + 1, fixes.size());
    }
}
