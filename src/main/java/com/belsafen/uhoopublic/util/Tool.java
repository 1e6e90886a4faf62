/*
 * Builds Universal Image Loader options for round avatars and cuts date-time text down to hours
 * and minutes.
 */
package com.belsafen.uhoopublic.util;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 列表项用到的工具：圆形头像的显示参数、时间显示。
 */
public class Tool {

    /**
     * 圆形头像的显示参数，加载中、无地址和失败时显示 defaultResId。
     */
    public static DisplayImageOptions getCircleOptions(int defaultResId) {
        // Memory and disk caching let an avatar URL be fetched once and reused.
        // CircleBitmapDisplayer crops the bitmap to a circle when displayed.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * 服务器时间文本（yyyy-MM-dd HH:mm:ss）取出 "HH:mm"；无法识别时原样返回。
     */
    public static String parseHM(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Patterns are tried in order. A date-only string matches none of them and is returned
        // unchanged.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(time.trim());
                // A time of 08:05:30 gives "08:05"; seconds are dropped, not rounded.
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return time;
    }
}
