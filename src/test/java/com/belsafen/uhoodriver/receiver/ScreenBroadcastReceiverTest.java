/*
 * Fires the repeating alarm that startTrace schedules and counts the services each firing starts.
 * The alarm restarts the trace service and the monitor only when isTracing is "1" and the host
 * does not list them as running. running sets the host's running-service list, and startedServices
 * drains the started-service queue between firings.
 */
package com.belsafen.uhoodriver.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;

import com.baidu.trace.LBSTraceService;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.service.MonitorService;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.util.Tool;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.belsafen.uhoodriver.service.MonitorServiceTest.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenBroadcastReceiverTest extends AppTest {

    /** The host lists these services as running. */
    private void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    @Test
    public void theAlarmRestartsTheTraceAndTheMonitorWhenTheyAreGone() throws Exception {
        signIn("13800000004", "1", "officialcar1", "10");
        Tool.commit("isTracing", "1");
        UHOODriverApplication application = (UHOODriverApplication) app;
        application.initBaiduTrace(Tool.getValue("car_id"));
        application.startTrace();
        // Drains what startTrace itself started, so the next read holds only what the alarm
        // starts.
        startedServices(app);
        // The same PendingIntent is fired three times below, each under different conditions.
        PendingIntent alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;

        alarm.send();
        settle();
        // Both services are started, the trace service first and then the monitor.
        assertEquals(LBSTraceService.class.getName() + "," + MonitorService.class.getName(),
                String.join(",", startedServices(app)));

        // Both are now listed as running, so the alarm must start neither.
        running(LBSTraceService.class, MonitorService.class);
        alarm.send();
        settle();
        assertTrue(startedServices(app).isEmpty());

        // The list is empty again, so the isTracing value "0" alone is what keeps the alarm from
        // restarting them.
        running();
        Tool.commit("isTracing", "0");
        alarm.send();
        settle();
        assertTrue(startedServices(app).isEmpty());
    }
}
