// Part of the SmartRefreshLayout stand-in: the centred grey text line that ClassicsHeader and ClassicsFooter show their state in.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A padded row with one grey text, {@code idleText} at first. */
public abstract class StateLabel extends LinearLayout {
    protected final TextView mTitle;

    protected StateLabel(Context context, AttributeSet attrs, String idleText) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(0, padding, 0, padding);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setText(idleText);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return this;
    }
}
