/*
 * Drives a grid of selectable status chips in which the first entry acts as a select-all switch
 * for the rest. Each click flips one StatusBean's check flag and keeps entry 0 consistent with
 * entries 1 onward. It then redraws the whole grid so the colours follow the flags. The selection
 * lives in the StatusBean objects of the list passed in, so the caller reads it from its own list.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.newtaxi.adpaters.BaseListAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.StatusBean;

import java.util.List;

public class SelectCostGridViewAdapter extends BaseListAdapter<StatusBean> {
    /**
     * Holds the same list that was handed to the base adapter; positions index it directly.
     */
    private List<StatusBean> statusList;
    public SelectCostGridViewAdapter(Context mContext, List<StatusBean> list) {
        super(mContext, list);
       this.statusList=list;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.gv_item_order_status,null);
        }
        final StatusBean statusBean=statusList.get(position);
        TextView tvStatusName=convertView.findViewById(R.id.tv_order_status);
        tvStatusName.setText(statusBean.getStatusName());
        if(statusBean.isCheck()){
            tvStatusName.setTextColor(mContext.getResources().getColor(R.color.white));
            tvStatusName.setBackgroundResource(R.drawable.bg_blue);
        }else{
            tvStatusName.setTextColor(mContext.getResources().getColor(R.color.col_858C96));
            tvStatusName.setBackgroundResource(R.drawable.bg_rad_gray);
        }
        tvStatusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               boolean isCheck;
                if(!statusBean.isCheck()){
                    isCheck=true;
                }else{
                    isCheck=false;
                }
               // A normal entry toggles itself, then entry 0 becomes checked exactly when all of
               // entries 1 onward are; for example, with three entries where 1 and 2 are checked,
               // unchecking 1 clears entry 0.
               if(position!=0){
                   statusBean.setCheck(isCheck);
                   boolean isSelectAll=true;
                   for (int i=1;i<statusList.size();i++){
                     if(!statusList.get(i).isCheck()){
                         isSelectAll=false;
                         break;
                     }
                   }
                   statusList.get(0).setCheck(isSelectAll);

               }else{
                   // Clicking entry 0 copies its new state to every entry, itself included.
                   if (isCheck){
                       for (StatusBean orderStatusBean : statusList) {
                           orderStatusBean.setCheck(true);
                       }
                   }else{
                       for (StatusBean orderStatusBean : statusList) {
                           orderStatusBean.setCheck(false);
                       }
                   }
               }
                // Redraws every cell, since one click can change several flags.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
