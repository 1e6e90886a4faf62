/*
 * Full-screen call confirmation over a translucent backdrop. It only shows the name and number and
 * routes both buttons through one handler. That handler always dismisses and forwards only the
 * submit click to the caller's listener, which does the dialing.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

/**
 * 拨打电话的确认框：显示姓名和号码，点“呼叫”关闭并交给调用方的监听（由它拨号），点“取消”只关闭。
 */
public class CallPopup extends PopupWindow implements View.OnClickListener {

    /**
     * May be null, in which case submit only closes the popup.
     */
    private View.OnClickListener callListener;

    public CallPopup(Activity activity, String name, String phone, View.OnClickListener callListener) {
        super(activity);
        this.callListener = callListener;
        View view = View.inflate(activity, R.layout.call_popup, null);
        ((TextView) view.findViewById(R.id.call_name)).setText(name);
        ((TextView) view.findViewById(R.id.call_phone)).setText(phone);
        view.findViewById(R.id.call_cancel).setOnClickListener(this);
        view.findViewById(R.id.call_submit).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Matching the parent in height makes the translucent background cover the whole screen
        // behind the layout.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.trans40)));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.call_submit && callListener != null) {
            // The listener gets the submit view itself, so a shared listener can tell this click
            // apart by id.
            callListener.onClick(v);
        }
    }
}
