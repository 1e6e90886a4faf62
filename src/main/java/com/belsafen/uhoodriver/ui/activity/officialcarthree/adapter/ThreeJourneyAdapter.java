/*
 * Renders each journey row from its order: time, passenger count, start and end address with
 * optional remarks, trip type and status. A row with carpool orders gets the carpool button; a row
 * without them gets the single-order button; the other one is hidden. The shown button is labelled
 * by status through setGone, where driverGoOff picks the label for status 40. Each bind also
 * builds a nested list of the carpool orders with ThreeJourneyItemAdapter.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;

import java.util.List;

public class ThreeJourneyAdapter extends BaseQuickAdapter<ThreeJourneyBean.ResultsBean, BaseViewHolder> {
    /**
     * Only consulted for status 40, so it has to be set before the rows are bound or refreshed.
     */
    boolean driverGoOff = false;

    public ThreeJourneyAdapter(@Nullable List<ThreeJourneyBean.ResultsBean> data) {
        super(R.layout.item_three_journey_view, data);
    }

    public void setDriverGoOff(boolean driverGoOff){
        this.driverGoOff = driverGoOff;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ThreeJourneyBean.ResultsBean item) {
        ThreeJourneyBean.ResultsBean.OrderVoBean order_vo = item.getOrder_vo();
        if (!TextUtils.isEmpty(order_vo.getRide_time())) {
            int length = order_vo.getRide_time().length();
            // A 19-character value drops its first five and last three characters, e.g. a
            // yyyy-MM-dd HH:mm:ss value shows as MM-dd HH:mm; any other length is shown as is.
            if (length == 19) {
                String substring = order_vo.getRide_time().substring(5, length - 3);
                helper.setText(R.id.tv_official_car_time, substring);
            } else {
                helper.setText(R.id.tv_official_car_time, order_vo.getRide_time());
            }
        }

        helper.setText(R.id.tv_three_passenger, order_vo.getPassenger_number() + "人")
                .setText(R.id.tv_trip_start_address, order_vo.getSource_name())
                .setText(R.id.tv_trip_start_address_remark, order_vo.getSource_remark())
                .setText(R.id.tv_trip_end_address, order_vo.getDestination_name())
                .setText(R.id.tv_trip_end_address_remark, order_vo.getDestination_remark())
                .setText(R.id.tv_official_car_together, order_vo.getTrip_type_name())
                .setText(R.id.tv_official_car_status, item.getStatus_name());

        helper.addOnClickListener(R.id.tv_spell)
                .addOnClickListener(R.id.llt_item)
                .addOnClickListener(R.id.llt_item2)
                .addOnClickListener(R.id.recyclerview)
                .addOnClickListener(R.id.tv_status_click);

        if (!TextUtils.isEmpty(order_vo.getOrder_type_name())) {
            helper.setText(R.id.tv_rule_main_type, order_vo.getOrder_type_name())
                    .setGone(R.id.tv_rule_main_type, true);
        } else {
            helper.setGone(R.id.tv_rule_main_type, false);
        }

        // Each address remark line is shown only when it has text.
        if (TextUtils.isEmpty(order_vo.getSource_remark())) {
            helper.setGone(R.id.tv_trip_start_address_remark, false);
        } else {
            helper.setGone(R.id.tv_trip_start_address_remark, true);
        }
        if (TextUtils.isEmpty(order_vo.getDestination_remark())) {
            helper.setGone(R.id.tv_trip_end_address_remark, false);
        } else {
            helper.setGone(R.id.tv_trip_end_address_remark, true);
        }


        // Status -10 shows its status text in grey; every other status uses blue.
        if (item.getStatus() == -10) {
            helper.setTextColor(R.id.tv_official_car_status, mContext.getResources().getColor(R.color.col_858C96));
        } else {
            helper.setTextColor(R.id.tv_official_car_status, mContext.getResources().getColor(R.color.col_2195F2));
        }

        //拼单确认接驾
        List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_order = item.getCarpool_order();
        // Only one action button is visible per row: tv_spell when carpool orders exist, otherwise
        // tv_status_click.
        if (carpool_order != null && carpool_order.size() > 0) {
            setGone(helper, item, R.id.tv_spell);
            helper.setGone(R.id.tv_status_click, false);
        } else {
            //确认接驾
            setGone(helper, item, R.id.tv_status_click);
            helper.setGone(R.id.tv_spell, false);
        }
        RecyclerView carpoolListView = helper.getView(R.id.recyclerview);
        // A new nested adapter and layout manager are created on every bind, so the carpool list
        // always reflects the current item.
        ThreeJourneyItemAdapter mAdapter = new ThreeJourneyItemAdapter(carpool_order);
        carpoolListView.setLayoutManager(new LinearLayoutManager(mContext));
        carpoolListView.setAdapter(mAdapter);
    }

    /**
     * Shows viewId with the action label for status 10 to 50 and hides it for -10 and 60; any
     * other status leaves the view's visibility and text as an earlier bind left them.
     */
    private void setGone(@NonNull BaseViewHolder helper, ThreeJourneyBean.ResultsBean item, int viewId) {
        if (item.getStatus() == -10 || item.getStatus() == 60) {
            helper.setGone(viewId, false);
        } else if (item.getStatus() == 10) {
            helper.setGone(viewId, true).setText(viewId, "确认接单");
        } else if (item.getStatus() == 20) {
            helper.setGone(viewId, true).setText(viewId, "开始接送");
        } else if (item.getStatus() == 30) {
            helper.setGone(viewId, true).setText(viewId, "确认上车");
        } else if (item.getStatus() == 40) {
            if(driverGoOff){//true 为确认送达  false 为行程结束
                helper.setGone(viewId, true).setText(viewId, "确认送达");
            }else{
                helper.setGone(viewId, true).setText(viewId, "行程结束");
            }
        } else if (item.getStatus() == 50) {
            helper.setGone(viewId, true).setText(viewId, "行程结束");
        }
    }

}
