/*
 * Binds journey results to rows whose layout holds a nested RecyclerView. For each row, convert
 * sets up that inner list's vertical layout manager and reads the item's order field.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;

import java.util.List;

public class OfficalCarThreeJourneyAdapter extends BaseQuickAdapter<ThreeJourneyBean.ResultsBean, BaseViewHolder> {

    public OfficalCarThreeJourneyAdapter(@Nullable List<ThreeJourneyBean.ResultsBean> data) {
        super(R.layout.item_officalcar_three_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ThreeJourneyBean.ResultsBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        // A new LinearLayoutManager is created on every bind, including when a recycled row is
        // rebound, replacing any manager set on that inner list before.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        item.getOrder_vo();
    }
}
