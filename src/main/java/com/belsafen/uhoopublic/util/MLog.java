/*
 * Passes tag and message unchanged to Log.e, Log.i and Log.w, so all such logging runs through one
 * place.
 */
package com.belsafen.uhoopublic.util;

import android.util.Log;

/**
 * Log wrapper of the parsers and screens; writes to android.util.Log.
 */
public class MLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
