/*
 * Binds a list of cost-car beans to RecyclerView rows, showing only each car's number.
 * BaseQuickAdapter calls convert once for every row it binds.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostCarListBean;

import java.util.List;

public class CostCarListAdapter extends BaseQuickAdapter<CostCarListBean, BaseViewHolder> {
    public CostCarListAdapter(@Nullable List<CostCarListBean> data) {
        super(R.layout.item_cost_car_list_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CostCarListBean item) {
        // Only the car number is bound; the row shows no other field of the bean.
        helper.setText(R.id.tv_car_number,item.getCar_no());
    }
}
