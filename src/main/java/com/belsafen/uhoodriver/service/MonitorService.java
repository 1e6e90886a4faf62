/*
 * Keeps a tracking service alive and restarts it when it is missing. onCreate raises this service
 * to the foreground, holds a partial wake lock, loops the bundled mute.mp3 asset through
 * MediaPlayer, starts WatchDogService and launches a thread that checks every 10 seconds whether
 * the class named by SERVICE_NAME is among the running services. When that class is absent, the
 * thread posts STARTTRACE to handler, which calls mApplication.startTrace() on the handler's
 * looper thread. onDestroy, and onTaskRemoved while the stored isTracing value is "1", call onEnd,
 * which asks the system to start this service and WatchDogService again. WatchDogService does the
 * same in reverse, so each one restarts the other.
 */
package com.belsafen.uhoodriver.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.AnnouncementParticularsActivity;
import com.belsafen.uhoodriver.util.Tool;

import java.io.IOException;
import java.util.List;

/**
 * 监视服务
 */

public class MonitorService extends Service {
    private static final String SERVICE_NAME = "com.baidu.trace.LBSTraceService";
    private static final int STARTTRACE = 12;
    private static final String TAG = MonitorService.class.getSimpleName();
    public static boolean isRunning = false;
    /**
     * Loop condition of the polling thread. It is static, so onCreate sets it back to true after
     * an earlier instance's onDestroy has cleared it.
     */
    public static boolean isCheck = true;
    /**
     * Non-null once the Intent is built, even if the following startService throws. onDestroy uses
     * it to stop the same WatchDogService.
     */
    private Intent watchdogIntent;
    private UHOODriverApplication mApplication = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Guards play and stop so neither acts twice. play sets it to true before opening the asset
     * and sets it back to false on IOException.
     */
    private boolean isMusicPlaying = false;
    private MediaPlayer musicPlayer;
    private Thread thread;

    // 创建服务
    public void onCreate() {
        // Assigned first because play() and the handler both read mApplication.
        mApplication = (UHOODriverApplication) getApplication();
        isCheck = true;
        super.onCreate();
        // This calls the private no-argument helper below, not the Service method of the same
        // name.
        startForeground();//提高service优先级
        acquireWakeLock();//获取wake锁
        play();//播放音乐
        // Any exception from starting WatchDogService is swallowed, so the rest of onCreate still
        // runs.
        try {
            watchdogIntent = new Intent(getApplication(), WatchDogService.class);
            startService(watchdogIntent);//打开WatchDogService
        } catch (Exception e) {

        }
        /**
         * 开启线程，不断的重新启动轨迹服务
         */
        thread = new Thread() {

            @Override
            public void run() {
                // Each pass sleeps before it checks, so the first check comes 10 seconds after
                // onCreate. onDestroy interrupts the sleep, and the catch leaves the loop.
                while (isCheck) {
                    try {
                        sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.i(TAG, "thread sleep failed");
                        break;
                    }
                    // The running-services query runs on this background thread. Only the restart
                    // itself is handed to handler.
                    boolean isWork = isServiceWork(getApplicationContext(), SERVICE_NAME);

                    if (!isWork) {
                        Log.i(TAG, "轨迹服务已停止，重启轨迹服务");

                        // handler is bound to the looper of the thread that constructed the
                        // service, so startTrace runs there and not on this polling thread.
                        handler.sendEmptyMessage(STARTTRACE);
                    } else {
                        Log.i(TAG, "轨迹服务正在运行");
                    }
                }
            }
        };
        // After polling starts, the next statement enables the WatchDogService component with
        // DONT_KILL_APP, so the startService calls in onCreate and onEnd can reach it even if it
        // had been disabled.
        thread.start();
        //设置WatchDogService组件可用，用来唤醒
        getPackageManager()
                .setComponentEnabledSetting(
                        new ComponentName(getPackageName() , WatchDogService.class.getName()),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
    }

    //设置通知栏的通知  提升优先级
    private void startForeground() {
        // From API 26 a notification must belong to a channel, so the group and the channel are
        // registered before the notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String groupId = "group_002";
            NotificationChannelGroup group = new NotificationChannelGroup(groupId, "E企行司机端");
            notificationManager.createNotificationChannelGroup(group);
            String channelId = "channel_002";
            NotificationChannel adChannel = new NotificationChannel(channelId, "行程中", NotificationManager.IMPORTANCE_DEFAULT);
            adChannel.setDescription("行程中");
            adChannel.setGroup(groupId);
            notificationManager.createNotificationChannel(adChannel);
            Intent mIntent = new Intent(this, AnnouncementParticularsActivity.class);
            mIntent.putExtra("通知", "销毁");
            // Request code 0 with no flags: tapping the notification opens
            // AnnouncementParticularsActivity with the extra "通知" set to "销毁".
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mIntent, 0);
            Notification notification = new Notification.Builder(this,channelId)
                    .setSmallIcon(R.drawable.eqx)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.eqx))
                    .setContentTitle(getText(R.string.eqixingdriver))
                    .setContentText( "正在为您服务")
                    .setTicker("正在为您服务").setContentIntent(contentIntent).build();

            // Both branches use id 120, so this service has one foreground notification whichever
            // branch runs.
            startForeground(120, notification);
        } else {
            // Below API 26 no channel is needed. setContentText is called twice here, and the
            // later text is the one shown.
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.eqx);
            builder.setContentText(getText(R.string.eqixingdriver));
            Intent notificationIntent = new Intent(this, AnnouncementParticularsActivity.class);
            notificationIntent.putExtra("通知", "销毁");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            builder.setContentTitle(getText(R.string.eqixingdriver));
            builder.setContentText( "正在为您服务");
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            startForeground(120, notification);//为了避免弹出通知，可将图片设置透明等
        }

    }

    //当调用startService方法后执行
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns Service's default start result; no restart policy of its own is chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");

        super.onDestroy();
        // onEnd sends the restart requests for this service and WatchDogService before the thread,
        // wake lock, notification and player are torn down.
        onEnd(null);
        if (thread != null) {
            // The flag is cleared before the interrupt, so the loop ends even if the thread is
            // between sleeps when the interrupt arrives.
            isCheck = false;
            thread.interrupt();
        }
        releaseWakeLock();//释放wake锁
        stopForeground(true);
        stop();//关闭音乐
        // Stops the WatchDogService started in onCreate. Its own onDestroy then calls its onEnd,
        // which starts both services again.
        if (watchdogIntent != null)
            mApplication.stopService(watchdogIntent);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        String isTracing = Tool.getValue("isTracing");
        // A missing isTracing value fails the equals check, so swiping the task away triggers the
        // restarts only while the value is exactly "1".
        if ("1".equals(isTracing)) {
            onEnd(rootIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Mybinder. All of them drive this instance's single player
        // through play and stop.
        return new Mybinder();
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
        // Lists every running service (the limit is Integer.MAX_VALUE) and compares full class
        // names exactly. A matching package alone does not count, and an empty list returns false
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
     * 播放音乐
     */
    private void play() {
        if (isMusicPlaying) {
            Log.i(TAG, "音乐已开启");
        } else {
            Log.i(TAG, "开启音乐");
            isMusicPlaying = true;
            try {
                // The asset is opened on every call that gets past the flag check, but only a
                // newly created player reads from it.
                AssetFileDescriptor afd = mApplication.getAssets().openFd(
                        "mute" + ".mp3");
                // stop() releases the player and sets it to null, so a play after stop builds a
                // fresh player.
                if (musicPlayer == null) {
                    musicPlayer = new MediaPlayer();
                    musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    musicPlayer.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                    musicPlayer.prepare();
                    musicPlayer.start();

                    // The listener is set after start(). On the first completion it restarts
                    // playback and turns on looping, so later passes repeat without calling back
                    // again.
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
        // The flag set by play guards the stop and release calls. Setting the player to null
        // afterwards lets the next play create a new one.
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
        // Creates and acquires at most one lock per instance. acquire() has no timeout, so the CPU
        // stays awake until releaseWakeLock runs.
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
            // Set to null so that acquireWakeLock can create a new lock later.
            wakeLock = null;
        }
    }

    /**
     * rootIntent is not read. Each start sits in its own try, so a failure starting one service
     * still lets the other be attempted.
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

    /**
     * 实现IMusiceService中定义的方法
     */
    public class Mybinder extends Binder implements IMusiceService {

        /**
         * Returned by onBind. Clients use it as IMusiceService, and both methods forward to the
         * enclosing service's play and stop.
         */
        @Override
        public void playMusic() {
            MonitorService.this.play();
        }

        @Override
        public void stopPlay() {
            MonitorService.this.stop();
        }

    }

    /**
     * Created in a field initializer, so it uses the looper of the thread constructing the
     * service. Returning false also lets Handler's own handleMessage run, which does nothing by
     * default.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STARTTRACE:

                    // 开启轨迹追踪服务
                    boolean isSuccess = mApplication.startTrace();
                    // If startTrace fails, the trace service is still missing from the running
                    // list, so the next poll posts STARTTRACE again.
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
