/*
 * Shows one fault group's items as toggle buttons in a grid, all using one shared click listener.
 * Each button is tagged with its item position, and under the fault_item_btn key with the index of
 * its group, so the listener can tell which item of which group was clicked.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.FaultProjectBean;

import java.util.ArrayList;

public class FaultProjectItemAdapter extends MBaseAdapter<FaultProjectBean.FaultItemBean> {
	
	private boolean alreadyCheck;
	private View.OnClickListener clickListener;
	/**
	 * Copied into every button bound after it is set, so it must be updated before the data is
	 * refreshed.
	 */
	private int parentIndex;		//当前属于第几个父类


	public FaultProjectItemAdapter(Context context, ArrayList<FaultProjectBean.FaultItemBean> datas, View.OnClickListener listener) {
		super(context, datas);
		this.clickListener = listener;
	}
	
	public void setParentIndex(int index){
		this.parentIndex = index;
	}
	
	public void setAlreadyCheck(boolean already){
		this.alreadyCheck = already;
		// Calling setAlreadyCheck also resets the group index to -1, so buttons bound afterwards
		// carry -1 unless setParentIndex is called again.
		this.parentIndex = -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ToggleButton button;
		
		if (convertView == null){
			button = (ToggleButton)this.inflate(R.layout.fault_prj_expand_item_layout, viewgroup);
			if (alreadyCheck){
				button.setChecked(true);
			}
			button.setOnClickListener(this.clickListener);
		}else{
			button = (ToggleButton)convertView;
		}
		
		button.setTag(position);
		button.setTag(R.id.fault_item_btn, parentIndex);
		FaultProjectBean.FaultItemBean bean = this.getItem(position);
		button.setText(bean.getFault_name());
		button.setTextOn(bean.getFault_name());
		button.setTextOff(bean.getFault_name());
		// The checked state comes from the item's isChecked field on every bind, so a recycled
		// button does not keep the previous item's state.
		button.setChecked(bean.isChecked);
		
		return button;
	}

}
