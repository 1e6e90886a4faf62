/*
 * Handles taps on the notifications that GeTuiIntentService builds. It first cancels the tapped
 * notification by the id stored under TYPE. Then, if the intent has an action and message text, it
 * either sends the user to login when no token is stored or posts the message on the default
 * EventBus as an opened-notification Bundle.
 */
package com.belsafen.uhoodriver.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.belsafen.uhoodriver.ui.activity.LoginActivity;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.ypy.eventbus.EventBus;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    // 通知类型
    public static final String TYPE = "type";

    /**
     * Same key JPushReceiver uses, so subscribers see both click paths in the same form.
     */
    public static final String KEY_ACTION = "action";

    public NotificationBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The notification id put in by the posting side; -1 means none was supplied.
        int notificationId = intent.getIntExtra(TYPE, -1);

        // Cancellation runs before the action check, so the notification is removed even when the
        // broadcast is then ignored.
        if (notificationId != -1) {// 删除通知
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (intent != null && intent.getStringExtra("intentextra_nametag") != null) {
            String messageObject = intent.getStringExtra("intentextra_nametag");

            // An empty stored token is treated as logged out; the message is dropped, not kept for
            // after login.
            if (Tool.getValue("token").equals("")) {
                ToastUtils.showShort("用户未登陆，请先登陆");
                Intent loginIntent = new Intent().setClass(context, LoginActivity.class);
                // Required to start an activity from a receiver context.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
            } else {
                if (!TextUtils.isEmpty(messageObject)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_ACTION, JPushInterface.ACTION_NOTIFICATION_OPENED);
                    // The extras JSON text goes under EXTRA_EXTRA, the key GeTuiIntentService uses
                    // when it posts on arrival; the action entry marks this Bundle as a tap.
                    bundle.putString(JPushInterface.EXTRA_EXTRA, messageObject);
                    EventBus.getDefault().post(bundle);
                }
            }
        }
    }
}
