/*
 * Checks that a pushed repair message reaches the driver in two ways, depending on the broadcast
 * action. A received-message broadcast while a screen is open raises a dialog and starts nothing.
 * An opened-notification broadcast with the same extras goes straight to the repair order detail
 * with that order id, and leaves no dialog showing.
 */
package com.belsafen.uhoodriver.push;

import android.content.Intent;

import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.StatementActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static com.belsafen.uhoodriver.UHOODriverApplicationTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JPushReceiverTest extends AppTest {

    @Test
    public void aReceivedMessageAsksAndAnOpenedNotificationGoesStraightThere() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        StatementActivity screen = start(StatementActivity.class);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, message("MSG_VEHICLE_REPAIR", "12", "")));
        // settle runs what the receiver posted to the main looper, and any HTTP answers it waits
        // on, before the dialog is looked up.
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // nextStarted gives null when the screen started nothing, so asking must not navigate on
        // its own.
        assertNull(nextStarted(screen));
        // Dismissed here so the final not-showing check covers only what the second broadcast did.
        ShadowDialog.getLatestDialog().dismiss();

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, message("MSG_VEHICLE_REPAIR", "12", "")));
        settle();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(RepairOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("orderId"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
