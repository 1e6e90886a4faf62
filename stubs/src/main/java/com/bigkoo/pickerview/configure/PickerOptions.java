// Stand-in for com.bigkoo.pickerview.configure.PickerOptions (Android-PickerView): the settings an OptionsPickerBuilder collects.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;

    public String textContentTitle = "";
    public int textSizeContent = 18;
    public int option1;
    public int option2;
    public int option3;
    public String label1 = "";
    public String label2 = "";
    public String label3 = "";
    public boolean isRestoreItem;
    public boolean isCenterLabel = true;

    public int bgColorWheel = Color.WHITE;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textColorTitle = Color.BLACK;
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
}
