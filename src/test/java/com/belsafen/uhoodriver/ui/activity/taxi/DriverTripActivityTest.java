/*
 * Tests the driver trip list, where each row is a carpool group of orders, and shares helpers with
 * other tests. rows and scrollUntilAllLoaded work on any LRecyclerView. tapTrip starts the list,
 * finds the group whose first order has the given id and returns the intent its row click starts,
 * which DrivingActivityTest uses to open the driving screen the way the app does. touch sends raw
 * motion events, so the pull to refresh runs through the list's own touch handling. The tests
 * cover paging, refresh, which screen each group's status opens, and deleting chosen trips.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DriverTripActivityTest extends AppTest {

    /** Rows of the list, its refresh header and load-more footer left out. */
    public static int rows(LRecyclerView list) {
        // The adapter counts the header and footer as items, so 2 is subtracted: a first page of
        // 10 reports 12.
        return list.getAdapter().getItemCount() - 2;
    }

    /** Scrolls to the end until the footer says that everything is loaded. */
    public static void scrollUntilAllLoaded(LRecyclerView list) {
        waitUntil(() -> {
            // Each poll scrolls far down to trigger the next load, and polling stops once the
            // footer shows the all-loaded text.
            list.scrollBy(0, 100000);
            return texts(list).contains("数据已经全部加载完毕");
        });
    }

    /** The row of the group whose first order is orderId, brought on screen. */
    private static RecyclerView.ViewHolder row(DriverTripActivity trips, LRecyclerView list, String orderId) {
        int position = -1;
        // Scans every group and keeps the last match. i + 1 skips the refresh header at adapter
        // position 0, and with no match the position stays -1.
        for (int i = 0; i < trips.carpoolList.size(); i++) {
            if (trips.carpoolList.get(i).get(0).getId().equals(orderId)) {
                position = i + 1;
            }
        }
        list.scrollToPosition(position);
        // Copied into a final local so that the lambda can use it.
        int target = position;
        // Waits for the scroll to lay out the row before its view holder is read.
        waitUntil(() -> list.findViewHolderForAdapterPosition(target) != null);
        return list.findViewHolderForAdapterPosition(target);
    }

    /** The screen the trip list opens for the group of the order, as a tap on its row starts it. */
    static Intent tapTrip(String orderId) {
        DriverTripActivity trips = start(DriverTripActivity.class);
        LRecyclerView list = trips.findViewById(R.id.rv_mine_trip);
        // Waits for the first page before looking for the row.
        waitUntil(() -> rows(list) > 0);
        row(trips, list, orderId).itemView.performClick();
        return shadowOf(trips).getNextStartedActivity();
    }

    private static void touch(LRecyclerView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds an event at x 100 and the given y with no meta state, and recycle returns it to
        // the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pagesRefreshesAndOpensTheScreenOfEachGroupsLowestStatus() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        for (int i = 0; i < 8; i++) {
            // Eight copies of order 4, each in a group of its own through a new carpool id, with
            // ride times a day apart.
            JsonObject order = store().find("officialcar_orders", 4).deepCopy();
            order.remove("id");
            order.addProperty("carpool_id", "P" + i);
            order.addProperty("ride_time", "2020-01-0" + (i + 1) + " 09:00:00");
            store().insert("officialcar_orders", order);
        }
        // Groups: C1 {40, 60} drives, C2 {50} drives, C3 {60} and C4 {70} finish, C5 {-10} shows the order.
        store().find("officialcar_orders", 1).addProperty("order_status", 40);
        // Order 2 at 60 joins order 1 at 40 in one group, so that group's lowest status is 40.
        store().find("officialcar_orders", 2).addProperty("order_status", 60);
        store().find("officialcar_orders", 3).addProperty("order_status", 50);

        // The five seeded groups plus eight added make 13, loaded as a first page of 10 and a
        // second page of 3.
        DriverTripActivity trips = start(DriverTripActivity.class);
        LRecyclerView list = trips.findViewById(R.id.rv_mine_trip);
        waitUntil(() -> rows(list) == 10);
        // Scrolling past the end loads page two.
        list.scrollBy(0, 10000);
        waitUntil(() -> rows(list) == 13);
        scrollUntilAllLoaded(list);
        assertEquals(13, rows(list));

        // Pulled down at the top: page 1 again, with the status changed meanwhile.
        store().find("officialcar_orders", 3).addProperty("order_status", 55);
        // Order 3 was changed after loading, so only a refresh can show its new status.
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Presses at y 20, drags to y 400 in steps of 20 and releases, a pull long enough for the
        // header to refresh.
        touch(list, MotionEvent.ACTION_DOWN, 20);
        for (int y = 40; y <= 400; y += 20) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 400);
        // The refresh reloads page 1 alone, so the count falls back to 10.
        waitUntil(() -> rows(list) == 10);
        assertEquals("已送达", ((TextView) row(trips, list, "3").itemView.findViewById(R.id.driverTripStatus))
                .getText().toString());

        // Each row opens the screen for its group's lowest status: the groups of orders 1 and 3
        // drive, 4 and 5 pay, and 6, at -10, opens the trip screen.
        String[][] opens = {{"1", "DrivingActivity"}, {"3", "DrivingActivity"}, {"4", "PayAndEvaluateActivity"},
                {"5", "PayAndEvaluateActivity"}, {"6", "TripStartOrEndActivity"}};
        for (String[] open : opens) {
            row(trips, list, open[0]).itemView.performClick();
            assertEquals(DriverTripActivity.class.getPackage().getName() + "." + open[1], nextStarted(trips));
        }
    }

    @Test
    public void deletesTheChosenFinishedTripsOfTheLastLoad() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // Sets status 7 on the first order in M1004's order list before the list loads.
        store().where("legacy_orders", "master_id", "M1004").get(0).getAsJsonArray("order_lists").get(0)
                .getAsJsonObject().addProperty("order_status", 7);
        DriverTripActivity trips = start(DriverTripActivity.class);
        // The same two master ids are added in two loads; positions 0 and 1 are then chosen in the
        // private positionList, which deleteTrips reads.
        for (int load = 0; load < 2; load++) {
            List<SurroundPassenger> loaded = new ArrayList<>();
            for (String id : new String[]{"M1003", "M1004"}) {
                SurroundPassenger trip = new SurroundPassenger();
                trip.setMaster_id(id);
                loaded.add(trip);
            }
            trips.addList(loaded);
        }
        LinkedList<Integer> chosen = ReflectionHelpers.getField(trips, "positionList");
        chosen.add(0);
        chosen.add(1);
        trips.deleteTrips();
        settle();
        // Both trips are gone from the store, and the list shows its empty view.
        assertEquals(0, store().where("legacy_orders", "driver", 1).size());
        assertEquals(View.VISIBLE, trips.findViewById(R.id.empty).getVisibility());
    }
}
