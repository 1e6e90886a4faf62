/*
 * Binds public-car fee entries into item_official_car_free rows, showing each entry's name, fee
 * and operator.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarFreeBean;

import java.util.ArrayList;

/**
 * 公车规费列表适配器
 */
public class OfficialFreeListAdapter extends ListBaseAdapter<OfficialCarFreeBean>{
    public OfficialFreeListAdapter(Context context, ArrayList<OfficialCarFreeBean> list) {
        super(context,list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_official_car_free;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        OfficialCarFreeBean bean = getItem(position);

        // A null item leaves the row's views as they were.
        if (bean != null) {
            TextView tvFreeName = holder.getView(R.id.tv_official_car_free_name);
            TextView tvFreeFee = holder.getView(R.id.tv_official_car_free_price);
            TextView tvFreeOperator = holder.getView(R.id.tv_official_car_free_operator);
            tvFreeName.setText(bean.getName());
            // The fee is prefixed with the yuan sign by string concatenation, so a null fee shows
            // as "¥null".
            tvFreeFee.setText("¥" + bean.getFee());
            tvFreeOperator.setText(bean.getOperator());
        }
    }
}
