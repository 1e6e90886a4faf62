/*
 * Three-wheel bottom picker of day, hour and minute. The day wheel gets seven fixed labels made
 * when the popup is built; the hour and minute wheels show plain numbers and start at the current
 * time, with the day at 0. Every read goes through getSelected, which rebuilds a Calendar from the
 * clock plus the three wheel values. That keeps getDate and toString in agreement.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的时间选择：日期（今天起 7 天）、时、分三列，初始为当前时刻。
 * 确定按钮 searchTimeSubmit 由布局的 android:onClick="click" 交给所在 Activity 的 click(View)，
 * 它用 toString()（如“今天 14:30”）显示、用 getDate()（如“2020-01-02 14:30:00”）查询；取消只关闭。
 */
public class SearchTimePopup extends BottomPopup {

    /**
     * Number of day rows, today included.
     */
    private static final int DAYS = 7;

    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public SearchTimePopup(Activity activity) {
        super(activity, R.layout.search_time_popup);
        View view = getContentView();
        dayPicker = view.findViewById(R.id.search_time_day);
        hourPicker = view.findViewById(R.id.search_time_hour);
        minutePicker = view.findViewById(R.id.search_time_minute);

        String[] days = new String[DAYS];
        for (int i = 0; i < DAYS; i++) {
            // Each label is made from midnight of day i, and TimeUtil.getTime turns that into the
            // shown text.
            days[i] = TimeUtil.getTime(getCalendar(i, 0, 0).getTimeInMillis());
        }
        // The largest index is DAYS - 1 = 6 because rows start at 0.
        init(dayPicker, DAYS - 1, days);
        // The hour and minute wheels get no text array, so they show their numbers and keep the
        // default wrapping: scrolling past 59 returns to 0.
        init(hourPicker, 23, null);
        init(minutePicker, 59, null);
        Calendar now = Calendar.getInstance();
        // The day wheel stays at 0, today.
        hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(now.get(Calendar.MINUTE));

        view.findViewById(R.id.search_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void init(NumberPicker picker, int max, String[] texts) {
        // Stops the inner edit field from taking focus, so no keyboard opens.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        if (texts != null) {
            picker.setDisplayedValues(texts);
            // Wrapping is off only for the day wheel, so the last day does not lead back to today.
            picker.setWrapSelectorWheel(false);
        }
    }

    /**
     * 选中第 day 天：0 为今天，1 为明天……
     */
    public void setValue(int day) {
        // Out-of-range values are clamped: 9 becomes 6 and -1 becomes 0.
        dayPicker.setValue(Math.max(0, Math.min(day, DAYS - 1)));
    }

    /**
     * 选中的时刻，格式 yyyy-MM-dd HH:mm:00。
     */
    public String getDate() {
        // Seconds are always zero in the Calendar, so the literal ":00" matches it; 14:30 on day 1
        // gives tomorrow's date followed by 14:30:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(getSelected().getTime()) + ":00";
    }

    /**
     * 选中的时刻的显示文字，如“今天 14:30”。
     */
    @Override
    public String toString() {
        Calendar selected = getSelected();
        return TimeUtil.getTime(selected.getTimeInMillis()) + " "
                + new SimpleDateFormat("HH:mm", Locale.CHINA).format(selected.getTime());
    }

    private Calendar getSelected() {
        // The clock is read anew on each call, so day 0 means the date at the moment of the call.
        return getCalendar(dayPicker.getValue(), hourPicker.getValue(), minutePicker.getValue());
    }

    private static Calendar getCalendar(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Adding days before setting the time carries over month and year: day 2 from 30 January
        // gives 1 February.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are cleared so the result falls on a whole minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
