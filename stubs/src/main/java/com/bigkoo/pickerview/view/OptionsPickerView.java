// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView), written from the app's calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Option picker shown as a dialog at the bottom of the screen: a title bar with 取消, the title and
 * 确定, and one NumberPicker per level (one to three). The levels are linked: the second level
 * lists options2.get(selected first), the third options3.get(first).get(second). 确定 closes the
 * dialog and calls onOptionsSelect with the selected indices; 取消 only closes it.
 * <p>
 * The views carry tags so that tests can find them in the dialog's window:
 * {@link #TAG_SUBMIT}, {@link #TAG_CANCEL}, {@link #TAG_TITLE}, {@link #TAG_OPTIONS1},
 * {@link #TAG_OPTIONS2}, {@link #TAG_OPTIONS3}.
 */
public class OptionsPickerView<T> {
    public static final String TAG_SUBMIT = "btnSubmit";
    public static final String TAG_CANCEL = "btnCancel";
    public static final String TAG_TITLE = "tvTitle";
    public static final String TAG_OPTIONS1 = "options1";
    public static final String TAG_OPTIONS2 = "options2";
    public static final String TAG_OPTIONS3 = "options3";

    /**
     * Unlike Android-PickerView, whose options picker draws its own wheel views and by default is
     * added to the activity's window rather than shown as a dialog, this stub always shows a
     * Dialog holding plain NumberPickers.
     */
    private final PickerOptions mOptions;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    private Dialog mDialog;
    private Wheel mWheel1;
    private Wheel mWheel2;
    private Wheel mWheel3;
    private boolean mFilling;

    public OptionsPickerView(PickerOptions options) {
        mOptions = options;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        if (mDialog != null) {
            fillWheels(mOptions.option1, mOptions.option2, mOptions.option3);
        }
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        fillWheels(mOptions.option1, mOptions.option2, mOptions.option3);
        mDialog.show();
    }

    private Dialog createDialog() {
        Context context = mOptions.context;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mOptions.bgColorWheel);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(mOptions.bgColorTitle);
        TextView cancel = titleButton(context, "取消", mOptions.textColorCancel, TAG_CANCEL);
        TextView title = new TextView(context);
        title.setTag(TAG_TITLE);
        title.setText(mOptions.textContentTitle);
        title.setTextColor(mOptions.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        TextView submit = titleButton(context, "确定", mOptions.textColorConfirm, TAG_SUBMIT);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(mOptions.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mWheel1 = wheel(context, TAG_OPTIONS1);
        mWheel2 = wheel(context, TAG_OPTIONS2);
        mWheel3 = wheel(context, TAG_OPTIONS3);
        wheels.addView(mWheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mWheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mWheel3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] selected = selectedOptions();
                mOptions.option1 = selected[0];
                mOptions.option2 = selected[1];
                mOptions.option3 = selected[2];
                mDialog.dismiss();
                if (mOptions.optionsSelectListener != null) {
                    // The library passes the tapped submit view as the last argument; this stub
                    // always passes null.
                    mOptions.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], null);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /** Fills the wheels for the given selection, keeping each index within its level's options. */
    private void fillWheels(int option1, int option2, int option3) {
        if (mWheel1 == null) {
            return;
        }
        mFilling = true;
        int index1 = setWheel(mWheel1, mOptions1Items, option1, mOptions.label1);
        List<T> level2 = mOptions2Items != null && index1 < mOptions2Items.size() ? mOptions2Items.get(index1) : null;
        int index2 = mOptions2Items != null ? setWheel(mWheel2, level2, option2, mOptions.label2) : 0;
        mWheel2.setVisibility(mOptions2Items != null ? View.VISIBLE : View.GONE);
        List<T> level3 = null;
        if (mOptions3Items != null && index1 < mOptions3Items.size()) {
            List<List<T>> level3Groups = mOptions3Items.get(index1);
            level3 = level3Groups != null && index2 < level3Groups.size() ? level3Groups.get(index2) : null;
        }
        if (mOptions3Items != null) {
            setWheel(mWheel3, level3, option3, mOptions.label3);
        }
        mWheel3.setVisibility(mOptions3Items != null ? View.VISIBLE : View.GONE);
        mFilling = false;
    }

    /** A wheel got a new value (scrolled, or set with setValue): refill the levels below. */
    private void onWheelChanged(Wheel wheel, int newValue) {
        if (wheel == mWheel1) {
            fillWheels(newValue, mOptions.isRestoreItem ? 0 : mWheel2.getValue(),
                    mOptions.isRestoreItem ? 0 : mWheel3.getValue());
        } else if (wheel == mWheel2) {
            fillWheels(mWheel1.getValue(), newValue, mOptions.isRestoreItem ? 0 : mWheel3.getValue());
        }
        notifyChanged();
    }

    private int setWheel(NumberPicker wheel, List<T> items, int selected, String label) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = textOf(items.get(i)) + (label == null ? "" : label);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        int index = Math.max(0, Math.min(selected, texts.length - 1));
        wheel.setValue(index);
        return index;
    }

    private String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    /** The wheels' indices, each kept within the options its level shows for the levels above. */
    private int[] selectedOptions() {
        int option1 = mWheel1.getValue();
        int option2 = 0;
        int option3 = 0;
        if (mOptions2Items != null) {
            List<T> level2 = option1 < mOptions2Items.size() ? mOptions2Items.get(option1) : null;
            option2 = clamp(mWheel2.getValue(), level2);
        }
        if (mOptions3Items != null && option1 < mOptions3Items.size()) {
            List<List<T>> level3Groups = mOptions3Items.get(option1);
            List<T> level3 = level3Groups != null && option2 < level3Groups.size() ? level3Groups.get(option2) : null;
            option3 = clamp(mWheel3.getValue(), level3);
        }
        return new int[]{option1, option2, option3};
    }

    private int clamp(int index, List<T> items) {
        int count = items == null ? 0 : items.size();
        return Math.max(0, Math.min(index, count - 1));
    }

    private void notifyChanged() {
        if (mOptions.optionsSelectChangeListener != null) {
            int[] selected = selectedOptions();
            mOptions.optionsSelectChangeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
        }
    }

    private TextView titleButton(Context context, String text, int color, String tag) {
        TextView button = new TextView(context);
        button.setTag(tag);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density + 0.5f);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private Wheel wheel(Context context, String tag) {
        Wheel wheel = new Wheel(context);
        wheel.setTag(tag);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below Android Q a NumberPicker has no setTextColor or setTextSize, so there the options'
        // colour and size settings are ignored and the wheels keep the system style, whereas the
        // library's wheels apply both on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(mOptions.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /**
     * A NumberPicker whose changes, by scrolling or by {@link #setValue(int)}, update the linked
     * levels and reach the change listener.
     */
    private class Wheel extends NumberPicker {
        Wheel(Context context) {
            super(context);
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (!mFilling) {
                        onWheelChanged(Wheel.this, newVal);
                    }
                }
            });
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (!mFilling && old != getValue()) {
                onWheelChanged(this, getValue());
            }
        }
    }
}
