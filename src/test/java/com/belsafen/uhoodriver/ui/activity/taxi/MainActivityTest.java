/*
 * Tests the taxi home map: a running order and its trace, the title bar and drawer entries, pushed
 * assignments, and starting and stopping work with a chosen car. Each test opens the screen
 * through home, which signs in, sets a position and keeps the controller. After each test
 * closeHome runs the activity through pause, stop and destroy. Backend state is read and written
 * through store(), and local state through Tool's preference keys. The start-work test walks a
 * full round trip: the plate picker is started for a result and its result is handed back to main
 * by hand.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.NoOffTrackBean;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.service.GeTuiIntentServiceTest;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.LicensePlateActivity;
import com.belsafen.uhoodriver.util.EventBusUtils;
import com.belsafen.uhoodriver.util.Tool;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.belsafen.uhoodriver.UHOODriverApplicationTest.assertOpens;
import static com.belsafen.uhoodriver.UHOODriverApplicationTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private ActivityController<MainActivity> controller;

    /** Opens the home map as the login does, with the driver standing at the company. */
    private MainActivity home() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // The coordinates are set as system properties before the activity is built, so they are
        // already in place when it is created and resumed.
        System.setProperty("stub.location.latitude", "22.5431");
        System.setProperty("stub.location.longitude", "113.9345");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Opens the drawer from the title; the frames that move it are drawn here (the host's part). */
    private static void openDrawer(MainActivity main) {
        main.findViewById(R.id.titleview_image_left).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        View window = main.getWindow().getDecorView();
        // A bitmap the size of the window is the target for drawing frames; the same canvas is
        // reused on every poll.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            // Each poll draws the window once, which moves the drawer's slide a step further until
            // it reports open.
            window.draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @After
    public void closeHome() {
        if (controller != null) {
            // The activity is taken down in lifecycle order, so its work does not run on into the
            // next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aRunningOrderShowsItsTripAndStartsTheTraceUntilItEnds() throws Exception {
        // Order 3 is marked running before the screen opens, so the first check finds it.
        store().find("officialcar_orders", 3).addProperty("order_status", 40);
        MainActivity main = home();
        UHOODriverApplication application = (UHOODriverApplication) main.getApplication();
        TextView startWork = main.findViewById(R.id.main_startWork);
        waitUntil(startWork::isShown);
        assertEquals("查看行程", startWork.getText().toString());
        // The running order's id, its car and its JSON are stored in preferences.
        assertEquals("3", Tool.getValue("offid"));
        assertEquals("1", Tool.getValue("car_id"));
        assertTrue(Tool.getValue("runningorder").contains("\"id\":3"));
        // A running trace goes with isTrace reading false here, as the message says; the wait
        // further down expects true once the order has ended.
        assertFalse("trace started", application.isTrace());

        startWork.performClick();
        Intent driving = shadowOf(main).getNextStartedActivity();
        assertEquals(DrivingActivity.class.getName(), driving.getComponent().getClassName());
        // The order list travels as a parcelable extra under the key carpoolorderlsit.
        ArrayList<OfficialcarOrderBean> orders = driving.getExtras().getParcelableArrayList("carpoolorderlsit");
        assertEquals("3", orders.get(0).getId());

        // The order ends elsewhere; the next check finds none and stops the trace.
        store().find("officialcar_orders", 3).addProperty("order_status", 60);
        // The event triggers a new check for a running order, which now finds none because order 3
        // is at status 60.
        EventBusUtils.post(new NoOffTrackBean());
        waitUntil(application::isTrace);
        assertEquals("", Tool.getValue("runningorder"));
        // Once no order is running, the trip button is hidden.
        assertFalse(startWork.isShown());
    }

    @Test
    public void theTitleAndTheDrawerOpenTheirScreens() throws Exception {
        MainActivity main = home();
        // With no right image, the right text stands at the right edge, clear of the menu icon.
        View title = main.findViewById(R.id.titleview_title);
        View right = main.findViewById(R.id.titleview_text_right);
        // The right text ends exactly at its parent's right edge and starts to the right of the
        // title, so the two do not overlap.
        assertEquals(((View) title.getParent()).getWidth(), right.getRight());
        assertTrue(right.getLeft() > title.getRight());
        right.performClick();
        assertEquals(DriverTripActivity.class.getName(), nextStarted(main));
        // Entries and screens are parallel arrays: index i pairs a drawer entry with the simple
        // name of the screen it must start.
        int[] entries = {R.id.main_userInfo, R.id.main_about, R.id.main_comment, R.id.main_wallet,
                R.id.main_feeGuide, R.id.main_repair_reported, R.id.main_repair_order_list,
                R.id.main_cost_management, R.id.main_setnotkill};
        String[] screens = {"MyInfoNewActivity", "AboutActivity", "CommentActivity", "WalletActivity",
                "PriceRuleActivity", "RepairReportedActivity", "RepairOrderListActivity",
                "CostManagementActivity", "SetNotKillActivity"};
        for (int i = 0; i < entries.length; i++) {
            View entry = main.findViewById(entries[i]);
            // The drawer is opened again for every entry, so each isShown check runs with the
            // drawer open whatever the previous click did.
            openDrawer(main);
            assertTrue(screens[i] + " entry shown", entry.isShown());
            entry.performClick();
            // Matching on "." plus the simple name checks the last part of the full class name.
            assertTrue(nextStarted(main).endsWith("." + screens[i]));
        }
    }

    @Test
    public void aPushReceivedHereAsksHereAndOpensItsOrder() throws Exception {
        MainActivity main = home();
        // The screen's startup work is let through before the push arrives.
        settle();
        // An ASSIGN message for order 3 is received and confirmed while this screen is in front.
        GeTuiIntentServiceTest.receiveAndConfirm(message("ASSIGN", "3", ""));
        assertOpens(shadowOf(main).getNextStartedActivity(), TripStartOrEndActivity.class, "order_id", "3");
    }

    /** Taps the row of the list as the driver does. */
    static void tapRow(ListView list, int position) {
        // The row view comes from the adapter with no view to recycle, and the position also
        // serves as the item id, so the list's click listener gets the same call a tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void startsWorkWithAChosenCarAndStopsIt() throws Exception {
        MainActivity main = home();
        TextView startWork = main.findViewById(R.id.main_startWork);
        // initWorkStatus keeps the work bar hidden; its buttons are driven as they stand after a stop of work.
        main.findViewById(R.id.main_checkWork).setVisibility(View.VISIBLE);
        startWork.performClick();
        // The picker is started for a result; the request is kept so the result can be handed back
        // to main later.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LicensePlateActivity.class.getName(), request.getComponent().getClassName());
        LicensePlateActivity plates = start(LicensePlateActivity.class, request);
        ListView list = plates.findViewById(R.id.searchPlateList);
        // The search field is an inner input inside the editPlate view.
        EditText key = plates.findViewById(R.id.editPlate).findViewById(R.id.my_edit_text_input);

        // A key that matches no plate shows the empty-plate toast.
        key.setText("XYZ");
        waitUntil(() -> "车牌号为空，请联系服务商".equals(latestToast()));
        key.setText("b1000");
        // The key b1000 matches exactly two cars.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // The second car is in another driver's hands: refused, the screen stays.
        tapRow(list, 1);
        // Tapping a row stores its car id right away, before the popup is confirmed.
        assertEquals("2", Tool.getValue("car_id"));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "车辆粤B10002已被其他司机使用".equals(latestToast()));
        tapRow(list, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(plates::isFinishing);
        assertEquals("选择公务车成功", latestToast());
        assertEquals("1", Tool.getValue("working_status"));
        // After a successful choice, driver 1 holds car 1 on the backend.
        assertEquals(1, store().find("drivers", 1).get("vehicle").getAsInt());

        // The picker's result code goes back to main as the system would deliver it, which
        // switches the button to stop work.
        shadowOf(main).receiveResult(request, shadowOf(plates).getResultCode(), null);
        assertEquals("下班", startWork.getText().toString());
        startWork.performClick();
        // Stopping work clears the driver's vehicle on the backend; the toast and the local status
        // follow.
        waitUntil(() -> store().find("drivers", 1).get("vehicle").isJsonNull());
        waitUntil(() -> "您已经下班了...".equals(latestToast()));
        assertEquals("0", Tool.getValue("working_status"));
        assertEquals("上班", startWork.getText().toString());
        assertTrue(main.findViewById(R.id.main_checkWork).isShown());
    }
}
