/*
 * Downloads an update package and hands it to the system installer. onStartCommand reads the URL
 * from the download_URL extra and derives the target file in the external storage root from the
 * URL's last segment. It then posts an ongoing progress notification and either downloads through
 * OKHttpManager or, when that file already exists, goes straight to the finish step. The download
 * callbacks only post DOWNLOADING, DOWNLOAD_FINISH or DOWNLOAD_ERROR to MyHandler, which redraws
 * the RemoteViews progress bar, cancels the notification, launches the installer and stops the
 * service. download_precent is shared between the progress callback and the handler.
 */
package com.belsafen.uhoodriver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.util.FileUtils;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.io.File;

/**
 * APP更新
 */

public class UpdateServiece  extends Service {
    private static final String TAG = UpdateServiece.class.getSimpleName();
    private String downLoadURL;
    /**
     * Holds the full path of the package file, not a directory.
     */
    private String destFileDir;
    private String appName;
    private NotificationManager nm;
    private Notification notification;
    private RemoteViews views;
    // 设置进度，默认0.
    private int download_precent = 0;
    /**
     * The same id is used for notify and for cancel, so every update replaces the one progress
     * notification.
     */
    private int notificationId = 1234;
    private MyHandler myHandler;
    private final int DOWNLOAD_ERROR = 4;//下载错误
    private final int DOWNLOADING = 3;//正在下载
    private final int DOWNLOAD_FINISH = 2;//下载完成


    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public  int onStartCommand(Intent intent, int flags, int startId) {
        // Needs a non-null intent that carries download_URL. START_NOT_STICKY means the system
        // does not restart the service with a null intent after killing it.
        downLoadURL = intent.getStringExtra("download_URL");
        //下载到外部存储根目录下
        StringBuffer sb = new StringBuffer(downLoadURL);
        int lastIndexOf = sb.lastIndexOf("/");
        appName = sb.substring(lastIndexOf+1);
        // Has a trailing "/", so destFileDir becomes storage root + "/" + appName.
        String updataPath = Environment.getExternalStorageDirectory() + "/" ;
        destFileDir = updataPath + appName;
        Log.i(TAG,"新版APP名字："+appName);
        Log.i(TAG,"新版本保存地址："+destFileDir);
        // 创建nm
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 点击通知不做任何操作.
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        String tickerText = getString(R.string.app_name) +
                getApplicationContext().getResources().getString(R.string.tab_update);
        // MyHandler later sets tvProcess and pbDownload on these views and reassigns them as the
        // notification's contentView.
        views = new RemoteViews(getPackageName(), R.layout.layout_update);

        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContent(views)
                .setContentTitle(tickerText)//设置推送标题
                .setContentText(tickerText)
                .setContentIntent(pendingintent)//设置点击通知后发生的行为
                .setNumber(1)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)//点击通知后不删除通知
                .setOngoing(true)//为了避免误清理掉后台进程，使用此方法让状态栏的通知不可删除
                .setDefaults(Notification.DEFAULT_LIGHTS)//使用默认三色灯
                .setSmallIcon(R.drawable.eqx);//设置状态栏内的小图标
        // The Notification object is kept so that MyHandler can post it again with new progress.
        notification = builder.getNotification();
        // 发出通知
        nm.notify(notificationId, notification);
        // onStartCommand runs on the main thread, so this is the main looper, and callbacks from
        // the download finish their work there through messages.
        myHandler =  new MyHandler(Looper.myLooper() , getApplicationContext());
        Message message =  myHandler.obtainMessage(DOWNLOADING,null);
        // This first DOWNLOADING message shows 0% before any progress arrives.
        myHandler.sendMessage(message);

        //开启进程下载
        if (FileUtils.isSDCardAvailable() ) {
            if (!FileUtils.isFileExists(updataPath)) {
                File f = new File(updataPath);
                f.mkdirs();
            }
            // Any existing file with the same name counts as downloaded, whatever its size or
            // content, and leads directly to install.
            boolean isDownLoaded = FileUtils.isFileExists(destFileDir);
            if(isDownLoaded){
                ToastUtils.showShort("文件已下载");
                myHandler.sendMessage(myHandler.obtainMessage(DOWNLOAD_FINISH,null));
            }else{
                downFile(downLoadURL);
            }

        }else{
            ToastUtils.showShort("请插入SD卡再进行下载");
            myHandler.sendMessage(myHandler.obtainMessage(DOWNLOAD_ERROR,null));
        }

        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void downFile(String url) {
        Log.i(TAG , "下载更新包，下载地址--->" + url);

        OKHttpManager.getInstance(getApplicationContext())
                .downLoadFile(url, destFileDir,new OKHttpManager.ReqProgressCallBack<File>() {
                    // precent belongs to this callback object, while download_precent is the
                    // service field. The notification therefore refreshes only when progress has
                    // risen at least 2 points since the last refresh.
                    int precent = 0 ;
                    Message message;
                    @Override
                    public void onReqSuccess(File file) {
                        Log.i(TAG , "更新包下载成功");
                        message = myHandler.obtainMessage(DOWNLOAD_FINISH,null);
                        myHandler.sendMessage(message);
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        Log.i(TAG,"更新包下载失败："+ errorMsg );
                        message = myHandler.obtainMessage(DOWNLOAD_ERROR,null);
                        myHandler.sendMessage(message);
                    }

                    @Override
                    public void onProgress(long total, long current) {
                        Log.i(TAG , "更新包下载中");
                       // With total 2,000,000 and current 500,000, precent is 25. If 22 was last
                       // shown, 25 - 22 = 3 >= 2 and the view refreshes; 23 would be skipped. With
                       // total 0, the double division gives NaN or Infinity, and the cast yields 0
                       // or Integer.MAX_VALUE.
                       precent = (int) (((double) current / total) * 100);
                        if(precent-download_precent>=2){//现进程至少大于已下载进程2%才刷新
                            download_precent = precent;
                            message = myHandler.obtainMessage(DOWNLOADING,null);
                            myHandler.sendMessage(message);
                        }

                    }
                });
    }

    /**
     * 安装
     */
    private void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because install is given the application context, which is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri apkUri;
        // From API 24 the file is exposed through a FileProvider content URI with read permission
        // granted. The authority string must match a provider declared for this app. Older
        // versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            apkUri = FileProvider.getUriForFile(context.getApplicationContext(),"com.belsafen.uhoodriver.fileprovider" ,new File(destFileDir));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(new File(destFileDir));
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
     context.startActivity(intent);
    }


    class MyHandler extends android.os.Handler{

        private Context context;
        /**
         * The looper decides which thread handles the messages. context is what install uses to
         * start the installer activity.
         */
        public MyHandler(Looper looper , Context context){
        super(looper);
        this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                switch (msg.what){
                    case DOWNLOAD_FINISH:
                        // Reset so that a later download in the same instance compares progress
                        // from zero.
                        download_precent = 0;
                        nm.cancel(notificationId);//取消进度通知
                        // The installer is launched before stopSelf. The file path it reads is
                        // destFileDir, which is still set at that point.
                        install(context);//安装
                        stopSelf();//停止服务
                        break;
                    case DOWNLOADING:
                        views.setTextViewText(R.id.tvProcess, "已下载" + download_precent + "%");
                        views.setProgressBar(R.id.pbDownload, 100,
                                download_precent, false);
                        // Reassigning contentView and notifying with the same id updates the
                        // existing notification in place.
                        notification.contentView = views;
                        // 发出通知
                        nm.notify(notificationId, notification);

                        break;
                    case DOWNLOAD_ERROR:
                        // The error path removes the notification and stops the service without
                        // installing anything.
                        stopSelf();
                        nm.cancel(notificationId);//取消进度通知
                        break;
                }
            }
        }
    }
}
