/*
 * Converts dp to whole pixels with the display density, rounding to nearest: 10 dp at density 1.5
 * gives 15.
 */
package com.belsafen.uhoodriver.util;

import android.content.Context;

public class CommonUtils {

    /**
     * dp 转为像素。
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
