/*
 * Checks MonitorService's keep-alive duties. When created, it runs in the foreground with
 * notification 120 on channel_002, takes a wake lock, starts a media player and starts
 * WatchDogService, and within seconds it restarts the trace service when that service is not
 * running. When destroyed, it releases the lock and the player and starts itself and the watchdog
 * again. When its task is removed, it restarts them only while isTracing is "1". startedServices
 * is shared with other tests to read and empty the started-service queue.
 */
package com.belsafen.uhoodriver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.trace.LBSTraceService;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.util.Tool;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonitorServiceTest extends AppTest {

    /**
     * Filled by the create listener in creation order, so index 0 is the first player the service
     * made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The classes of the services started since the last call. */
    public static List<String> startedServices(android.app.Application app) {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Before
    public void setUp() throws Exception {
        // The device plays whatever it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void itServesInTheForegroundAwakeWithSilentMusicAndItsWatchdog() throws Exception {
        signIn("13800000004", "1", "officialcar1", "10");
        ((UHOODriverApplication) app).initBaiduTrace(Tool.getValue("car_id"));
        ServiceController<MonitorService> monitor = Robolectric.buildService(MonitorService.class).create();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(120);
        assertEquals("channel_002", notification.getChannelId());
        // The foreground notification id must match the one posted to the manager.
        assertEquals(120, shadowOf(monitor.get()).getLastForegroundNotificationId());
        assertEquals("正在为您服务", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The watchdog is the first service started after create.
        assertEquals(WatchDogService.class.getName(), startedServices(app).get(0));

        // The trace service is not running: within 10 s the monitor starts the trace again.
        long end = System.currentTimeMillis() + 15000;
        // Each read drains the queue, so services started during earlier polls are dropped, and
        // only the trace service's name ends the loop.
        while (!startedServices(app).contains(LBSTraceService.class.getName())) {
            assertTrue("trace not restarted", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        monitor.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // END is the shadow player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        List<String> restarted = startedServices(app);
        assertTrue(restarted.contains(MonitorService.class.getName()));
        assertTrue(restarted.contains(WatchDogService.class.getName()));
    }

    @Test
    public void aRemovedTaskRestartsTheServicesOnlyWhileTracing() {
        // Created without a signIn, since only the isTracing flag decides what happens.
        ServiceController<MonitorService> monitor = Robolectric.buildService(MonitorService.class).create();
        // Discards the WatchDogService start made by create.
        startedServices(app);
        Tool.commit("isTracing", "0");
        monitor.get().onTaskRemoved(null);
        assertTrue(startedServices(app).isEmpty());
        Tool.commit("isTracing", "1");
        monitor.get().onTaskRemoved(null);
        // While tracing, the monitor is started first and then the watchdog.
        assertEquals(MonitorService.class.getName() + "," + WatchDogService.class.getName(),
                String.join(",", startedServices(app)));
        monitor.destroy();
    }
}
