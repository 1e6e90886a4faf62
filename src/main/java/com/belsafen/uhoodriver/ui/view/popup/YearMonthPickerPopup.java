/*
 * Shows a bottom-anchored date picker preset to today and reports the chosen date through
 * OnDateSetListener. The constructor inflates the layout via BottomPopup, finds the picker and
 * sets both buttons to call onClick. show() must be called to display it. Any button click closes
 * the popup, and only the submit button reads the picker and calls the listener.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.belsafen.uhoodriver.R;

import java.util.Calendar;

/**
 * 底部弹出的日期选择（年、月、日），初始为今天。show() 在 anchor 所在的窗口底部显示；
 * 确定关闭并调用 onDateSet（monthOfYear 从 0 起，时、分为 0），取消只关闭。
 */
public class YearMonthPickerPopup extends BottomPopup implements View.OnClickListener {

    private Button anchor;
    private DatePicker datePicker;
    private OnDateSetListener listener;

    public YearMonthPickerPopup(Activity activity, Button anchor, OnDateSetListener listener) {
        super(activity, R.layout.year_month_picker_popup);
        this.anchor = anchor;
        this.listener = listener;
        View view = getContentView();
        datePicker = view.findViewById(R.id.year_month_picker);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is what DatePicker.updateDate expects, so no
        // adjustment is needed.
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        view.findViewById(R.id.year_month_cancel).setOnClickListener(this);
        view.findViewById(R.id.year_month_submit).setOnClickListener(this);
    }

    public void show() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first. The picker view keeps its values after dismiss, so reading
        // them below still works.
        dismiss();
        if (v.getId() == R.id.year_month_submit && listener != null) {
            // Clearing focus makes the picker commit a value still being typed into one of its
            // fields before it is read.
            datePicker.clearFocus();
            listener.onDateSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0);
        }
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
    }
}
