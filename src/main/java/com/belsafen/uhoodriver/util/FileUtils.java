/*
 * File helpers for storage state, existence checks and Uris that other apps can open.
 */
package com.belsafen.uhoodriver.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具。
 */
public class FileUtils {

    /**
     * Must match the authority of a FileProvider declared in the app manifest.
     */
    private static final String AUTHORITY = "com.belsafen.uhoodriver.fileprovider";

    /**
     * 外部存储是否可用。
     */
    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExists(String filePath) {
        // A null or empty path gives false without touching the file system.
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 文件的 Uri：Android 7.0 起经由 FileProvider，之前为 file://。
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context.getApplicationContext(), AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
