/*
 * Checks that WatchDogService holds a wake lock while alive and, when destroyed, releases the lock
 * and starts MonitorService and then itself again.
 */
package com.belsafen.uhoodriver.service;

import com.belsafen.uhoodriver.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import static com.belsafen.uhoodriver.service.MonitorServiceTest.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WatchDogServiceTest extends AppTest {

    @Test
    public void itKeepsAWakeLockAndRestartsBothServicesWhenDestroyed() {
        ServiceController<WatchDogService> watchdog = Robolectric.buildService(WatchDogService.class).create();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Discards anything create started, so the read below holds only what destroy started.
        startedServices(app);
        watchdog.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(MonitorService.class.getName() + "," + WatchDogService.class.getName(),
                String.join(",", startedServices(app)));
    }
}
