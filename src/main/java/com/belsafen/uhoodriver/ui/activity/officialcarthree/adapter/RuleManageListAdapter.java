/*
 * Lists rule entries, with each row showing the rule's name and its description text.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.RuleManageBean;

import java.util.List;

public class RuleManageListAdapter extends BaseQuickAdapter<RuleManageBean.ResultsBean, BaseViewHolder> {
    public RuleManageListAdapter(@Nullable List<RuleManageBean.ResultsBean> data) {
        super(R.layout.item_rule_manage_list_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RuleManageBean.ResultsBean item) {
        // Both fields are bound in one chain because each setter returns the same holder.
        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_content,item.getDesc());
    }
}
