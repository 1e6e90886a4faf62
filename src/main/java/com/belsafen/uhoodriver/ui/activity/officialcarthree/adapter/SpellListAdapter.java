/*
 * Lists address entries, with each row showing the address, the name in parentheses, and an image
 * whose visibility follows the entry's type.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.SpellListBean;

import java.util.List;

public class SpellListAdapter extends BaseQuickAdapter<SpellListBean, BaseViewHolder> {
    public SpellListAdapter(@Nullable List<SpellListBean> data) {
        super(R.layout.item_spell_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpellListBean item) {
        helper.setText(R.id.tv_addess,item.getAddess())
                .setText(R.id.tv_name,"("+item.getName()+")");
        // Type 0 hides the image and any other type shows it; both branches are set because row
        // views are recycled.
        if(item.getType()==0){
            helper.setVisible(R.id.img,false);
        }else {
            helper.setVisible(R.id.img, true);
        }
    }
}
