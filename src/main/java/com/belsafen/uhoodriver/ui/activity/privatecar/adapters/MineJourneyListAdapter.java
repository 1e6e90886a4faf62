/*
 * Binds each journey history item into an item_mine_journey_list row. For each position, getItem
 * supplies the bean, and its start point, destination and distance strings are written into three
 * text views. The layout id returned by getLayoutId tells the base adapter which row to inflate.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarCostOrderDetailBean;
import com.belsafen.uhoodriver.ui.activity.privatecar.bean.MineJourneyBean;
import com.belsafen.uhoodriver.ui.adapter.ListBaseAdapter;
import com.belsafen.uhoodriver.ui.adapter.SuperViewHolder;

import java.util.ArrayList;

public class MineJourneyListAdapter extends ListBaseAdapter<MineJourneyBean> {

    public MineJourneyListAdapter(Context context, ArrayList<MineJourneyBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_journey_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        MineJourneyBean mineJourneyBean = getItem(position);
        // A null item leaves the row's views as they are.
        if (mineJourneyBean != null) {
            TextView tvStart = holder.getView(R.id.tv_mine_journey_item_start);
            TextView tvEnd = holder.getView(R.id.tv_mine_journey_item_end);
            TextView tvDistance = holder.getView(R.id.tv_mine_journey_item_distance);
            ImageView ivStatus = holder.getView(R.id.iv_mine_journey_item_status);
            tvStart.setText(mineJourneyBean.getStart_point());
            tvEnd.setText(mineJourneyBean.getDst_point());
            // Distance is already a string of kilometres, so the unit is appended as text: "12.5"
            // shows as "12.5公里".
            tvDistance.setText(mineJourneyBean.getDistance() + "公里");
        }
    }

    private void setTopBarColor(View view, OfficialCarCostOrderDetailBean bean) {
        //不可用
        if ("已确认".equals(bean.getStatus()) || "已作废".equals(bean.getStatus())) {
            view.setEnabled(false);
        } else {//可用
            view.setEnabled(true);
        }
    }

}
