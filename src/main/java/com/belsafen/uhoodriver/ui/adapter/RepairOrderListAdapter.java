/*
 * Renders repair orders as RecyclerView rows showing application time, order number, status name,
 * faulty vehicle, fault items and description, each formatted through string resources. The row's
 * top bar is enabled or disabled according to the order status. A confirm-acceptance button is
 * shown and clickable only for the acceptance status. The single View.OnClickListener passed to
 * the constructor is shared by every row's button, and the row position stored in the button's tag
 * lets it find which order was tapped.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.RepairOrderBean;

import java.util.ArrayList;

public class RepairOrderListAdapter extends ListBaseAdapter<RepairOrderBean> {

    private View.OnClickListener clickListener;

    public RepairOrderListAdapter(Context context, ArrayList<RepairOrderBean> list, View.OnClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_repair_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        RepairOrderBean orderBean = getItem(position);
        // A null item skips all binding and leaves the holder's views as they were.
        if (null == orderBean) {
            return;
        }
        View topBar         = holder.getView(R.id.repair_order_container_rl);
        TextView dateView   = holder.getView(R.id.repair_order_time);
        TextView orderNoView   = holder.getView(R.id.repair_order_number);
        TextView statusView    = holder.getView(R.id.repair_order_state);
        TextView carView       = holder.getView(R.id.repair_order_detail_car_no_view);
        TextView projectView   = holder.getView(R.id.repair_fault_project_view);
        TextView descriptionView = holder.getView(R.id.repair_fault_description_view);
        View confirmAcceptBtn = holder.getView(R.id.repair_confirm_accept_btn);
        // The tag is set on every bind, even when the button ends up hidden, so the shared
        // listener always reads the current position.
        confirmAcceptBtn.setTag(position);

        //set value
        dateView.setText(getString(R.string.apply_time_format, orderBean.getCtime()));
        orderNoView.setText(getString(R.string.order_no_format, orderBean.getOrder_no()));
        statusView.setText(orderBean.getStatus_name());
        // With vehicle details, the text gives plate, brand and colour; without them, only the
        // plate number follows the label.
        if (null != orderBean.getVehicle_vo()) {
            carView.setText(getString(R.string.fault_car_format, orderBean.getCar_no(), orderBean.getVehicle_vo().getCar_brand(), orderBean.getVehicle_vo().getCar_color()));
        } else {
            carView.setText("故障车辆:" + orderBean.getCar_no());
        }
        projectView.setText(getString(R.string.fault_prj_desc_format, orderBean.getFaultItemStr()));
        descriptionView.setText(getString(R.string.fault_desc_format, orderBean.getFault_desc()));

        //set button listener
        setAcceptanceBtn(confirmAcceptBtn, orderBean);
        setTopBarColor(topBar, orderBean);
    }

    // statuses -10, 60 and -5 show the top bar disabled
    private void setTopBarColor(View topBar, RepairOrderBean orderBean) {
        // Both branches set the enabled state because a reused holder keeps whatever state the
        // previous order left.
        if ((RepairOrderBean.STATUS_CANCEL == orderBean.getStatus()) ||
            (RepairOrderBean.STATUS_COMPLETE == orderBean.getStatus()) ||
            (RepairOrderBean.STATUS_REJECT == orderBean.getStatus())) {
            topBar.setEnabled(false);
        } else {
            topBar.setEnabled(true);
        }
    }

    // the accept button is only shown for status 50
    private void setAcceptanceBtn(View btn, RepairOrderBean bean) {
        if (RepairOrderBean.STATUS_ACCEPTANCE == bean.getStatus()) {
            setViewVisible(btn, View.VISIBLE);
            btn.setOnClickListener(clickListener);
        } else {
            setViewVisible(btn, View.INVISIBLE);
            // Removing the listener stops a reused button from reacting once its order is no
            // longer in the acceptance status; INVISIBLE keeps its layout space.
            btn.setOnClickListener(null);
        }
    }

}
