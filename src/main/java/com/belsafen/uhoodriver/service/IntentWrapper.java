/*
 * Collects the system settings pages the user still has to visit so the app may keep running in
 * the background, then walks through them one dialog at a time. isNeedWhiteList pairs each
 * candidate intent with a type code and keeps only those whose activity resolves on this device.
 * whiteListMatters shows a toast when nothing is left; otherwise it starts a chain in showDialog
 * where each button opens or skips the current page and then shows the next.
 */
package com.belsafen.uhoodriver.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 防止后台被杀：引导用户打开系统的“忽略电池优化”和应用信息（自启动、后台运行）设置页。
 * 只列出本机能打开的设置页。
 */
public class IntentWrapper {

    /**
     * The type code only picks the dialog's title and message in showDialog; any value other than
     * 1 gets the app-details text.
     */
    private static final int TYPE_IGNORE_BATTERY_OPTIMIZATIONS = 1;
    private static final int TYPE_APPLICATION_DETAILS = 2;

    private final Intent intent;
    private final int type;

    private IntentWrapper(Intent intent, int type) {
        this.intent = intent;
        this.type = type;
    }

    /**
     * True when an installed activity can handle the intent; when a device lacks the page,
     * resolveActivity returns null and the page is left off the list.
     */
    private boolean doesActivityExists(Context context) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Any exception from startActivity is printed and swallowed, so the dialog chain in showDialog
     * still moves on to the next page.
     */
    private void startActivitySafely(Activity activity) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 还需要用户去设置的页面。
     */
    public static List<IntentWrapper> isNeedWhiteList(Activity activity) {
        List<IntentWrapper> list = new ArrayList<>();
        String packageName = activity.getPackageName();
        // The battery-optimization whitelist exists only from API 23 (M); below that, only the
        // app-details page can be listed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // If the app already ignores optimizations there is nothing to ask, so this page is
            // skipped; a null PowerManager skips it as well.
            if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + packageName));
                IntentWrapper wrapper = new IntentWrapper(intent, TYPE_IGNORE_BATTERY_OPTIMIZATIONS);
                if (wrapper.doesActivityExists(activity)) {
                    list.add(wrapper);
                }
            }
        }
        // The app-details page is offered whenever it resolves, whatever the battery state, so the
        // list holds at most two entries, with the battery page first.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName));
        IntentWrapper detailsWrapper = new IntentWrapper(details, TYPE_APPLICATION_DETAILS);
        if (detailsWrapper.doesActivityExists(activity)) {
            list.add(detailsWrapper);
        }
        return list;
    }

    /**
     * 依次弹出对话框，说明原因并打开对应的设置页。
     *
     * @param reason 需要后台运行的原因，如“核心服务的持续运行”
     */
    public static void whiteListMatters(Activity activity, String reason) {
        List<IntentWrapper> list = isNeedWhiteList(activity);
        // With an empty list only the nothing-to-do toast appears and no dialog opens.
        if (list.isEmpty()) {
            ToastUtils.showShort(activity.getString(R.string.iw_nothing));
            return;
        }
        showDialog(activity, list, 0, reason);
    }

    /**
     * Shows the dialog for list[index], and each button calls this again with index + 1. The chain
     * ends when index reaches the list size or the activity is finishing. Example with two
     * entries: confirming at index 0 opens the battery page and shows index 1's dialog at once;
     * the call with index 2 returns.
     */
    private static void showDialog(final Activity activity, final List<IntentWrapper> list, final int index, final String reason) {
        if (index >= list.size() || activity.isFinishing()) {
            return;
        }
        final IntentWrapper wrapper = list.get(index);
        String appName = activity.getString(R.string.app_name);
        int titleId;
        int messageId;
        if (wrapper.type == TYPE_IGNORE_BATTERY_OPTIMIZATIONS) {
            titleId = R.string.iw_battery_title;
            messageId = R.string.iw_battery_message;
        } else {
            titleId = R.string.iw_details_title;
            messageId = R.string.iw_details_message;
        }
        // Not cancelable, so the back key or an outside touch cannot break the chain; only the two
        // buttons move it on. The message format receives reason first and the app name second.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(titleId)
                .setMessage(activity.getString(messageId, reason, appName))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wrapper.startActivitySafely(activity);
                        // The next dialog is shown right after startActivity returns, without
                        // waiting for the user to come back from the settings page.
                        showDialog(activity, list, index + 1, reason);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog(activity, list, index + 1, reason);
                    }
                })
                .show();
    }
}
