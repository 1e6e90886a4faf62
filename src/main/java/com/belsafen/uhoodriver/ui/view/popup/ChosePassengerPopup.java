/*
 * Full-screen popup for choosing passengers when a trip has several orders. The caller sets the
 * mode with setArrive, then the orders with setPassenger, which builds a ChosePassengerAdapter
 * with the current mode; the adapter tracks which rows are selected. On submit the selected orders
 * are filtered by the status the mode allows. If none remain, a toast shows and the popup stays
 * open; otherwise it closes and passes the mode and the filtered list to the listener.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.ui.adapter.ChosePassengerAdapter;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个订单时选择乘客：上车时（默认）或到达时（setArrive(true)，须在 setPassenger 之前调用）。
 * 点确定关闭并以选中的订单调用 passengerClick；没有选中可操作的订单时提示并保持打开。
 */
public class ChosePassengerPopup extends PopupWindow implements View.OnClickListener {

    private Activity mActivity;
    private ListView listView;
    private TextView titleView;
    private ChosePassengerAdapter adapter;
    /**
     * False means boarding and true means arrival; the flag also picks the status the submit
     * filter keeps.
     */
    private boolean isArrive = false;
    private PassengerClickListener passengerClickListener;

    public ChosePassengerPopup(Activity activity) {
        super(activity);
        mActivity = activity;
        View view = View.inflate(activity, R.layout.chose_passenger_popup, null);
        titleView = view.findViewById(R.id.chose_passenger_title);
        listView = view.findViewById(R.id.chose_passenger_list);
        view.findViewById(R.id.chose_passenger_cancel).setOnClickListener(this);
        view.findViewById(R.id.chose_passenger_submit).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.trans40)));
    }

    public void setArrive(boolean isArrive) {
        this.isArrive = isArrive;
        // Changing the mode after setPassenger changes the title and the filter, but not the
        // adapter already built.
        titleView.setText(isArrive ? R.string.chose_passenger_arrive : R.string.chose_passenger_get_on);
    }

    public void setPassenger(ArrayList<OfficialcarOrderBean> orderList) {
        // The adapter reads isArrive once, here, which is why setArrive has to come first. The
        // last argument is passed as null.
        adapter = new ChosePassengerAdapter(mActivity, orderList, isArrive, null);
        listView.setAdapter(adapter);
    }

    public void setPassengerClickListener(PassengerClickListener passengerClickListener) {
        this.passengerClickListener = passengerClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chose_passenger_submit) {
            // 只交出可操作的订单：上车时为 40（待上车），到达时为 50（行程中），与列表中可点的行一致
            List<OfficialcarOrderBean> selectList = new ArrayList<>();
            // Before setPassenger there is no adapter, so submit finds nothing and only shows the
            // toast.
            if (adapter != null) {
                for (OfficialcarOrderBean bean : adapter.getSelectList()) {
                    // For example, in arrival mode with selected orders of statuses 40, 50 and 50,
                    // only the two with 50 are passed on.
                    if (bean.getOrder_status() == (isArrive ? 50 : 40)) {
                        selectList.add(bean);
                    }
                }
            }
            if (selectList.isEmpty()) {
                ToastUtils.showShort("请选择乘客");
                return;
            }
            // The popup is dismissed before the callback, so the listener can start requests or
            // open other views.
            dismiss();
            if (passengerClickListener != null) {
                passengerClickListener.passengerClick(isArrive, selectList);
            }
        } else {
            // Cancel, or any other click, only closes the popup.
            dismiss();
        }
    }

    public interface PassengerClickListener {
        void passengerClick(boolean isArrive, List<OfficialcarOrderBean> selectList);
    }
}
