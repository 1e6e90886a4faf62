/*
 * Tests for the bus line popup: it shows the departure times of one direction, needs a time and a
 * car, and then starts the shift and opens the line status screen. The car is chosen on
 * SelectCarActivity, which the popup starts for a result that pickCar hands back by hand. The cars
 * a driver has chosen are kept as recent cars for that driver and are offered on later screens.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.bus.BusLineStatusActivity;
import com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.SelectCarActivity;
import com.belsafen.uhoodriver.util.Tool;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivityTest.click;
import static com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivityTest.lineNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectBusLineDetailPopupTest extends AppTest {

    private View openLine(SelectBusLineActivity activity, String line) {
        // Clicking a line row shows the popup, which is taken as the latest popup window.
        click(activity.findViewById(R.id.lv_bus_line), line);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Picks the car on SelectCarActivity as the popup opened it and hands the result back. */
    private void pickCar(SelectBusLineActivity activity, View popup, String carNo) {
        popup.findViewById(R.id.btn_selected_car).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        // Empties the started-activity queue, so the later peek sees only the status screen.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(SelectCarActivity.class.getName(), forResult.intent.getComponent().getClassName());
        SelectCarActivity cars = start(SelectCarActivity.class, forResult.intent);
        waitUntil(() -> texts(cars).contains(carNo));
        click(cars.findViewById(R.id.lv_car), carNo);
        settle();
        cars.findViewById(R.id.btn_confirm).performClick();
        assertTrue(cars.isFinishing());
        // The car screen's result is passed back into the line screen's result handling.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(cars).getResultCode(),
                shadowOf(cars).getResultIntent());
    }

    @Test
    public void startsAShiftWithTheChosenTimeAndCar() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        SelectBusLineActivity activity = start(SelectBusLineActivity.class);
        waitUntil(() -> lineNames(activity).size() == 3);
        View popup = openLine(activity, "2号线 南山-福田");
        waitUntil(() -> texts(popup).contains("08:00"));
        // The go direction is shown first, so return times are absent.
        assertFalse(texts(popup).contains("18:30"));

        popup.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择开车时间", latestToast());
        // rb_back switches the list to return times.
        popup.findViewById(R.id.rb_back).performClick();
        waitUntil(() -> texts(popup).contains("18:30"));
        assertFalse(texts(popup).contains("08:00"));
        click(popup, "18:30");
        popup.findViewById(R.id.btn_confirm).performClick();
        // With a time chosen, the check moves on to the car.
        assertEquals("请选择车辆", latestToast());

        pickCar(activity, popup, "粤B20002");
        assertTrue(texts(popup).contains("粤B20002"));
        popup.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JsonObject date = store().find("shuttle_bus_dates", 4);
        // Starting the shift sets date 4 to status 20 with vehicle 4.
        assertEquals(20, date.get("status").getAsInt());
        assertEquals(4, date.get("vehicle").getAsInt());
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusLineStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("4", status.getStringExtra("shuttle_id"));
        // is_back is true because the return direction was chosen.
        assertTrue(status.getBooleanExtra("is_back", false));

        // The car is remembered: offered among the recent ones and preselected on the next line.
        SelectCarActivity cars = start(SelectCarActivity.class);
        assertEquals(View.VISIBLE, cars.findViewById(R.id.v_recent).getVisibility());
        assertTrue(texts(cars.findViewById(R.id.gv_recent_car)).contains("粤B20002"));
        View next = openLine(activity, "1号线 科技园-坂田");
        assertTrue(texts(next).contains("粤B20002"));

        // Another driver signed in on the same running app has no recent cars yet.
        signIn("13800000002", "1", "bus", "20");
        // Recent cars are kept per driver, so the second driver sees none.
        assertEquals(View.GONE, start(SelectCarActivity.class).findViewById(R.id.v_recent).getVisibility());
    }

    @Test
    public void aDirectionWhoseTimesFailToLoadKeepsNoOldTime() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        SelectBusLineActivity activity = start(SelectBusLineActivity.class);
        waitUntil(() -> lineNames(activity).size() == 3);
        View popup = openLine(activity, "3号线 宝安-前海");
        waitUntil(() -> texts(popup).contains("08:10"));
        // Line 3 has no return times cached, and fetching them fails.
        Tool.commit("token", "expired");
        popup.findViewById(R.id.rb_back).performClick();
        settle();
        // The failed direction clears the times instead of showing the go times.
        assertFalse(texts(popup).contains("08:10"));
    }

    @Test
    public void aSearchKeepsTheRecentCarsMissingFromIt() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        SelectCarActivity first = start(SelectCarActivity.class);
        waitUntil(() -> texts(first).contains("粤B20001"));
        click(first.findViewById(R.id.lv_car), "粤B20001");
        settle();
        first.findViewById(R.id.btn_confirm).performClick();

        SelectCarActivity second = start(SelectCarActivity.class);
        settle();
        EditText key = second.findViewById(R.id.et_search_key);
        // The key 20002 leaves 粤B20001 out of the results, yet afterwards both cars are listed as
        // recent.
        key.setText("20002");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertFalse(texts(second.findViewById(R.id.lv_car)).contains("粤B20001"));
        click(second.findViewById(R.id.lv_car), "粤B20002");
        settle();
        second.findViewById(R.id.btn_confirm).performClick();

        View recent = start(SelectCarActivity.class).findViewById(R.id.gv_recent_car);
        assertTrue(texts(recent).contains("粤B20001"));
        assertTrue(texts(recent).contains("粤B20002"));
    }
}
