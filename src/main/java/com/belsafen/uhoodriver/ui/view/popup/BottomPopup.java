/*
 * Base for the bottom popups. It inflates the layout once as the content view and sets full width,
 * content height, focus, the popup animation style and a white background. Subclasses find their
 * views through getContentView after super returns.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belsafen.uhoodriver.R;

/**
 * 从底部弹出的白底弹窗：内容为 layoutId 的布局（getContentView()），宽度铺满，高度随内容。
 */
public class BottomPopup extends PopupWindow {

    public BottomPopup(Activity activity, int layoutId) {
        super(activity);
        setContentView(View.inflate(activity, layoutId, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take the back key and close on it.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
    }
}
