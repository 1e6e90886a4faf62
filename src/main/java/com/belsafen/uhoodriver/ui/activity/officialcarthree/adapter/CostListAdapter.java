/*
 * Renders each cost record as a list row with its dates, fee, fee type and status text. The
 * vehicle label and the status colour depend on the record's values. BaseQuickAdapter calls
 * convert for every row it binds, including rows whose views are recycled.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostListBean;

import java.util.List;

public class CostListAdapter extends BaseQuickAdapter<CostListBean.ResultsBean, BaseViewHolder> {
    public CostListAdapter(@Nullable List<CostListBean.ResultsBean> data) {
        super(R.layout.item_cost_list_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CostListBean.ResultsBean item) {
        // The fee is shown with a currency sign put in front of whatever value the bean returns.
        helper.setText(R.id.tv_time,item.getJz_date())
                .setText(R.id.tv_cost_number,"￥"+item.getFee())
                .setText(R.id.tv_status,item.getStatus_name())
                .setText(R.id.tv_cost_type,item.getFee_type_name())
                .setText(R.id.tv_occurrence_time,item.getFs_date());
        CostListBean.ResultsBean.VehicleVoBean vehicle=item.getVehicle_vo();
        if(vehicle!=null) {
            // Rows reuse views, so the label is cleared whenever brand or colour is empty or the
            // vehicle is null; for example, brand "A" and colour "red" give "A/red".
            if (TextUtils.isEmpty(vehicle.getCar_brand()) || TextUtils.isEmpty(vehicle.getCar_color())) {
                helper.setText(R.id.tv_vehicle, "");
            } else {
                helper.setText(R.id.tv_vehicle, vehicle.getCar_brand() + "/" + vehicle.getCar_color());
            }
        }else {
            helper.setText(R.id.tv_vehicle, "");
        }
        // Status -10 is drawn grey and every other status value blue; both branches set a colour
        // so a recycled row never keeps the old one.
        if(item.getStatus()==-10){
            helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.col_9b9b9b));
        }else{
            helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.col_2195F2));
        }
    }
}
