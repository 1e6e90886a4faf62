/*
 * Full-width popup pinned to the bottom of the activity window, holding a title, a DatePicker and
 * a 24-hour TimePicker. Both buttons close it, but only confirm with a listener set reports the
 * picked values. The setters change the views directly, so they work before or after show().
 */
package com.belsafen.uhoopublic.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belsafen.uhoodriver.R;

/**
 * Bottom popup for picking a date and time (or only a date after setYMD()). Confirm hands the
 * picked values to the OnDateSetListener (monthOfYear counts from 0, as in Calendar) and closes.
 */
public class DatePickerPopup extends PopupWindow implements View.OnClickListener {

    private final Activity mActivity;
    private final OnDateSetListener listener;
    private final TextView titleView;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DatePickerPopup(Activity activity, OnDateSetListener listener) {
        super(activity);
        this.mActivity = activity;
        this.listener = listener;
        // Inflated with a null parent, so the root's own layout params are dropped and the size
        // comes from setWidth and setHeight.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_date_picker, null);
        titleView = view.findViewById(R.id.date_picker_title);
        datePicker = view.findViewById(R.id.date_picker_date);
        timePicker = view.findViewById(R.id.date_picker_time);
        timePicker.setIs24HourView(true);
        view.findViewById(R.id.date_picker_cancel).setOnClickListener(this);
        view.findViewById(R.id.date_picker_confirm).setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the pickers take input and lets back dismiss the popup. Outside touch
        // plus a non-null transparent background lets a tap outside dismiss it too.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Year, month and day only: the time part is hidden.
     */
    public void setYMD() {
        timePicker.setVisibility(View.GONE);
    }

    public void setMaxDate(long maxDate) {
        // Milliseconds since the epoch, as DatePicker expects; later dates cannot be picked.
        datePicker.setMaxDate(maxDate);
    }

    public void show() {
        // The decor view only supplies the window token; Gravity.BOTTOM with zero offsets places
        // the popup at the bottom edge.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_picker_confirm && listener != null) {
            // Clearing focus commits any value still being typed into a picker's text field, so
            // the reads below see it.
            datePicker.clearFocus();
            timePicker.clearFocus();
            // In date-only mode the hidden TimePicker still reports its hour and minute; a
            // date-only caller ignores them.
            listener.onDateSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
        // Runs for both buttons, and on confirm only after the listener has returned.
        dismiss();
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute);
    }
}
