/*
 * Shows one rider's real name and phone in the nested passenger list of a trip-detail row.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;

import java.util.List;

public class ThreePassengerAdapter extends BaseQuickAdapter<ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean, BaseViewHolder> {

    public ThreePassengerAdapter(@Nullable List<ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean> data) {
        super(R.layout.item_three_passenger_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean item) {
        // Registers the call icon as a child-click target. ThreeParticularsItemAdapter's
        // OnItemChildClickListener turns a tap on it into an EventPhoneBean carrying this rider's
        // phone.
        helper.addOnClickListener(R.id.iv_call_passenger);
        helper.setText(R.id.tv_item_passenger_name, item.getReal_name())
                .setText(R.id.tv_item_passenger_phone, item.getPhone());
    }
}
