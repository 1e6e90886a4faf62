/*
 * Full-screen confirmation reused for each trip step. The private set swaps the step tag together
 * with the title and message strings. The click handler always dismisses and, on submit only,
 * passes the current tag to the listener, which acts on it. Since each step method only changes
 * state, one instance can be stepped through a whole trip.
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
 * 行程各步的确认框。默认是“开始接送”，getOnTaxi() / setArrive() / setComplte() 换成确认上车、
 * 到达目的地、结束行程。点确认关闭并以该步的编号调用 dialogClick；点取消只关闭。
 */
public class PickupPopup extends PopupWindow implements View.OnClickListener {

    /** 开始接送 */
    public static final int TAG_START = 391;
    /** 确认乘客上车 */
    public static final int TAG_GET_ON = 393;
    /** 确认到达目的地 */
    public static final int TAG_ARRIVE = 400;
    /** 结束行程 */
    public static final int TAG_COMPLETE = 402;

    private TextView titleView;
    private TextView msgView;
    /**
     * Starts as TAG_START with the layout's own texts. No method sets it back, so once changed the
     * instance reports the later step until another step method runs.
     */
    private int tag = TAG_START;
    private DialogClickListener dialogClickListener;

    public PickupPopup(Activity activity) {
        super(activity);
        View view = View.inflate(activity, R.layout.pickup_popup, null);
        titleView = view.findViewById(R.id.pickup_title);
        msgView = view.findViewById(R.id.pickup_msg);
        view.findViewById(R.id.pickup_cancel).setOnClickListener(this);
        view.findViewById(R.id.pickup_submit).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.trans40)));
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * Switches the popup to the boarding step; it returns nothing.
     */
    public void getOnTaxi() {
        set(TAG_GET_ON, R.string.pickup_get_on_title, R.string.pickup_get_on_msg);
    }

    public void setArrive() {
        set(TAG_ARRIVE, R.string.pickup_arrive_title, R.string.pickup_arrive_msg);
    }

    public void setComplte() {
        set(TAG_COMPLETE, R.string.pickup_complete_title, R.string.pickup_complete_msg);
    }

    /**
     * title and msg are string resource ids.
     */
    private void set(int tag, int title, int msg) {
        this.tag = tag;
        titleView.setText(title);
        msgView.setText(msg);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.pickup_submit && dialogClickListener != null) {
            // The tag goes out unchanged, so the listener compares it against these constants.
            dialogClickListener.dialogClick(tag);
        }
    }

    public interface DialogClickListener {
        void dialogClick(int tag);
    }
}
