/*
 * Receives JPush broadcasts and forwards custom messages, received notifications and opened
 * notifications to subscribers as the intent's extras Bundle on the default EventBus. Opened
 * notifications get the action key added first so subscribers can tell them from plain arrivals.
 * Registration does nothing and other actions are only logged. goToActivity, which opens the trip
 * screen for NOTICE messages, reads the context that onReceive stores.
 */
package com.belsafen.uhoodriver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belsafen.uhoodriver.ui.activity.taxi.TripStartOrEndActivity;
import com.ypy.eventbus.EventBus;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = JPushReceiver.class.getSimpleName();

    /**
     * Overwritten on every onReceive so goToActivity can start activities; it holds the most
     * recent broadcast's context.
     */
    private Context context;

    public static final String ACTION_JPUSH = "action_jpush";

    public static final String KEY_ACTION = "action";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();

        // A completed registration gets no handling here.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {// 注册成功

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {// 接收到推送的自定义消息
            EventBus.getDefault().post(bundle);
            System.out.println("自定义消息：" + bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {// 接收到推送通知
            System.out.println("收到了通知" + bundle);
            EventBus.getDefault().post(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {// 通知被打开
            System.out.println("用户点击打开了通知");
            // Written into the intent's own extras Bundle before posting;
            // NotificationBroadcastReceiver puts this same key and value in the Bundle it posts
            // for taps on GeTui notifications.
            bundle.putString(KEY_ACTION, JPushInterface.ACTION_NOTIFICATION_OPENED);
            EventBus.getDefault().post(bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 跳转到响应界面
     *
     * @param msg_type 消息类型
     * @param msg_id   消息id
     */
    private void goToActivity(String msg_type, String msg_id) {
        // Only NOTICE is handled; any other type falls through without starting anything.
        switch (msg_type) {
            case "NOTICE":// 通知
                Intent intent = new Intent();
                intent.setClass(context, TripStartOrEndActivity.class);
                // NEW_TASK is needed because a receiver's context is not an activity; SINGLE_TOP
                // reuses the screen if it is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("order_id", msg_id);
                context.startActivity(intent);
                break;
        }
    }
}
