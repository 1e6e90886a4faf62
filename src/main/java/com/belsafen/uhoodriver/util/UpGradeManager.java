/*
 * Checks a server endpoint for a newer app build and, if one exists, takes the user through a
 * prompt, a download and the install. checkUpData sends the installed versionName to the version
 * endpoint. A non-empty reply is parsed, and only a version_code higher than the installed
 * versionCode opens the prompt. Choosing update goes to showDownLoadDialog, which either installs
 * an APK already on external storage or calls downFile, whose success also installs. Both install
 * paths then finish every activity. The singleton keeps download_url and mActivity, and later
 * dialog callbacks read these fields rather than values passed to them.
 */
package com.belsafen.uhoodriver.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.herilydialog.HerilyAlertDialog;

import java.io.File;
import java.util.HashMap;

public class UpGradeManager {
    private static final String TAG = OKHttpManager.class.getSimpleName();
    private Context mContext;
    private static volatile UpGradeManager mInstance;
    /**
     * Set only when a newer version is found, and read later by button handlers, so a newer check
     * replaces the URL that showShutDownDialog downloads.
     */
    private String download_url;
    private BaseActivity mActivity;
    private UHOODriverApplication mApplication;
    private boolean isSilent = true;
    private boolean isUpGrading = false; // 是否在升级过程中

    public UpGradeManager(Context context) {
        this.mContext = context;
        mApplication = UHOODriverApplication.getInstance();
    }

    /**
     * Double-checked locking, with the field declared volatile. The application context is stored
     * so the singleton keeps no Activity alive. Only the first caller's context is used; later
     * arguments are ignored.
     */
    public static UpGradeManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UpGradeManager.class) {
                if (mInstance == null) {
                    mInstance = new UpGradeManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public void checkUpData(final boolean isSilent) {
        // While isUpGrading is true the call returns at once: silent checks say nothing, and
        // manual checks show a toast.
        if (isUpGrading) {
            if (!isSilent) {
                ToastUtils.showShort("正在升级，请勿重复操作");
            }
            return;
        }
        this.isSilent = isSilent;
        // This activity is kept in the field; showShutDownDialog's update button later downloads
        // into it.
        mActivity = (BaseActivity) mApplication.getCurrentActivity();
        Log.i(TAG, "检查版本更新");
        final PackageInfo appInfo = mApplication.getAppInfo();
        HashMap<String, String> paramsMap = new HashMap<>();
        // Both fixed parameters are always "1". client_version is sent only when package info is
        // available.
        paramsMap.put("system", "1");
        paramsMap.put("app_type", "1");
        if (appInfo != null) {
            paramsMap.put("client_version", appInfo.versionName + "");
        }

        OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/staff/version/new/", 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The foreground activity is read again because it may have changed while the
                // request was in flight. This local hides the field for the prompt and its update
                // button.
                BaseActivity mActivity = (BaseActivity) mApplication.getCurrentActivity();
                try {
                    Log.i(TAG, "检查版本成功");
                    // 返回为空说明已是最新版本
                    if (TextUtils.isEmpty(result)) {
                        if (!isSilent) {
                            ToastUtils.showShort("已是最新版本");
                        }
                        isUpGrading = false;
                    } else {
                        JSONObject json = JSON.parseObject(result);
                        final String version_name = json.getString("version_name");
                        final String version_code = json.getString("version_code");
                        String version_desc = json.getString("version_desc");
                        // The default is the installed code, so a reply without version_code
                        // compares as equal and shows no prompt. For example, installed 12 and
                        // reply "13" gives 13 > 12 and a prompt, while a missing code gives 12 >
                        // 12, which is false.
                        int version_code_int = appInfo.versionCode;
                        if (!TextUtils.isEmpty(version_code)) {
                            version_code_int = Integer.parseInt(version_code);
                        }
                        // 是否强制升级
                        final String update_require = json.getString("update_require");

                        // Both a non-empty version_name and a strictly higher code are needed; an
                        // equal or lower code counts as up to date.
                        if (!TextUtils.isEmpty(version_name) && version_code_int > appInfo.versionCode) {
                            download_url = json.getString("download_url");
                            boolean isFourceUpGrade = false;
                            // Only the exact string "1" forces the update; null or any other value
                            // leaves it optional.
                            if ("1".equals(update_require)) {
                                isFourceUpGrade = true;
                            }
                            String title, message;
                            if (isFourceUpGrade) {
                                title = "强制更新";
                            } else {
                                title = "更新";
                            }
                            // A forced update puts a prefix before the message, and the server's
                            // description follows a line break.
                            message = (isFourceUpGrade ? "强制更新：" : "") + "发现新版本\r\n" + version_desc;

                            AlertDialog.Builder builder = new HerilyAlertDialog.Builder(mActivity);
                            // A forced prompt can't be dismissed with back or an outside touch, so
                            // the user must press one of the two buttons.
                            if (isFourceUpGrade) {
                                builder.setCancelable(false);
                            } else {
                                builder.setCancelable(true);
                            }
                            builder.setTitle(title);
                            builder.setMessage(message);
                            // The update action sits on the negative button and cancel on the
                            // positive one, so each handler runs under the label set here.
                            builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isUpGrading = false;
                                    showDownLoadDialog(mActivity, download_url);
                                }
                            });
                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isUpGrading = false;
                                    // Cancelling a forced update leads to the shutdown prompt
                                    // instead of letting the app go on.
                                    if ("1".equals(update_require)) {
                                        showShutDownDialog();
                                    }
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            if (!isSilent) {
                                ToastUtils.showShort("已是最新版本");
                            }
                            isUpGrading = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.e(TAG, "检查版本失败");
                if (!isSilent) {
                    ToastUtils.showShort("检查版本失败:" + errorMsg);
                }
                isUpGrading = false;
            }
        });
    }

    //提示必须更新的弹框
    private void showShutDownDialog() {
        // Built on the current activity, but its update button uses the mActivity field stored by
        // checkUpData, together with the download_url field.
        AlertDialog.Builder builder = new HerilyAlertDialog.Builder((BaseActivity) mApplication.getCurrentActivity());
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("抱歉，因系统升级需要强制更新，若不更新应用将退出");
        builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownLoadDialog(mActivity, download_url);
            }
        });
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Exiting finishes every activity through the application, so the app can't go on
                // without the update.
                mApplication.finishAllActivity();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //显示下载对话框
    private void showDownLoadDialog(final BaseActivity mActivity, final String download_url) {
        //显示下载框
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在更新");
        // Non-cancelable, so only the code paths below close it: an existing file, a missing SD
        // card, or a download result.
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        //将新版本的apk安装包下载到指定的文件夹
        StringBuffer sb = new StringBuffer(download_url);
        // The file name is the text after the last slash, so ".../files/app-v2.apk" gives
        // "app-v2.apk". A URL without a slash gives -1 + 1 = 0 and keeps the whole string.
        int lastIndexOf = sb.lastIndexOf("/");
        String appName = sb.substring(lastIndexOf + 1); //截取最后的名字
        //apk保存路径
        final String destFileDir = Environment.getExternalStorageDirectory() + "/" + appName;
        Log.i(TAG, "新版APP名字：" + appName);
        Log.i(TAG, "新版本保存地址：" + destFileDir);

        if (FileUtils.isSDCardAvailable()) {
            // A file already at that path is treated as a finished download and handed straight to
            // the installer.
            boolean fileExists = FileUtils.isFileExists(destFileDir);
            if (fileExists) {
                ToastUtils.showShort("文件已下载");
                progressDialog.dismiss();
                install(mActivity, destFileDir);
                // All activities close after the installer starts, which matches the success path
                // in downFile.
                UHOODriverApplication.getInstance().finishAllActivity();
            } else {
                //下载新版安装包
                downFile(download_url, destFileDir, progressDialog, mActivity);
            }
        } else {
            ToastUtils.showShort("请插入SD卡再进行下载");
            progressDialog.dismiss();
        }
    }

    //下载文件
    private void downFile(String url, final String destFileDir, final ProgressDialog progressDialog, final BaseActivity mActivity) {
        Log.i(TAG, "下载更新包，下载地址--->" + url);
        OKHttpManager.getInstance(mActivity).downLoadFile(url, destFileDir, new OKHttpManager.ReqProgressCallBack<File>() {
            // Kept in the callback object, so the last computed percent stays between progress
            // events.
            int precent = 0;

            @Override
            public void onReqSuccess(File result) {
                Log.i(TAG, "更新包下载成功");
                ToastUtils.showShort("更新包下载完成");
                // The installer starts before the dialog closes and the activities finish. The
                // intent's new-task flag lets it outlive them.
                install(mActivity, destFileDir);
                progressDialog.dismiss();
                UHOODriverApplication.getInstance().finishAllActivity();
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "更新包下载失败：" + errorMsg);
                ToastUtils.showShort("更新包下载失败：" + errorMsg);
                progressDialog.dismiss();
                // The failure dialog opens on the same activity that hosted the progress dialog.
                showDownLoadFailedDialog(mActivity);
            }

            @Override
            public void onProgress(long total, long current) {
                Log.i(TAG, "更新包下载中");
                // For example, 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25. If total is 0,
                // Java's double division gives NaN (cast to 0) or infinity (cast to
                // Integer.MAX_VALUE).
                precent = (int) ((((double) current) / ((double) total)) * 100);
                progressDialog.setProgress(precent);
            }
        });
    }

    //下载失败对话框
    protected void showDownLoadFailedDialog(BaseActivity mActivity) {
        AlertDialog.Builder builder = new HerilyAlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("下载更新包失败,请在网络状态好时重试，或检查您的手机是否禁止了该应用的存储权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //安装apk
    private void install(Context context, String destFileDir) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag puts the installer in its own task, which matters because every app
        // activity is finished right after this call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        // From API 24, file URIs in intents throw FileUriExposedException, so a FileProvider
        // content URI is used. Its authority must match the provider declared in the manifest, and
        // the read grant lets the installer open the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.belsafen.uhoodriver.fileprovider", new File(destFileDir));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(destFileDir));
        }
        // The APK MIME type makes the system send the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
