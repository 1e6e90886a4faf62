/*
 * Uses screen, power, boot, media and alarm broadcasts as wake-up points to keep the trace and
 * monitor services alive. Every recognised action is only logged. Then, for any action received,
 * startBDTraceAndMonitor checks the stored isTracing flag and asks the application object to
 * restart each of the two services when isServiceWork does not find it among the running services.
 */
package com.belsafen.uhoodriver.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.util.Tool;

import java.util.List;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = ScreenBroadcastReceiver.class.getSimpleName();

    public static final String ALARM_BROADCAST_ACTION = "com.belsafen.alarmbroadcast";

    /**
     * Full class names, matched exactly against running service class names; if a name here does
     * not match the real class, the service always looks stopped and a restart is attempted on
     * every broadcast.
     */
    private static final String MONITOR_SERVICE_NAME = "com.belsafen.uhoodriver.service.MonitorService";

    private static final String TRACE_SERVICE_NAME = "com.baidu.trace.LBSTraceService";

    /**
     * Reassigned at the start of each onReceive, before startBDTraceAndMonitor uses it.
     */
    private UHOODriverApplication mApplication = null;

    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        mApplication = (UHOODriverApplication) context.getApplicationContext();

        Log.i(TAG, "收到广播");

        action = intent.getAction();

        // These branches only log; they do not change what happens next.
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            Log.i(TAG, "开屏");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            Log.i(TAG, "锁屏");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Log.i(TAG, "解锁");
        } else if (Intent.ACTION_DREAMING_STARTED.equals(action)) {
            Log.i(TAG, "开始睡眠");
        } else if (Intent.ACTION_DREAMING_STOPPED.equals(action)) {
            Log.i(TAG, "停止睡眠");
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            Log.i(TAG, "装载SD卡");
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            Log.i(TAG, "充电");
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            Log.i(TAG, "断电");
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Log.i(TAG, "开机");
        } else if (ALARM_BROADCAST_ACTION.equals(action)) {
            Log.i(TAG, "ALARM定时广播");
        }

        // Runs for every action, including ones that match no branch above.
        startBDTraceAndMonitor(context);
    }

    /**
     * @param context
     * @description 轨迹服务和守护服务启动
     */
    private void startBDTraceAndMonitor(Context context) {
        String isTracing = Tool.getValue("isTracing");
        // Only the exact stored value "1" enables the checks; any other value, including null,
        // skips both restarts.
        if ("1".equals(isTracing)) {
            // The two services are checked and restarted independently, so one can be restarted
            // while the other is left alone.
            if (!isServiceWork(context, TRACE_SERVICE_NAME)) {
                Log.i(TAG, "轨迹服务已停止，重启轨迹服务");
                if (!mApplication.startTrace()) {
                }
            } else {
                Log.i(TAG, "轨迹服务正在运行");
            }

            if (!isServiceWork(context, MONITOR_SERVICE_NAME)) {
                Log.i(TAG, "守护服务已停止，重启守护服务");
                mApplication.startMonitorService();
            } else {
                Log.i(TAG, "守护服务正在运行");
            }
        }
    }

    // 判断当前服务是否运行
    public boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 80 running services; a service beyond that cap is reported as not
        // running and would be restarted.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(80);
        // An empty list returns false straight away, so the caller treats the service as stopped.
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String className = myList.get(i).service.getClassName().toString();
            // Exact match against the full class name; the loop stops at the first hit.
            if (className.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
