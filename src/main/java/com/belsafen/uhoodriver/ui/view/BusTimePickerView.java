/*
 * Bottom-sheet dialog holding one NumberPicker whose rows are the String.valueOf of each item. The
 * constructor inflates the layout and pins the window to the bottom at full width. setPicker must
 * run before show for the picker to have real rows, and the text setters may be called in any
 * order. Both buttons share one click handler: it always closes the dialog and reports only a
 * submit on a non-empty list, passing the picker index as the first option.
 */
package com.belsafen.uhoodriver.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

import java.util.ArrayList;

/**
 * 单列选项选择器，从屏幕底部弹出。左侧为取消文字（调用方也用它作标题），右侧为确定文字。
 * 点确定后关闭并以选中的位置调用 onOptionsSelect(位置, 0, 0)；点取消只关闭。
 * 文字颜色的参数是颜色资源 id。
 */
public class BusTimePickerView<T> implements View.OnClickListener {

    /**
     * Used to resolve color resources and to skip showing once the activity is finishing.
     */
    private final Activity mActivity;
    private final Dialog mDialog;
    private final TextView tvCancel;
    private final TextView tvSubmit;
    private final NumberPicker mPicker;
    /**
     * Kept only so submit can tell whether any real rows exist.
     */
    private ArrayList<T> mItems;
    private OnOptionsSelectListener mListener;

    public BusTimePickerView(Activity activity) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.bus_time_picker_view);
        tvCancel = mDialog.findViewById(R.id.bus_picker_cancel);
        tvSubmit = mDialog.findViewById(R.id.bus_picker_submit);
        mPicker = mDialog.findViewById(R.id.bus_picker_options);
        // Blocks the picker's inner edit field from taking focus, so no keyboard opens and the
        // wheel can only be scrolled.
        mPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling past the last row does not lead back to the first.
        mPicker.setWrapSelectorWheel(false);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(ArrayList<T> items) {
        mItems = items;
        // A null list is treated as zero items.
        int count = items == null ? 0 : items.size();
        // NumberPicker needs at least one row, so an empty list still gets one blank entry. With
        // three items the array has three cells, and the blank at index 0 is overwritten by the
        // first item.
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        // Clearing the displayed values first keeps the picker from pairing the old text array
        // with a larger new range while max changes, which can fail with an index out of range.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(texts.length - 1);
        mPicker.setDisplayedValues(texts);
        // Every call resets the selection to the first row.
        mPicker.setValue(0);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    public void setCancelTextColor(int colorRes) {
        // colorRes is a color resource id, not a color value.
        tvCancel.setTextColor(mActivity.getResources().getColor(colorRes));
    }

    public void setCancelTextSize(int sp) {
        // The size is in scaled pixels.
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setSubmitText(String text) {
        tvSubmit.setText(text);
    }

    public void setSubmitTextColor(int colorRes) {
        tvSubmit.setTextColor(mActivity.getResources().getColor(colorRes));
    }

    public void setSubmitTextSize(int sp) {
        tvSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        // Showing a dialog for a finishing activity can fail with a bad window token, so the call
        // is skipped then.
        if (!mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so the listener can reopen or replace the
        // picker.
        mDialog.dismiss();
        if (v.getId() == R.id.bus_picker_submit && mListener != null
                && mItems != null && mItems.size() > 0) {
            // The picker value is the item index: items [a, b, c] with c selected give
            // onOptionsSelect(2, 0, 0). The other two arguments are always 0.
            mListener.onOptionsSelect(mPicker.getValue(), 0, 0);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }
}
