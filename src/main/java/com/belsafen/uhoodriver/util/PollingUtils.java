/*
 * Schedules and cancels a repeating wakeup alarm that sends a broadcast to a given receiver class
 * with a given action. Start and stop both build the same explicit intent with request code 0.
 * Because of that, stop finds the PendingIntent that start registered only when cls and action are
 * the same. Stop returns true only after a matching start.
 */
package com.belsafen.uhoodriver.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * 用 AlarmManager 定时发送广播。
 */
public class PollingUtils {

    /**
     * 每隔 seconds 秒向 cls 发送一次 action 广播，返回是否设置成功。
     */
    public static boolean startPollingBroadcast(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return false;
        }
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent, so calling start again
        // with the same cls and action replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, buildIntent(context, cls, action),
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
        // The long literal keeps the product in long, so seconds = 30 gives 30000 ms. The first
        // alarm fires one interval from now, not immediately.
        long interval = seconds * 1000L;
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval,
                interval, pendingIntent);
        return true;
    }

    /**
     * 取消定时广播，返回是否有被取消的定时。
     */
    public static boolean stopPollingBroadcast(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches, which
        // is how the method tells that nothing was scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, buildIntent(context, cls, action),
                PendingIntent.FLAG_NO_CREATE | immutableFlag());
        if (manager == null || pendingIntent == null) {
            return false;
        }
        manager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well makes a later FLAG_NO_CREATE lookup return null, so
        // a second stop returns false.
        pendingIntent.cancel();
        return true;
    }

    private static Intent buildIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        return intent;
    }

    private static int immutableFlag() {
        // FLAG_IMMUTABLE exists only from API 23 (M); below that no extra flag is added.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
