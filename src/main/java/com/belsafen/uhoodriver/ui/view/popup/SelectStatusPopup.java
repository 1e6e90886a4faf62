/*
 * A bottom popup with a grid of status choices and cancel and confirm buttons. Confirm turns the
 * checked statuses into a comma-separated key and passes it to the registered listener. It reads
 * the check flags from the list given to the constructor, which the grid adapter is also built on.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.newtaxi.adpaters.SelectOrderStausGridViewAdapter;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.StatusBean;

import java.util.ArrayList;

public class SelectStatusPopup extends PopupWindow implements View.OnClickListener {

    GridView gvMyrepairStatus;
    Button btnSelectStatusCancel;
    Button btnSelectStatusConfirm;

    private OnConfimBtnCilckListener onConfimBtnCilckListener;
    private Context mContext;

    private ArrayList<StatusBean> statusBeans;
    SelectOrderStausGridViewAdapter selectOrderStausGridViewAdapter;

    public interface OnConfimBtnCilckListener {
        void OnConfimBtnCilck(String key);
    }

    public void setOnConfimBtnCilckListener(OnConfimBtnCilckListener onConfimBtnCilckListener) {
        this.onConfimBtnCilckListener = onConfimBtnCilckListener;
    }

    /**
     * The list must hold at least one entry, since confirm reads index 0;
     * setOnConfimBtnCilckListener must be called before confirm is pressed, because the listener
     * is called without a null check.
     */
    public SelectStatusPopup(Context context,
                             ArrayList<StatusBean> statusBeans) {
        this.statusBeans = statusBeans;
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View view = View.inflate(context, R.layout.select_status_popup, null);
        gvMyrepairStatus = view.findViewById(R.id.gv_myrepair_status);
        btnSelectStatusCancel = view.findViewById(R.id.btn_select_status_cancel);
        btnSelectStatusConfirm = view.findViewById(R.id.btn_select_status_confirm);
        btnSelectStatusConfirm.setOnClickListener(this);
        btnSelectStatusCancel.setOnClickListener(this);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The whole popup, grid included, is drawn on the trans40 color.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.trans40)));
        this.setOutsideTouchable(false);
        initView();
    }

    private void initView() {

        selectOrderStausGridViewAdapter = new SelectOrderStausGridViewAdapter(mContext, statusBeans);
        gvMyrepairStatus.setAdapter(selectOrderStausGridViewAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_status_cancel:
                dismiss();
                break;
            case R.id.btn_select_status_confirm:
                // The first entry stands for "all" and yields an empty key
                String key = "";
                if (!statusBeans.get(0).isCheck()) {
                    // Starts at 1 to skip the first entry; with entries 2 and 4 checked and status
                    // numbers 3 and 7, key grows to 3,7 plus a trailing comma, which the substring
                    // below cuts off, giving 3,7.
                    for (int i = 1; i < statusBeans.size(); i++) {
                        if (statusBeans.get(i).isCheck()) {
                            key = key + statusBeans.get(i).getStatusNum() + ",";
                        }
                    }
                    // With nothing checked the key stays empty, the same value the first entry
                    // gives.
                    if (key.length() > 0) {
                        key = key.substring(0, key.length() - 1);
                    }
                }
                // Dismissed before the callback, so the popup is already closed when the listener
                // receives the key.
                dismiss();
                onConfimBtnCilckListener.OnConfimBtnCilck(key);
                break;
        }
    }
}
