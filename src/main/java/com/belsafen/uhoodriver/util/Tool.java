/*
 * Small helpers of the driver app. Values are kept in one private SharedPreferences file reached
 * through the application Context, and toasts go through ToastUtils. There are also helpers for a
 * progress dialog, hiding the soft keyboard, pixel sizes, MD5 hex and Baidu location options. The
 * location getters build on each other: getOption(int) sets the common fields, getNewOption adds
 * device direction, and the no-argument getters fix the interval. Circle-avatar options come from
 * the shared uhoopublic Tool.
 */
package com.belsafen.uhoodriver.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.location.LocationClientOption;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 常用工具：本地存储（token、id、car_id 等）、提示、进度框、软键盘、尺寸、定位参数、头像显示参数。
 */
public class Tool {

    /**
     * Every read and write opens the file by this name, so changing it loses all values saved
     * before.
     */
    private static final String PREFS_NAME = "uhoo_driver";

    private static SharedPreferences getPreferences() {
        return UHOODriverApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取保存的值，没有时返回 ""。
     */
    public static String getValue(String key) {
        String value = getPreferences().getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * 保存一个值，null 会删除该键。
     */
    public static void commit(String key, String value) {
        // commit() writes synchronously and blocks the calling thread until the file is written,
        // unlike apply().
        getPreferences().edit().putString(key, value).commit();
    }

    public static void commit(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(String key) {
        return getPreferences().getBoolean(key, false);
    }

    /**
     * 清空保存的全部值（退出登录）。
     */
    public static void clear() {
        // Removes every key in this file, strings and booleans alike.
        getPreferences().edit().clear().commit();
    }

    public static void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    public static void toast(int resId) {
        ToastUtils.showShort(resId);
    }

    public static ProgressDialog showProgressDialog(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        // Touching outside does not close the dialog, but the back key still can. The caller keeps
        // the returned dialog to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 32 位小写十六进制 MD5。
     */
    public static String MD5(String str) {
        try {
            // Every Java platform must provide MD5, so the catch only turns the checked exception
            // into an unchecked one.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two lowercase hex digits, high nibble first. Masking with 0x0f
                // drops the sign extension of negative bytes, so byte 0xA5 gives "a5".
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
                sb.append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 隐藏当前获得焦点的输入框的软键盘。
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token is used; it belongs to the same
            // window, so the keyboard can still be hidden.
            view = activity.getWindow().getDecorView();
        }
        hideInputMethod(activity, view);
    }

    public static void hideInputMethod(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // widthPixels is the display width in the current orientation.
        return metrics.widthPixels;
    }

    /**
     * 默认定位参数：高精度，bd09ll 坐标，带地址和位置描述，每 5 秒一次。
     */
    public static LocationClientOption getOption() {
        return getOption(5000);
    }

    /**
     * 定位参数：高精度，bd09ll 坐标，带地址和位置描述，按给定间隔（毫秒）定位。
     */
    public static LocationClientOption getOption(int scanSpan) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks the SDK for coordinates in Baidu's own latitude/longitude system, matching
        // Baidu maps rather than raw GPS.
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        return option;
    }

    /**
     * 行程中使用的定位参数：同 getOption(int)，另外需要设备方向。
     */
    public static LocationClientOption getNewOption(int scanSpan) {
        LocationClientOption option = getOption(scanSpan);
        // getOption runs first, so trip options keep every common setting and only add direction.
        option.setNeedDeviceDirect(true);
        return option;
    }

    /**
     * 车辆行驶中的定位参数：每 3 秒一次，需要设备方向。
     */
    public static LocationClientOption getRunningOption() {
        return getNewOption(3000);
    }

    /**
     * 圆形头像的显示参数，加载中、无地址和失败时显示 defaultResId。
     */
    public static DisplayImageOptions getCircleOptions(int defaultResId) {
        // Both Tool classes therefore hand out the same avatar options.
        return com.belsafen.uhoopublic.util.Tool.getCircleOptions(defaultResId);
    }
}
