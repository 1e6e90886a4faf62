/*
 * Runs the off3 main screen against the seeded store. It checks the tabs and their counts, paging
 * and date filtering of the trip list, the row buttons that move a trip on, and the carpool
 * boarding dialog. It also checks the application trace, which goes off when a trip starts and
 * back on when it ends. openMain must run first, since the other helpers read the main and list
 * fields it sets. Each step then taps a row button, answers its dialog and waits for the toast it
 * ends with.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.service.GeTuiIntentServiceTest;
import com.belsafen.uhoodriver.util.Tool;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.belsafen.uhoodriver.UHOODriverApplicationTest.assertOpens;
import static com.belsafen.uhoodriver.UHOODriverApplicationTest.message;
import static com.belsafen.uhoodriver.UHOODriverApplicationTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfficialCarThreeMainActivityTest extends OfficialCarThreeTest {

    private OfficialCarThreeMainActivity main;
    private RecyclerView list;

    private void openMain() {
        main = openMainScreen();
        list = main.findViewById(R.id.recyclerview_header);
    }

    private String tab(int position) {
        // While a tab holds trips its title carries the count in brackets, as in 待接单(2); with none
        // it shows the bare name.
        return main.tablayout.getTabAt(position).getText().toString();
    }

    private void selectTab(int position) {
        main.tablayout.getTabAt(position).select();
        // Selecting a tab loads its list, so the load is settled before rows are read.
        settle();
    }

    private int rows() {
        // Counts the rows the adapter holds, not those laid out on screen.
        return main.mAdapter.getData().size();
    }

    private String label(int position, int button) {
        return ((TextView) row(list, position).findViewById(button)).getText().toString();
    }

    /** Taps the row's action button; returns the question of the dialog it opens. */
    private String ask(int position, int button) {
        tap(row(list, position).findViewById(button));
        return ((TextView) dialogWith(R.id.custom_message_view).findViewById(R.id.custom_message_view))
                .getText().toString();
    }

    private void confirm(String message) {
        // Presses the dialog's commit button and waits for the given toast, then settles so the
        // work the answer started has run before the next read.
        dialogWith(R.id.repair_reported_commit).findViewById(R.id.repair_reported_commit).performClick();
        waitUntil(() -> message.equals(latestToast()));
        settle();
    }

    /**
     * Loads the next page as pulling the list up past its end does (the refresh layout calls
     * onLoadMore unless it has been told there is no more data). The gesture itself cannot be used:
     * Robolectric's text metrics make the rows' buttons look scrollable, which holds the pull back.
     */
    private void pullUp() {
        if (withText(main.mRefreshLayout, "没有更多数据了") == null) {
            main.onLoadMore(main.mRefreshLayout);
        }
        settle();
    }

    @Test
    public void aPushReceivedHereAsksHereAndOpensItsTrip() throws Exception {
        signInDriver();
        openMain();
        // The push names trip 3 and its detail page. Once it is confirmed, the next activity
        // started must be OfficialCarThreeOnRoadActivity with id 3.
        GeTuiIntentServiceTest.receiveAndConfirm(message("MSG_OFF3", "3", "OFF3_DRIVER_TRIP_DETAIL"));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertOpens(opened(app), OfficialCarThreeOnRoadActivity.class, "id", "3");
    }

    @Test
    public void listsTheTabsWithTheirCountsAndOpensARowByItsStatus() throws Exception {
        signInDriver();
        openMain();
        assertEquals("待接单(2)", tab(0));
        assertEquals("行程中(1)", tab(1));
        assertEquals(2, rows());
        assertShows(main, "科技园南区");

        selectTab(1);
        // Trip 3 is under way, so its row opens the on-road screen with its id.
        assertEquals("3", main.mAdapter.getItem(0).getId());
        tap(row(list, 0).findViewById(R.id.llt_item));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OfficialCarThreeOnRoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));

        selectTab(2);
        // The third tab's first trip has status 60, and rows there open the order details instead.
        assertEquals(60, main.mAdapter.getItem(0).getStatus());
        tap(row(list, 0).findViewById(R.id.llt_item));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(OfficialThreeOrderParticularsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(main.mAdapter.getItem(0).getId(), next.getStringExtra("id"));
    }

    @Test
    public void pagesThroughTheListAndFiltersItByDates() throws Exception {
        // Eleven copies of trip 1 plus the two seeded waiting trips make 13, listed 10 to a page.
        for (int i = 0; i < 11; i++) {
            JsonObject trip = store().find("off3_trips", 1).deepCopy();
            trip.remove("id");
            store().insert("off3_trips", trip);
        }
        signInDriver();
        openMain();
        assertEquals("待接单(13)", tab(0));
        assertEquals(10, rows());
        pullUp();
        assertEquals(13, rows());
        // A pull after the last page loads nothing and shows the no-more-data toast.
        pullUp();
        assertEquals("已经没有更多数据了！", latestToast());

        // The same range chosen again starts paging over.
        main.findViewById(R.id.titleview_text_right).performClick();
        View popup = windowWith(R.id.gridview_time);
        popup.findViewById(R.id.btn_select_status_confirm).performClick();
        settle();
        assertEquals(10, rows());
        pullUp();
        assertEquals(13, rows());

        // A range in the previous month holds none of today's trips.
        main.findViewById(R.id.titleview_text_right).performClick();
        popup = windowWith(R.id.gridview_time);
        // img_left moves the calendar to the previous month, where days 1 and 2 form the range.
        // Confirming with only the start chosen asks for an end.
        popup.findViewById(R.id.img_left).performClick();
        settle();
        withText(popup, "1").performClick();
        popup.findViewById(R.id.btn_select_status_confirm).performClick();
        assertEquals("请选择结束时间", latestToast());
        withText(popup, "2").performClick();
        popup.findViewById(R.id.btn_select_status_confirm).performClick();
        settle();
        assertEquals(0, rows());
        assertEquals("待接单", tab(0));
    }

    @Test
    public void movesTripsOnFromTheListAndRefusesAWrongStep() throws Exception {
        signInDriver();
        openMain();
        // Accepting trip 1 moves it to status 20. Starting it is then refused because another trip
        // is in progress, and the status stays at 20.
        assertEquals("确认接收行程单？", ask(0, R.id.tv_status_click));
        confirm("接单成功");
        assertEquals(20, store().find("off3_trips", 1).get("status").getAsInt());
        assertEquals("确认开始接送吗？", ask(0, R.id.tv_status_click));
        confirm("您有正在进行的行程，请先完成");
        assertEquals(20, store().find("off3_trips", 1).get("status").getAsInt());

        // The carpool trip asks who got on: the main order and both carpool orders.
        selectTab(1);
        tap(row(list, 0).findViewById(R.id.tv_spell));
        View pick = dialogWith(R.id.recyclerview_spell_list);
        RecyclerView passengers = pick.findViewById(R.id.recyclerview_spell_list);
        assertEquals(3, passengers.getAdapter().getItemCount());
        pick.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择相应的行程", latestToast());
        // Rows 0 and 2 are picked, so orders 4 and 6 get deliver_status 20 while order 5 stays at
        // 10, and trip 3 moves to 30.
        row(passengers, 0).performClick();
        row(passengers, 2).performClick();
        pick.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> "乘客上车成功".equals(latestToast()));
        assertEquals(20, store().find("off3_orders", 4).get("deliver_status").getAsInt());
        assertEquals(10, store().find("off3_orders", 5).get("deliver_status").getAsInt());
        assertEquals(20, store().find("off3_orders", 6).get("deliver_status").getAsInt());
        assertEquals(30, store().find("off3_trips", 3).get("status").getAsInt());
    }

    @Test
    public void startingAndEndingATripStartsAndStopsTheTrace() throws Exception {
        signIn("13800000001", "2", "officialcar3", "30");
        UHOODriverApplication application = (UHOODriverApplication) app;
        openMain();
        assertTrue(application.isTrace());

        ask(0, R.id.tv_status_click);
        confirm("接单成功");
        ask(0, R.id.tv_status_click);
        confirm("开始接单成功");
        // Starting the trip stores its car as car_id 7 and switches the application's trace off.
        assertEquals("7", Tool.getValue("car_id"));
        assertFalse(application.isTrace());

        selectTab(1);
        assertEquals("确认已接到乘客？", ask(0, R.id.tv_status_click));
        confirm("乘客上车成功");
        assertEquals(40, store().find("off3_trips", 8).get("status").getAsInt());
        assertFalse(application.isTrace());
        // The company does not ask for a drop-off, so the trip ends straight away.
        assertEquals("确认结束行程吗？", ask(0, R.id.tv_status_click));
        confirm("结束订单成功");
        assertEquals(60, store().find("off3_trips", 8).get("status").getAsInt());
        // Ending the trip at status 60 switches the trace back on.
        assertTrue(application.isTrace());
    }

    @Test
    public void theStatusDecidesTheRowButtonAndItsQuestion() throws Exception {
        // Trips 1 and 2 are moved to 40 and 50 before sign-in, so the in-progress tab counts three
        // trips.
        store().find("off3_trips", 1).addProperty("status", 40);
        store().find("off3_trips", 2).addProperty("status", 50);
        signInDriver();
        openMain();
        assertEquals("行程中(3)", tab(1));
        selectTab(1);
        // A row carries its action on either tv_spell or tv_status_click, and the label and
        // question change with the trip's status.
        assertEquals("确认上车", label(0, R.id.tv_spell));
        assertEquals("确认送达", label(1, R.id.tv_status_click));
        assertEquals("确认已把乘客送到目的地？", ask(1, R.id.tv_status_click));
        assertEquals("行程结束", label(2, R.id.tv_spell));
        assertEquals("确认结束行程吗？", ask(2, R.id.tv_spell));

        // driver_go_off false in company 1's rule removes the drop-off step. Tabs 0 and then 1 are
        // selected to reload the list, and the row that asked to confirm the drop-off now ends the
        // trip.
        store().where("off3_rules", "company", 1).get(0).addProperty("driver_go_off", false);
        selectTab(0);
        selectTab(1);
        assertEquals("行程结束", label(1, R.id.tv_status_click));
        assertEquals("确认结束行程吗？", ask(1, R.id.tv_status_click));

        selectTab(2);
        // No row of the third tab shows either action button.
        for (int i = 0; i < rows(); i++) {
            assertEquals(View.GONE, row(list, i).findViewById(R.id.tv_status_click).getVisibility());
            assertEquals(View.GONE, row(list, i).findViewById(R.id.tv_spell).getVisibility());
        }
    }
}
