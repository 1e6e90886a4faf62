/*
 * Fires the content intent of the notification that a pushed message posts, as a tap would. While
 * signed in, the tap opens the repair order detail for the pushed order id and clears every
 * notification. While signed out, receiving the message opens the splash screen, and the tap shows
 * a not-logged-in toast and opens the login screen.
 */
package com.belsafen.uhoodriver.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.LoginActivity;
import com.belsafen.uhoodriver.ui.activity.SlashActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;

import static com.belsafen.uhoodriver.UHOODriverApplicationTest.message;
import static com.belsafen.uhoodriver.UHOODriverApplicationTest.opened;
import static com.belsafen.uhoodriver.service.GeTuiIntentServiceTest.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationBroadcastReceiverTest extends AppTest {

    /**
     * Fetched again in setUp for each test, because every test gets a new application and so a new
     * manager.
     */
    private NotificationManager manager;

    /** Taps the one notification shown. */
    private void tap() throws Exception {
        // Index 0 is taken because each test receives exactly one message before tapping.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        notification.contentIntent.send();
        settle();
    }

    @Before
    public void setUp() throws Exception {
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aTapOpensThePushedOrder() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        receive(message("OFFICIALCAR", "12", "0"));
        tap();
        Intent intent = opened(app);
        assertEquals(RepairOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("orderId"));
        // An empty list shows that the tap also removed the notification it came from.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aTapWhileLoggedOutAsksToLogIn() throws Exception {
        receive(message("OFFICIALCAR", "12", "0"));
        // Signed out, the message opens the splash screen before any tap.
        assertEquals(SlashActivity.class.getName(), opened(app).getComponent().getClassName());
        tap();
        assertEquals("用户未登陆，请先登陆", latestToast());
        assertEquals(LoginActivity.class.getName(), opened(app).getComponent().getClassName());
        // The login screen has already been read, so a null here shows the tap queued no further
        // activity.
        assertNull(opened(app));
    }
}
