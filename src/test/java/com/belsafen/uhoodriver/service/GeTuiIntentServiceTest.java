/*
 * Delivers pass-through messages to GeTuiIntentService the way the push client does and checks
 * what follows. The message is asked about in a dialog on the current screen, and confirming it
 * opens the matching screen. A notification on channel_001 carries the payload's title and
 * content. The static helpers receive and receiveAndConfirm are also used by other tests to
 * deliver a message. A separate test checks that the service, once started from the splash screen,
 * stores the push client id under GETUIKEY.
 */
package com.belsafen.uhoodriver.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.SlashActivity;
import com.belsafen.uhoodriver.ui.activity.StatementActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.TripStartOrEndActivity;
import com.belsafen.uhoodriver.util.Tool;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.belsafen.uhoodriver.UHOODriverApplicationTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GeTuiIntentServiceTest extends AppTest {

    /** The push client hands a pass-through message with these extras to the app's service. */
    public static void receive(String extras) {
        JsonObject payload = new JsonObject();
        payload.addProperty("title", "派单通知");
        payload.addProperty("content", "您有新的派单");
        payload.add("extras", JsonParser.parseString(extras));
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setTaskId("T1");
        msg.setMessageId("M1");
        // The payload field takes bytes, so the JSON is encoded as UTF-8 to keep the Chinese title
        // and content intact.
        msg.setPayload(payload.toString().getBytes(StandardCharsets.UTF_8));
        GeTuiIntentService service = Robolectric.setupService(GeTuiIntentService.class);
        service.onReceiveMessageData(service, msg);
    }

    /** Receives the message, which asks on the current screen, and answers 确定. */
    public static void receiveAndConfirm(String extras) {
        receive(extras);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("订单提醒"));
        dialog.findViewById(R.id.simple_alert_positive).performClick();
    }

    @Test
    public void theClientIdIsStored() {
        start(SlashActivity.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GeTuiIntentService.class.getName(), started.getComponent().getClassName());
        // Runs onStartCommand with the very intent that the splash screen sent, using flags 0 and
        // start id 1, so the service behaves as it would on a real start.
        Robolectric.buildService(GeTuiIntentService.class, started).create().startCommand(0, 1);
        // The stored value must equal the id that PushManager reports for this application.
        assertEquals(PushManager.getInstance().getClientid(app), Tool.getValue("GETUIKEY"));
    }

    @Test
    public void aMessageIsPostedAndNotified() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        StatementActivity screen = start(StatementActivity.class);
        // The extras go to the application, which asks on the current screen.
        receiveAndConfirm(message("ASSIGN", "3", ""));
        // Confirming an ASSIGN message for order 3 opens the trip start/end screen.
        assertEquals(TripStartOrEndActivity.class.getName(), nextStarted(screen));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("channel_001", shown.get(0).getChannelId());
        // The channel must exist under that id with this name, not only be referenced by the
        // notification.
        assertEquals("推送信息", manager.getNotificationChannel("channel_001").getName());
        assertEquals("派单通知", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有新的派单", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
