/*
 * Lists passenger orders for single selection. Tapping a row's select area makes that order the
 * only entry in selectList, and tapping the same order again empties the list. selectItem holds
 * the selected row index, and notifyDataSetChanged rebinds every checkbox from it. isArrive sets
 * which order status leaves a row as it is: 50 when true, 40 otherwise. Any other status disables
 * the name text and forces the checkbox on.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.entity.StaffBean;
import com.belsafen.uhoodriver.listener.OnInnerClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChosePassengerAdapter extends BaseListAdapter<OfficialcarOrderBean> {

	private SimpleDateFormat utcFormater;

	private SimpleDateFormat localFormater;

	private OnInnerClickListener onInnerClickListener;

	private LinearLayout llSelectPassenger;

	private boolean isArrive;

	/**
	 * Starts at 0, so the first row shows as checked, matching the constructor seeding selectList
	 * with the first order. -1 means no row is selected.
	 */
	private int selectItem = 0;

	private List<OfficialcarOrderBean> selectList = new ArrayList<OfficialcarOrderBean>();

	public List<OfficialcarOrderBean> getSelectList() {
		return selectList;
	}

	public ChosePassengerAdapter(Context context, List<OfficialcarOrderBean> list,
								   boolean isArrive,OnInnerClickListener innerClickListener) {
		super(context, list);
		// list.get(0) throws on an empty list, so the adapter needs at least one order.
		this.selectList.add(list.get(0));
		this.isArrive = isArrive;
		this.onInnerClickListener = innerClickListener;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_chosepassenger, null);
		}
		final OfficialcarOrderBean orderbean = getList().get(position);
		StaffBean staffBean = orderbean.getStaff_vo();

		final TextView tv_passengerdata = ViewHolder.get(convertView,
				R.id.tv_passengerdata);
		LinearLayout llSelectPassenger = ViewHolder.get(convertView, R.id.ll_select_passenger);

		CheckBox cb_selectpassenger = ViewHolder.get(convertView, R.id.cb_selectpassenger);
		// Both branches run so that a reused view does not keep another row's checked state.
		if (position == selectItem) {
			cb_selectpassenger.setChecked(true);
		}else{
			cb_selectpassenger.setChecked(false);
		}

		if (isArrive) {
			tv_passengerdata.setText(staffBean.getReal_name());
			// This runs after the selection check, so it overrides it: a row whose status is not
			// the allowed one shows checked even when it is not selected.
			if (orderbean.getOrder_status() != 50) {
				tv_passengerdata.setEnabled(false);
				cb_selectpassenger.setChecked(true);
			}
		}else{
			tv_passengerdata.setText(staffBean.getReal_name());
			if (orderbean.getOrder_status() != 40) {
				tv_passengerdata.setEnabled(false);
				cb_selectpassenger.setChecked(true);
			}
		}

        llSelectPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // List.contains compares with equals. Tapping the selected order clears both
                // selectList and selectItem, and tapping another row replaces the selection.
                // Either way, a tap leaves at most one order in selectList.
                if (selectList.contains(orderbean)) {
					selectItem=-1;
					selectList.clear();
                } else {
					selectList.clear();
					selectItem = position;
                    selectList.add(orderbean);
                }
                // 这个是刷新整个listview的数据
                notifyDataSetChanged(); // 刷新listview
            }
        });

		return convertView;

	}

}
