/*
 * Toggles whether an EditText accepts input, and formats money amounts to two decimals.
 */
package com.belsafen.uhoodriver.util;

import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 输入框的可编辑状态和金额显示。
 */
public class EditUtils {

    /**
     * 设为不可编辑（只显示）。
     */
    public static void setEditfalse(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
        editText.clearFocus();
    }

    /**
     * 设为可编辑。
     */
    public static void setEdittrue(EditText editText) {
        // This only makes the field focusable again. It does not request focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
    }

    /**
     * 金额保留两位小数，如 12.5 显示为 "12.50"。
     */
    public static String setDouble(double value) {
        // Going through String.valueOf uses the double's shortest text rather than its exact
        // binary value, so 2.675 rounds HALF_UP to "2.68". NaN or infinity makes the BigDecimal
        // constructor throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
