/*
 * Fills one row of a trip list from a carpool order: ride time, passenger count with the 人 suffix,
 * start and destination names and remarks, and trip type. It then decides which of the optional
 * views show. BaseQuickAdapter creates the row from item_three_journey_item_view and calls convert
 * for each visible position.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;

import java.util.List;

public class ThreeJourneyItemAdapter extends BaseQuickAdapter<ThreeJourneyBean.ResultsBean.CarpoolOrderBean, BaseViewHolder> {

    public ThreeJourneyItemAdapter(@Nullable List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> data) {
        super(R.layout.item_three_journey_item_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ThreeJourneyBean.ResultsBean.CarpoolOrderBean item) {
        helper.setText(R.id.tv_official_car_time_item, item.getRide_time())
                .setText(R.id.tv_three_passenger_item, item.getPassenger_number() + "人")
                .setText(R.id.tv_trip_start_address_item, item.getSource_name())
                .setText(R.id.tv_trip_start_address_remark_item, item.getSource_remark())
                .setText(R.id.tv_trip_end_address_item, item.getDestination_name())
                .setText(R.id.tv_trip_end_address_remark_item, item.getDestination_remark())
                .setText(R.id.tv_official_car_together_item, item.getTrip_type_name());

        // In this library's BaseViewHolder, setGone(id, true) makes the view VISIBLE and false
        // makes it GONE. So the order-type label appears only when the order has a type name, and
        // an empty or null name hides it.
        if (!TextUtils.isEmpty(item.getOrder_type_name())) {
            helper.setText(R.id.tv_rule_main_type_item, item.getOrder_type_name())
                    .setGone(R.id.tv_rule_main_type_item, true);
        } else {
            helper.setGone(R.id.tv_rule_main_type_item, false);
        }

        // Remarks are always set as text above, but an empty or null remark collapses its line so
        // no blank gap sits under the address. Both branches are needed because a recycled row
        // keeps the visibility of the order it showed before.
        if (TextUtils.isEmpty(item.getSource_remark())) {
            helper.setGone(R.id.tv_trip_start_address_remark_item, false);
        } else {
            helper.setGone(R.id.tv_trip_start_address_remark_item, true);
        }

        if (TextUtils.isEmpty(item.getDestination_remark())) {
            helper.setGone(R.id.tv_trip_end_address_remark_item, false);
        } else {
            helper.setGone(R.id.tv_trip_end_address_remark_item, true);
        }

    }
}
