/*
 * Checks the bus journey screen: stepping from station to station, the buttons each line's modes
 * give, and cancelling a run. The static helpers, reused by other bus tests, put a run on the road
 * directly in the store and then open its journey screen from the line list's title button. A
 * date's journey maps each station id to a state: 0 for the current station, 10 once passed and
 * -10 for stations still ahead. The date's status moves from 20 while running to 30 at the end, or
 * to 0 on cancel.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.google.gson.JsonObject;

import backend.Store;
import zrc.widget.ZrcListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusLineStatusActivityTest extends AppTest {

    /** Puts the run on the road with the signed-in bus driver, at its first station, as a start does. */
    static void run(Store store, int dateId, int vehicle, int... stations) {
        // Writes straight into the store row, so the change reaches the app only through its next
        // request.
        JsonObject date = store.find("shuttle_bus_dates", dateId);
        date.addProperty("status", 20);
        date.addProperty("driver", 2);
        date.addProperty("vehicle", vehicle);
        JsonObject journey = new JsonObject();
        for (int i = 0; i < stations.length; i++) {
            // For example, stations 101, 102 and 103 give {"101": 0, "102": -10, "103": -10}.
            journey.addProperty(String.valueOf(stations[i]), i == 0 ? 0 : -10);
        }
        date.add("journey", journey);
    }

    /** The journey screen as the line list opens it for the running line. */
    static BusLineStatusActivity open(SelectBusLineActivity lines) {
        lines.findViewById(R.id.titleview_text_right).performClick();
        waitUntil(() -> shadowOf(lines).peekNextStartedActivity() != null);
        return start(BusLineStatusActivity.class, shadowOf(lines).getNextStartedActivity());
    }

    /** Line 1's run of today (date 1) under way with the signed-in driver, on its journey screen. */
    static BusLineStatusActivity onLineOne(Store store) {
        SelectBusLineActivity lines = start(SelectBusLineActivity.class);
        // Waiting for the no-running-line toast makes sure the list's first load has finished
        // before the run is put in the store.
        waitUntil(() -> "没有正在跑的线路".equals(latestToast()));
        run(store, 1, 3, 101, 102, 103);
        BusLineStatusActivity status = open(lines);
        // 4 seats, 3 booked.
        waitUntil(() -> texts(status).contains("当前剩余座位：1个"));
        return status;
    }

    /**
     * Reads the stored state of one station on the date's journey, keyed by the station id as a
     * string.
     */
    private int arriveStatus(int dateId, int station) {
        return store().find("shuttle_bus_dates", dateId).getAsJsonObject("journey").get("" + station).getAsInt();
    }

    @Test
    public void drivesFromStationToStationToTheEnd() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        BusLineStatusActivity status = onLineOne(store());
        assertShows(status, "车牌号码：粤B20001");
        TextView next = (TextView) status.findViewById(R.id.tv_next_station);

        next.performClick();
        Dialog submitting = ShadowDialog.getLatestDialog();
        // The answer must reach the screen before the next tap, or it sends the same station.
        waitUntil(() -> !submitting.isShowing());
        // One tap made 102 current and 101 passed.
        assertEquals(0, arriveStatus(1, 102));
        assertEquals(10, arriveStatus(1, 101));
        assertEquals("下一站", next.getText().toString());
        next.performClick();
        // The second tap reached the last station, which turns the button into the end-trip action
        // and sets the date's status to 30.
        waitUntil(() -> "结束行程".equals(next.getText().toString()));
        assertEquals(30, store().find("shuttle_bus_dates", 1).get("status").getAsInt());

        // The third tap only acts on the device: it shows a toast and closes the screen.
        next.performClick();
        assertEquals("行程结束", latestToast());
        assertTrue(status.isFinishing());
    }

    @Test
    public void freeReservationNeedsACurrentStation() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        BusLineStatusActivity status = onLineOne(store());
        // Every station passed: the reloaded list has no current station.
        JsonObject journey = store().find("shuttle_bus_dates", 1).getAsJsonObject("journey");
        // Setting every station to 10 leaves none at 0.
        for (String station : journey.keySet()) {
            journey.addProperty(station, 10);
        }
        ((ZrcListView) status.findViewById(R.id.lv_bus_station)).refresh();
        // The pull-to-refresh reload runs on the looper, so the looper is drained before the
        // button is tapped.
        settle();
        status.findViewById(R.id.free_reservation_btn).performClick();
        assertEquals("没有站点数据", latestToast());
        assertNull(nextStarted(status));
    }

    @Test
    public void eachLinesModesGiveItsButtonsAndTheRunCanBeCancelled() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        SelectBusLineActivity lines = start(SelectBusLineActivity.class);
        waitUntil(() -> "没有正在跑的线路".equals(latestToast()));
        // check_mode/order_mode: line 1 10/20, line 2 10/10, line 3 20/10.
        int[][] runs = {{1, 101, 102, 103}, {3, 201, 202, 203}, {5, 301, 302}};
        // Rows follow runs. The first value is the next-station button's visibility and the second
        // is the free-reservation button's; GONE means the line's mode leaves that button out.
        int[][] shown = {{View.VISIBLE, View.VISIBLE}, {View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}};
        for (int i = 0; i < runs.length; i++) {
            // Each run uses vehicle 3; copyOfRange drops the date id from the row, leaving only
            // the station ids.
            run(store(), runs[i][0], 3, java.util.Arrays.copyOfRange(runs[i], 1, runs[i].length));
            BusLineStatusActivity status = open(lines);
            assertEquals(shown[i][0], status.findViewById(R.id.tv_next_station).getVisibility());
            assertEquals(shown[i][1], status.findViewById(R.id.free_reservation_btn).getVisibility());

            status.findViewById(R.id.titleview_text_right).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定要取消该行程?"));
            // The dialog's commit button confirms the cancel. The date's status then goes back to
            // 0, so the next line's run can be opened from the same list.
            dialog.findViewById(R.id.repair_reported_commit).performClick();
            waitUntil(status::isFinishing);
            assertEquals(0, store().find("shuttle_bus_dates", runs[i][0]).get("status").getAsInt());
        }
    }
}
