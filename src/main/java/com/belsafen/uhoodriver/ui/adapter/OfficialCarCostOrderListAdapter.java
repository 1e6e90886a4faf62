/*
 * Binds fee records into list rows. Each row shows the booking date, the fee, the car as
 * number/brand/colour, the status, the fee type and the date the fee arose. The status string
 * decides whether the row container is enabled and whether the completion icon is shown.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarCostOrderDetailBean;

import java.util.ArrayList;

/**
 * 公车费用列表适配器
 */
public class OfficialCarCostOrderListAdapter extends ListBaseAdapter<OfficialCarCostOrderDetailBean> {
    public OfficialCarCostOrderListAdapter(Context context, ArrayList<OfficialCarCostOrderDetailBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cost_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
       OfficialCarCostOrderDetailBean bean = getItem(position);
        // A null item leaves the row's views as they were.
        if (bean != null) {
            View costOrderContainer = holder.getView(R.id.cost_order_container_rl);
            TextView tvCostOrderTime = holder.getView(R.id.cost_order_time);
            TextView tvCostOrderPrice = holder.getView(R.id.cost_order_price);
            TextView tvCostOrderDetailCarNo = holder.getView(R.id.cost_order_detail_car_no_tv);
            TextView tvCostOrderState = holder.getView(R.id.cost_order_state);
            TextView tvCostOrderType = holder.getView(R.id.cost_order_detail_type_tv);
            TextView tvCostOrderHappenDate = holder.getView(R.id.cost_order_detail_happen_date_tv);
            ImageView ivCostOrderIcon = holder.getView(R.id.cost_order_detail_finish_icon_view);

            tvCostOrderTime.setText("记账日期：" + bean.getCtime());
            tvCostOrderPrice.setText("费用：¥" + bean.getFee());
            // The car is shown as number, brand and colour joined with "/"; each part is
            // concatenated as it is.
            tvCostOrderDetailCarNo.setText("车       辆 ：" + bean.getCar_no() + "/" + bean.getCar_brand() + "/" + bean.getCar_color());
            tvCostOrderState.setText(bean.getStatus());
            tvCostOrderType.setText("费用类型：" + bean.getFeetype_name());
            tvCostOrderHappenDate.setText("发生日期：" + bean.getFee_date());

            // Must run on every bind, because a recycled container may still carry the previous
            // record's enabled state.
            setTopBarColor(costOrderContainer, bean);

            // Exact string match: only the confirmed status shows the icon, and any other value,
            // including null, hides it.
            if ("已确认".equals(bean.getStatus())) {
                ivCostOrderIcon.setVisibility(View.VISIBLE);
            } else {
                ivCostOrderIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Despite its name, this sets no colour; it only disables the container for confirmed or
     * voided records and enables it for any other status.
     */
    private void setTopBarColor(View topBarView, OfficialCarCostOrderDetailBean bean) {
        // The literal's equals is used, so a null status falls through and enables the container.
        if ("已确认".equals(bean.getStatus()) || "已作废".equals(bean.getStatus())) {
            topBarView.setEnabled(false);
        } else {
            topBarView.setEnabled(true);
        }
    }
}
