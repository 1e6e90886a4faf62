/*
 * Shows short or long toasts with the application Context from any thread. On the main thread the
 * toast appears at once; from other threads it is posted to a Handler bound to the main Looper.
 * Messages can be given as text or as a string resource id.
 */
package com.belsafen.uhoodriver.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belsafen.uhoodriver.UHOODriverApplication;

/**
 * Toast 提示（应用 Context），可在任意线程调用。
 */
public class ToastUtils {

    /**
     * Built from the main Looper, so it can be created on any thread, and everything posted to it
     * runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(UHOODriverApplication.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence msg, final int duration) {
        // A Toast must be created on a Looper thread, so callers off the main thread are routed
        // through mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(UHOODriverApplication.getContext(), msg, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UHOODriverApplication.getContext(), msg, duration).show();
                }
            });
        }
    }
}
