/*
 * EditText that scrolls its own text inside a scrolling parent. When the content is taller than
 * the field, it asks the parent not to intercept touches from down through move, and hands control
 * back on up or cancel. When the text fits, touches pass through unchanged and the page scrolls
 * normally.
 */
package com.belsafen.uhoodriver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 可在 ScrollView 中上下滚动自身内容的输入框：内容超出高度时，触摸期间不让父布局拦截滑动。
 */
public class ScrollEditText extends EditText {

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // canScrollVertically(1) checks for content below and -1 for content above; either one
        // means the field has its own scroll range.
        if (getParent() != null && (canScrollVertically(1) || canScrollVertically(-1))) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing on up and cancel lets the next gesture outside the field scroll
                    // the page again.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // The event always reaches EditText, which handles the scrolling, cursor and selection.
        return super.onTouchEvent(event);
    }
}
