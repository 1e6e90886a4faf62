/*
 * Watches the same tracking service as MonitorService and restarts it. onCreate takes a partial
 * wake lock, and on API 24 and below it goes foreground with an empty Notification and, from API
 * 18, also starts WatchDogNotificationService. A background thread then checks every 25 seconds
 * whether the class named by SERVICE_NAME is running and posts STARTTRACE to handler when it is
 * not. onCreate also enables the MonitorService component, and onDestroy and onTaskRemoved call
 * onEnd, which starts MonitorService and this service again, so the two services restart each
 * other.
 */
package com.belsafen.uhoodriver.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.util.Tool;

import java.io.IOException;
import java.util.List;

import rx.Subscription;

/**
 * 轨迹服务监听服务
 */

public class WatchDogService extends Service {
    /**
     * 轨迹服务类名
     */
    private static final String SERVICE_NAME = "com.baidu.trace.LBSTraceService";

    private static final String TAG = WatchDogService.class.getSimpleName();
    /**
     * Notification id shared by this service and WatchDogNotificationService, so both foreground
     * calls use the same id.
     */
    protected static final int HASH_CODE = 2;
    private static final int STARTTRACE = 12;
    // 标记
    public static boolean isCheck = true;
    protected static Subscription sSubscription;
    protected static PendingIntent sPendingIntent;


    /**
     * 应用信息
     */
    private UHOODriverApplication mApplication = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * 音乐开关
     */
    private boolean isMusicPlaying = false;
    private MediaPlayer musicPlayer;
    private Thread thread;


    @Override
    public void onCreate() {
        // Assigned first because handler reads mApplication when STARTTRACE arrives.
        mApplication = (UHOODriverApplication) getApplication();
        super.onCreate();
        // Reset because an earlier instance's onDestroy sets the shared static flag to false.
        isCheck = true;
        // 获取电源锁
        acquireWakeLock();
        //提高service的优先级
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            // On API 24 and below only; newer versions skip the foreground call entirely.
            startForeground(HASH_CODE, new Notification());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {

                    // That service calls startForeground with the same HASH_CODE and then stops
                    // itself at once. Any failure to start it is ignored.
                    startService(new Intent(getApplicationContext(), WatchDogNotificationService.class));
                } catch (Exception ex) {

                }
            }
        }
        /**
         * 开启线程，不断的重新启动轨迹服务
         */
        thread = new Thread() {

            @Override
            public void run() {
                // Same loop as MonitorService but with a 25-second sleep, so the first check comes
                // 25 seconds after onCreate and an interrupt ends the loop.
                while (isCheck) {
                    try {
                        sleep(25000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.i(TAG, "thread sleep failed");
                        break;
                    }
                    boolean isWork = isServiceWork(getApplicationContext(), SERVICE_NAME);

                    if (!isWork) {
                        Log.i(TAG, "轨迹服务已停止，重启轨迹服务");

                        // handler runs on the looper of the thread that constructed this service,
                        // so startTrace does not run on the polling thread.
                        handler.sendEmptyMessage(STARTTRACE);
                    } else {
                        Log.i(TAG, "轨迹服务正在运行");
                    }
                }
            }
        };
        thread.start();
        // Enables MonitorService with DONT_KILL_APP so that the startService in onEnd can reach
        // it.
        getPackageManager()
                .setComponentEnabledSetting(
                        new ComponentName(getPackageName() , MonitorService.class.getName()),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
    }


    protected final int onStart(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // Declared final, so subclasses keep Service's default start result.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        // Restart requests for MonitorService and this service go out before the thread, wake lock
        // and notification are released.
        onEnd(null);
        if (thread != null) {
            // Clearing the flag before the interrupt ends the loop even if the thread is not
            // sleeping at that moment.
            isCheck = false;
            thread.interrupt();
        }
        releaseWakeLock();
        stopForeground(true);
        stop();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding is refused and the service is reached only through
        // startService.
        return null;
    }

    /**
     * 判断服务是否还在运行
     *
     * @param context
     * @param serviceName 服务名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Exact full class-name comparison over every running service. An empty list returns false
        // at once.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(Integer.MAX_VALUE);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String className = myList.get(i).service.getClassName().toString();
            if (className.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * rootIntent is unused. Each start has its own try, so a failure on one still lets the other
     * be attempted.
     */
    protected void onEnd(Intent rootIntent) {
        /**
         * 重启MonitorService
         */
        try {
            startService(new Intent(getApplicationContext(), MonitorService.class));
        } catch (Exception ex) {

        }
        /**
         * 唤醒WatchDogService，并用来监听轨迹服务
         */
        try {
            startService(new Intent(getApplicationContext(), WatchDogService.class));
        } catch (Exception ex) {

        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        String isTracing = Tool.getValue("isTracing");
        // Restarts happen on task removal only when the stored isTracing value is exactly "1"; a
        // missing value fails the equals check.
        if ("1".equals(isTracing)) {
            onEnd(rootIntent);
        }
    }

    /**
     * 播放音乐
     */
    private void play() {
        if (isMusicPlaying) {
            Log.i(TAG, "音乐已开启");
        } else {
            Log.i(TAG, "开启音乐");
            isMusicPlaying = true;
            try {
                AssetFileDescriptor afd = mApplication.getAssets().openFd(
                        "mute" + ".mp3");
                if (musicPlayer == null) {
                    musicPlayer = new MediaPlayer();
                    musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    musicPlayer.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                    musicPlayer.prepare();
                    musicPlayer.start();

                    // After the first completion the player restarts and turns on looping, so it
                    // does not call back again.
                    musicPlayer
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    //一直播放
                                    musicPlayer.start();
                                    musicPlayer.setLooping(true);
                                }
                            });
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Reset so that a later play() can try again.
                isMusicPlaying = false;
            }

        }
    }

    /**
     * 关闭音乐
     */
    private void stop() {
        // The flag guards stop and release. The player is set to null afterwards so the next play
        // builds a new one.
        if (isMusicPlaying) {
            Log.i(TAG, "关闭音乐");
            isMusicPlaying = false;
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        } else {
            Log.i(TAG, "音乐已关闭");
        }
    }

    /**
     * 获取电源锁
     */
    private void acquireWakeLock() {
        // One lock per instance, acquired without a timeout and held until releaseWakeLock.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
            if (null != wakeLock) {
                Log.i(TAG, "获取电源锁");
                wakeLock.acquire();
            }
        }
    }

    /**
     * 释放电源锁
     */
    private void releaseWakeLock() {
        if (null != wakeLock) {
            Log.i(TAG, "释放电源锁");
            wakeLock.release();
            // Set to null so that a later acquireWakeLock creates a new lock.
            wakeLock = null;
        }
    }

    /**
     * 守护进程内部服务 API >= 18
     */
    public static class WatchDogNotificationService extends Service {

        /**
         * Calls startForeground with the shared HASH_CODE id and then asks to stop at once, so
         * this service stays alive only briefly.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(HASH_CODE, new Notification());
            stopSelf();
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Created in a field initializer on the thread constructing the service. Returning false lets
     * Handler's own empty handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STARTTRACE:

                    // 开启轨迹追踪服务
                    boolean isSuccess = mApplication.startTrace();
                    // A failed start leaves the trace service absent, so the next 25-second poll
                    // posts STARTTRACE again.
                    if (!isSuccess) {

                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });
}
