/*
 * Exercises the application's push handling, location upload and trace service under Robolectric,
 * with AppTest helpers for signing in, starting screens, waiting and reading the server's data.
 * Each push is the JSON extras string from message(), posted as a Bundle. The opened screen is
 * read as the next started activity, and each read consumes it, so a later null means nothing new
 * opened. Tests whose screen depends on a server reply wait through openedOnAnswer or waitUntil;
 * the ones that decide from the message alone read the result right after posting.
 */
package com.belsafen.uhoodriver;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.trace.LBSTraceService;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.receiver.ScreenBroadcastReceiver;
import com.belsafen.uhoodriver.service.MonitorService;
import com.belsafen.uhoodriver.service.WatchDogService;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.SlashActivity;
import com.belsafen.uhoodriver.ui.activity.StatementActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialCarThreeOnRoadActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialThreeOrderParticularsActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.DrivingActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.PayAndEvaluateActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairOrderDetailActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.TripStartOrEndActivity;
import com.belsafen.uhoodriver.util.Tool;
import com.google.gson.JsonObject;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UHOODriverApplicationTest extends AppTest {

    /** A push message's extras as the server sends them. */
    public static String message(String type, String id, String actionType) {
        // A null actionType leaves out extra_param altogether, while an empty string sends it with
        // an empty action_type; the tests use both cases.
        JsonObject extras = new JsonObject();
        extras.addProperty("msg_type", type);
        extras.addProperty("msg_id", id);
        extras.addProperty("title", "订单提醒");
        extras.addProperty("content", "您有新的订单消息");
        if (actionType != null) {
            JsonObject param = new JsonObject();
            param.addProperty("action_type", actionType);
            extras.add("extra_param", param);
        }
        return extras.toString();
    }

    /** The screen the push opened (its class and its extras), or null. */
    public static Intent opened(Application app) {
        // getNextStartedActivity removes the intent it returns, so the next call gives a later
        // start, or null if there was none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void post(String extras, boolean opened) {
        Bundle bundle = new Bundle();
        bundle.putString(JPushInterface.EXTRA_EXTRA, extras);
        // The action key marks the notification as tapped; without it the push counts as only
        // received.
        if (opened) {
            bundle.putString("action", JPushInterface.ACTION_NOTIFICATION_OPENED);
        }
        // Posted to the default EventBus, so whatever subscribes there handles it as an incoming
        // push.
        EventBus.getDefault().post(bundle);
    }

    private Intent openedOnAnswer() {
        // Peeks first so the wait does not consume the intent, then takes it; this is needed where
        // the screen depends on the server's reply.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return opened(app);
    }

    public static void assertOpens(Intent intent, Class<?> screen, String key, String id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra(key));
    }

    @Test
    public void anOpenedPushOpensTheScreenOfItsType() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // Message type and action type choose the screen. ASSIGN, and OFFICIALCAR with action 1,
        // open the trip screen under order_id. OFFICIALCAR with action 0, and MSG_VEHICLE_REPAIR,
        // open the repair detail under orderId.
        post(message("ASSIGN", "3", ""), true);
        assertOpens(opened(app), TripStartOrEndActivity.class, "order_id", "3");
        post(message("OFFICIALCAR", "3", "1"), true);
        assertOpens(opened(app), TripStartOrEndActivity.class, "order_id", "3");
        post(message("OFFICIALCAR", "8", "0"), true);
        assertOpens(opened(app), RepairOrderDetailActivity.class, "orderId", "8");
        post(message("MSG_VEHICLE_REPAIR", "9", ""), true);
        assertOpens(opened(app), RepairOrderDetailActivity.class, "orderId", "9");
        // Other action types, other message types and messages without extra_param open nothing.
        post(message("OFFICIALCAR", "3", "2"), true);
        post(message("NOTICE", "3", ""), true);
        post(message("ASSIGN", "3", null), true);
        // settle lets pending work finish. Each earlier opened call consumed its intent, so null
        // here shows that none of the three posts opened anything.
        settle();
        assertNull(opened(app));
    }

    @Test
    public void aReceivedPushAsksFirstOnTheCurrentScreen() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        StatementActivity screen = start(StatementActivity.class);
        // When a screen is in front, a received push shows an alert with the message's title and
        // content instead of opening anything.
        post(message("ASSIGN", "3", ""), false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList("订单提醒", "您有新的订单消息")));
        // The negative button only closes the alert; the positive one makes the current screen,
        // not the application, start the trip screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_alert_negative).performClick();
        assertNull(nextStarted(screen));

        post(message("ASSIGN", "3", ""), false);
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_alert_positive).performClick();
        assertOpens(shadowOf(screen).getNextStartedActivity(), TripStartOrEndActivity.class, "order_id", "3");
    }

    @Test
    public void aPushAboutTheOrderOnScreenReloadsItThere() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        TripStartOrEndActivity trip = start(TripStartOrEndActivity.class,
                new Intent(app, TripStartOrEndActivity.class).putExtra(TripStartOrEndActivity.KEY_ORDER_ID, "3"));
        waitUntil(() -> trip.findViewById(R.id.startPickUp).isShown());
        // Changes the order in the server's data so the reload can be seen: the trip screen hides
        // startPickUp once it shows the new status, and no second screen opens.
        store().find("officialcar_orders", 3).addProperty("order_status", 60);
        post(message("ASSIGN", "3", ""), true);
        waitUntil(() -> !trip.findViewById(R.id.startPickUp).isShown());
        assertNull(opened(app));
    }

    @Test
    public void withoutATokenAPushOpensTheSplashScreen() {
        // With no sign-in, the same push goes to the splash screen.
        post(message("ASSIGN", "3", ""), true);
        assertEquals(SlashActivity.class.getName(), opened(app).getComponent().getClassName());
    }

    @Test
    public void aCarpoolPushOpensTheScreenOfTheFirstOrdersStatus() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // Action 5 on order 1 opens the trip screen for that order. After every carpool C1 order
        // is set to status 50, action 6 on order 2 opens the driving screen with a list of two
        // orders, and action 5 on order 4 opens pay-and-evaluate with order 4 first.
        post(message("OFFICIALCAR", "1", "5"), true);
        assertOpens(openedOnAnswer(), TripStartOrEndActivity.class, "order_id", "1");

        for (JsonObject order : store().where("officialcar_orders", "carpool_id", "C1")) {
            order.addProperty("order_status", 50);
        }
        post(message("OFFICIALCAR", "2", "6"), true);
        Intent driving = openedOnAnswer();
        assertEquals(DrivingActivity.class.getName(), driving.getComponent().getClassName());
        ArrayList<OfficialcarOrderBean> orders = driving.getExtras().getParcelableArrayList("carpoolorderlsit");
        assertEquals(2, orders.size());

        post(message("OFFICIALCAR", "4", "5"), true);
        Intent pay = openedOnAnswer();
        assertEquals(PayAndEvaluateActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4", ((OfficialcarOrderBean) pay.getExtras().getParcelableArrayList("carpoolorderlsit").get(0)).getId());

        // A cancelled order is not found (404): nothing opens and nothing is said.
        post(message("OFFICIALCAR", "6", "5"), true);
        settle();
        assertNull(opened(app));
        assertNull(latestToast());
        // Any other failure is told.
        Tool.commit("token", "expired");
        post(message("OFFICIALCAR", "1", "5"), true);
        waitUntil(() -> latestToast() != null);
        assertEquals("查询推送订单详情失败", latestToast());
        assertNull(opened(app));
    }

    @Test
    public void anOff3PushOpensOnRoadOrParticularsByTheTripsStatus() throws Exception {
        signIn("13800000003", "1", "officialcar3", "30");
        // The two messages differ only in the id, so the choice between the on-road and
        // particulars screens comes from what the server holds for each trip; another action type
        // opens nothing.
        post(message("MSG_OFF3", "3", "OFF3_DRIVER_TRIP_DETAIL"), true);
        assertOpens(openedOnAnswer(), OfficialCarThreeOnRoadActivity.class, "id", "3");
        post(message("MSG_OFF3", "4", "OFF3_DRIVER_TRIP_DETAIL"), true);
        assertOpens(openedOnAnswer(), OfficialThreeOrderParticularsActivity.class, "id", "4");
        post(message("MSG_OFF3", "3", "OFF3_OTHER"), true);
        settle();
        assertNull(opened(app));
    }

    @Test
    public void eachFixIsUploadedAtTheScanSpanGiven() throws Exception {
        String driver = signIn("13800000004", "1", "officialcar1", "10").get("id").getAsString();
        // These properties set the location fix the app receives, and the uploaded row must match
        // them.
        System.setProperty("stub.location.latitude", "22.5431");
        System.setProperty("stub.location.longitude", "113.9345");
        System.setProperty("stub.location.address", "广东省深圳市南山区科技园");
        ((UHOODriverApplication) app).startLocation(Tool.getOption(2000));
        // startLocation gets an option with a 2000 ms scan span. The success toast marks the first
        // upload, after which the driver's first row holds the fix.
        waitUntil(() -> "上传定位成功".equals(latestToast()));
        JsonObject fix = store().where("driver_locations", "driver", driver).get(0);
        assertEquals(113.9345, fix.get("longitude").getAsDouble(), 1e-9);
        assertEquals(22.5431, fix.get("latitude").getAsDouble(), 1e-9);
        assertEquals("广东省深圳市南山区科技园", fix.get("location_name").getAsString());
        // Past the fix on start and the one asked for, a fix every 2 s.
        waitUntil(() -> store().where("driver_locations", "driver", driver).size() >= 4);
        ((UHOODriverApplication) app).stopLocation();
    }

    @Test
    public void theTraceStartsAndStopsTheMonitorAndTheAlarm() throws Exception {
        signIn("13800000004", "1", "officialcar1", "10");
        UHOODriverApplication application = (UHOODriverApplication) app;
        // startTrace returns false until initBaiduTrace has run with the car id. After that it
        // starts the trace service and then MonitorService, in that order.
        assertFalse(application.startTrace());
        application.initBaiduTrace(Tool.getValue("car_id"));
        assertTrue(application.startTrace());
        assertEquals(LBSTraceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The repeating alarm fires every 900 × 1000 = 900000 ms, or 15 minutes, as an explicit
        // broadcast to ScreenBroadcastReceiver.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(900 * 1000L, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ScreenBroadcastReceiver.ALARM_BROADCAST_ACTION, broadcast.getAction());
        assertEquals(ScreenBroadcastReceiver.class.getName(), broadcast.getComponent().getClassName());

        // Stopping ends the trace service, MonitorService and WatchDogService in that order,
        // cancels the alarm, and makes startTrace return false again.
        application.stopTrace();
        assertEquals(LBSTraceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(WatchDogService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(application.startTrace());
        // The trace server answers the stop after stopTrace has returned.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
