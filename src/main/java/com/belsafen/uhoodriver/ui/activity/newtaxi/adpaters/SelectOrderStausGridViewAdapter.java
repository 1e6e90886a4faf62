/*
 * Renders order status choices as grid cells of gv_item_order_status, with checked ones in white
 * on bg_blue and unchecked ones in col_858C96 on bg_rad_gray. Entry 0 acts as a select-all switch
 * kept in step with entries 1 onward, and each tap changes the StatusBean flags and then redraws
 * the whole grid.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.StatusBean;

import java.util.List;

public class SelectOrderStausGridViewAdapter extends BaseListAdapter<StatusBean> {
    private List<StatusBean> statusList;

    public SelectOrderStausGridViewAdapter(Context context,
                                           List<StatusBean> statusList) {
        super(context, statusList);
        this.statusList = statusList;
    }


    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; its text, colours and click listener are all reset
        // below, so it reflects the current position.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.gv_item_order_status, null);
        }
        final StatusBean statusBean = statusList.get(position);
        final TextView tvStatusName=convertView
                .findViewById(R.id.tv_order_status);
        tvStatusName.setText(statusBean.getStatusName());
        if (statusBean.isCheck()) {
            tvStatusName.setTextColor(mContext.getResources().getColor(R.color.white));// 字体颜色
            tvStatusName.setBackgroundResource(R.drawable.bg_blue);
        }else {
            tvStatusName.setTextColor(mContext.getResources().getColor(R.color.col_858C96));// 字体颜色
            tvStatusName.setBackgroundResource(R.drawable.bg_rad_gray);
        }
        tvStatusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //操作目标的isCheck属性
                boolean isCheck=false;
                if (!statusBean.isCheck()) {
                    isCheck=true;

                }
                // With four entries and 1 and 2 already checked, tapping 3 checks it, finds 1 to 3
                // all checked and so checks entry 0; unchecking any of them later unchecks entry 0
                // again.
                if(position!=0){
                    statusBean.setCheck(isCheck);
                    boolean isSelectAll=true;
                    for(int i=1;i<statusList.size();i++){
                        if(!statusList.get(i).isCheck()){
                            isSelectAll=false;
                            break;
                        }
                    }
                    statusList.get(0).setCheck(isSelectAll);
                }else{
                    // Entry 0 copies its new state to every entry, itself included, so tapping a
                    // checked select-all clears the whole list.
                    if(isCheck){
                        for(StatusBean orderStatusBean:statusList){
                            orderStatusBean.setCheck(true);
                        }
                    }else{
                        for(StatusBean orderStatusBean:statusList){
                            orderStatusBean.setCheck(false);
                        }
                    }
                }


                // Redraws every cell, since one tap can change entry 0 as well as the tapped
                // entry.
                notifyDataSetChanged();

        }
        });

        return convertView;
    }

}
