/*
 * Receives GeTui push callbacks. For a passthrough message it acknowledges receipt to the SDK,
 * parses the payload JSON and posts its extras text on the default EventBus as a Bundle. It then
 * shows a system notification whose tap goes to NotificationBroadcastReceiver with the
 * notification id and the same extras text. The client id is passed to Tool.commit, while online
 * state, service pid and command results are only logged. Each callback stores its context in
 * mContext, and onReceiveMessageData also sets mNotificationManager, which notify needs.
 */
package com.belsafen.uhoodriver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.receiver.NotificationBroadcastReceiver;
import com.belsafen.uhoodriver.ui.activity.taxi.MainActivity;
import com.belsafen.uhoodriver.util.Tool;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = "GeTuiIntentService";

    /**
     * Static, so it counts across service instances for the life of the process; it only changes
     * for the test passthrough text.
     */
    private static int cnt = 0;

    /**
     * Overwritten by each callback; getNotifyActivityPendingIntent and getNotification read it, so
     * a callback must have run before either is used.
     */
    private Context mContext;
    /**
     * Set only in onReceiveMessageData; notify throws NullPointerException if called before that.
     */
    private NotificationManager mNotificationManager;

    public GeTuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        mContext = context;
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Only Gson's JsonSyntaxException is caught; other failures, such as fastjson rejecting
        // the text or a missing title, propagate out of the callback.
        try {
            mContext = context;
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String appid = msg.getAppid();
            String taskid = msg.getTaskId();
            String messageid = msg.getMessageId();
            byte[] payload = msg.getPayload();
            String pkg = msg.getPkgName();
            String cid = msg.getClientId();

            // 第三方回执调用接口
            boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
            Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

            Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                    + "\ncid = " + cid);
            // A null payload is only logged: no EventBus post and no notification.
            if (payload == null) {
                Log.e(TAG, "receiver payload = null");
            } else {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String data = new String(payload);

                Log.d(TAG, "receiver payload = " + data);

                if (data.equals("收到一条透传测试消息")) {
                    // Successive test messages get a running suffix: the first becomes the text
                    // plus "-0", the next plus "-1".
                    data = data + "-" + cnt;
                    cnt++;
                }
                Log.d(TAG, "message:" + data);
                Gson gson = new Gson();
                //使用谷歌Gson解析后台返回json字符串
                Map<String, Object> payloadMap = gson.fromJson(data, HashMap.class);

                // The same text is parsed again with fastjson only to get extras as a string; for
                // a JSON object value fastjson returns its JSON text, and a missing key gives
                // null.
                JSONObject jsonObject = JSON.parseObject(data);
                String messageBeanString = jsonObject.getString("extras");
                Bundle bundle = new Bundle();
                bundle.putString(JPushInterface.EXTRA_EXTRA, messageBeanString);
                // Posted before the notification is built, so subscribers receive the message even
                // if a later step throws; unlike the tap path, this Bundle carries no action
                // entry.
                EventBus.getDefault().post(bundle);
                Log.d(TAG, "map:" + payloadMap.toString());
                // title and content must be present; a missing one makes get return null and
                // toString throw NullPointerException, which is not caught.
                String title = payloadMap.get("title").toString();
                String content = payloadMap.get("content").toString();
                Map<String, Object> extras = new HashMap<String, Object>();
                if (payloadMap.get("extras") != null && payloadMap.get("extras") instanceof HashMap) {
                    extras = (Map<String, Object>) payloadMap.get("extras");
                }
                // Keeps the low 32 bits of the clock, so ids can be negative: 1700000000000 ms
                // becomes -807049216. Ids that differ keep each message as its own notification
                // instead of replacing the last one.
                int notificationId = (int) System.currentTimeMillis();
                HashMap<String, Object> datas = new HashMap<>();
                datas.put("MESSAGE", messageBeanString);
                // The click intent carries the id so the receiver can cancel this notification.
                PendingIntent pendingIntent = getClickPendingIntent(messageBeanString, notificationId);
                // From Android O a notification must name a channel, so the group and channel are
                // registered first; registering the same ids again on later messages reuses them,
                // and an existing channel keeps its importance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    String groupId = "group_001";
                    NotificationChannelGroup group = new NotificationChannelGroup(groupId, "审批");
                    notificationManager.createNotificationChannelGroup(group);

                    // 通知渠道的id
                    String channelId = "channel_001";
                    // 用户可以看到的通知渠道的名字.
                    String channelName = "推送信息";
                    // 通知的重要程度
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    // 构建通知渠道
                    NotificationChannel adChannel = new NotificationChannel(channelId, channelName, importance);
                    adChannel.setDescription("推送信息");
                    adChannel.setGroup(groupId);
                    // 注册通知渠道
                    notificationManager.createNotificationChannel(adChannel);

                    Notification notification = new Notification.Builder(this, channelId)
                            .setSmallIcon(R.drawable.eqx)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.eqx))
                            .setContentTitle(title)
                            .setContentText(content)
                            .setTicker(content)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .build();
                    notificationManager.notify(notificationId, notification);
                } else {
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Before O there are no channels, so the support-library builder is used with
                    // the same fields.
                    nm.notify(notificationId,
                            new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.eqx)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.eqx))
                                    .setContentTitle(title)
                                    .setContentText(content)
                                    .setTicker(content)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent)
                                    .build());
                }
            }

            Log.d(TAG, "----------------------------------------------------------------------------------------------");
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    private PendingIntent getClickPendingIntent(String messageBeans, int notificationId) {
        Intent intentClick = new Intent(this, NotificationBroadcastReceiver.class);
        // 通知栏一定要设置Action，正常情况下每条通知都要求Action唯一。
        // 如果Action相同，则新下发的通知会覆盖老的通知。
        intentClick.setAction(String.valueOf(notificationId) + "uhoo1");
        // NotificationBroadcastReceiver reads this id back and cancels the notification when it is
        // tapped.
        intentClick.putExtra(NotificationBroadcastReceiver.TYPE, notificationId);
        // Posted on the EventBus by the receiver on tap, but only when a token is stored.
        intentClick.putExtra("intentextra_nametag", messageBeans);
        // The request code is always 0 and extras do not tell PendingIntents apart, so the per-id
        // action is what keeps each notification's intent separate; FLAG_ONE_SHOT lets each be
        // sent once.
        return PendingIntent.getBroadcast(this,
                0, intentClick, PendingIntent.FLAG_ONE_SHOT);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        mContext = context;
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);

        Tool.commit("GETUIKEY", clientid);

        sendMessage(clientid, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        mContext = context;
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        mContext = context;
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // The casts below depend on the SDK delivering the matching subclass for each of these
        // codes; any other code is only logged.
        int action = cmdMessage.getAction();

        // 10009: 设置标签结果, 10006: 第三方回执结果
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // code must be numeric text, since null or non-numeric text makes Integer.valueOf throw;
        // unlisted codes keep the default text, which 20005 also sets.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
    }

    private PendingIntent getNotifyActivityPendingIntent(String messageDataString) {
        Intent notifyIntent = new Intent();
        // Unlike getClickPendingIntent, this opens MainActivity directly; NEW_TASK is required
        // because the context is not an activity.
        notifyIntent.setClass(mContext, MainActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("MESSAGE", messageDataString);
        // Here the extra is a HashMap, unlike the String stored under the same key in
        // getClickPendingIntent.
        notifyIntent.putExtra("intentextra_nametag", datas);

        // A fixed request code of 100 with FLAG_UPDATE_CURRENT means every call returns the same
        // PendingIntent, with its extras replaced by the latest message.
        return PendingIntent.getActivity(mContext, 100, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification getNotification(String title, String content, PendingIntent pendingIntent) {
        // Builds from mContext, so a callback must have set it; DEFAULT_SOUND adds the default
        // sound, which the builders in onReceiveMessageData do not request.
        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setSmallIcon(R.drawable.drivereqixing); // 设置小图标
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setContentTitle(title);
        builder.setAutoCancel(true);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    private void notify(int id, Notification notification) {
        // Posting with an id that is already shown replaces that notification.
        mNotificationManager.notify(id, notification);
    }

}
