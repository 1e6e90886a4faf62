/*
 * Each row summarises one trip made of a group of orders. The first order supplies the start,
 * destination, ride time, carpool and urgent flags, and a second order, when present, fills a
 * second address pair. The status label is either the first order's own status name or a label
 * derived from the statuses of every order in the group. The static getStatus maps a type code to
 * a label and a drawable id, returned together as a two-element list.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoopublic.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程概况的Adapter
 *
 */
public class DriverTripAdapter extends
		CommonAdapter<ArrayList<OfficialcarOrderBean>> {

	public DriverTripAdapter(Context context,
			ArrayList<ArrayList<OfficialcarOrderBean>> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder,
			ArrayList<OfficialcarOrderBean> item, int position) {

		// Null or empty groups bind nothing, and every get(0) below depends on this check.
		if (item != null && item.size() != 0) {
			TextView driverTripAddr1 = holder.getView(R.id.driverTripAddr1);
			driverTripAddr1.setText(item.get(0).getSource_name());
			// status
			TextView driverTripStatus = holder.getView(R.id.driverTripStatus);
			int order_status = item.get(0).getOrder_status();

			// For these five statuses of the first order, its own status name is shown as is. All
			// other statuses fall through to the combined label.
			if (order_status == 30
					|| order_status == -10
					|| order_status == 10
					|| order_status == 20
					|| order_status == 70) {

				driverTripStatus.setText(item.get(0).getOrder_status_name());

			} else {

				boolean hasUngetinOrder = false;
				boolean hasRunningOrder = false;
				boolean hasFinishOrder = false;
				boolean hasArrive = false;
				// Each order sets at most one flag; statuses other than 40, 50, 55 and 60 set
				// none.
				for (OfficialcarOrderBean officialcarOrderBean : item) {
					if (officialcarOrderBean.getOrder_status() == 40) {
						hasUngetinOrder = true;
					} else if (officialcarOrderBean.getOrder_status() == 50) {
						hasRunningOrder = true;
					} else if (officialcarOrderBean.getOrder_status() == 55) {
						hasArrive = true;
					} else if (officialcarOrderBean.getOrder_status() == 60) {
						hasFinishOrder = true;
					}
				}

				// The checks take priority in the order 40, 50, 55, 60. For example, statuses 50
				// and 60 give "行程中", and statuses 55 and 60 give "已送达". If no flag is set, the
				// label is left as it was.
				if (hasUngetinOrder) {
					driverTripStatus.setText("接驾中");
				} else if (!hasUngetinOrder && hasRunningOrder) {
					driverTripStatus.setText("行程中");
				} else if (!hasRunningOrder && hasArrive) {
					driverTripStatus.setText("已送达");
				} else if (!hasArrive && hasFinishOrder) {
					driverTripStatus.setText("已完成");
				}
			}

			ImageView driverTripImage = holder.getView(R.id.driverTripImage);
			int resId = 0;
			driverTripImage.setImageResource(resId);

			ImageView driverTripIcon = holder.getView(R.id.driverTripIcon);
			// A resId of 0 removes the icon from the layout. Any other id leaves it invisible but
			// still taking up space.
			if (resId == 0) {
				driverTripIcon.setVisibility(View.GONE);
			} else {
				driverTripIcon.setVisibility(View.INVISIBLE);
			}

			// ride_time
			TextView tv_ridetime = holder.getView(R.id.tv_ridetime);
			tv_ridetime.setText(item.get(0).getRide_time());
			// is_carpool
			TextView tv_iscarpool = holder.getView(R.id.tv_iscarpool);
			// The carpool tag shows how many orders are in the group; for example, three orders
			// give "拼车 3".
			if (item.get(0).is_carpool()) {
				tv_iscarpool.setVisibility(View.VISIBLE);
				tv_iscarpool.setText("拼车 "+item.size());
			} else {
				tv_iscarpool.setVisibility(View.GONE);
			}
			// is_urgent
			TextView tv_isurgent = holder.getView(R.id.tv_isurgent);
			if(item.get(0).is_urgent()){
				tv_isurgent.setVisibility(View.VISIBLE);
			}else{
				tv_isurgent.setVisibility(View.GONE);
			}
			// passenger_num
            TextView tv_passengernum = holder.getView(R.id.tv_passengernum);
            // Passenger counts are joined with "+" in list order. For example, counts 2, 1 and 3
            // give "2+1+3人乘车", and a single order with 2 gives "2人乘车".
            StringBuffer sb = new StringBuffer();
            sb.append(item.get(0).getPassenger_number());
            if(item.size()>1){
                for(int i = 1;i< item.size();i++){
                    sb.append("+" + item.get(i).getPassenger_number());
                }
            }
            sb.append("人乘车");
            tv_passengernum.setText(sb.toString());
			TextView driverTripDes1 = holder.getView(R.id.driverTripDes1);
			driverTripDes1.setText(item.get(0).getDestination_name());

			TextView driverTripDirection = holder
					.getView(R.id.driverTripDirection);
			TextView driverTripAddr2 = holder.getView(R.id.driverTripAddr2);

			TextView driverTripDes2 = holder.getView(R.id.driverTripDes2);

			// for more location
			if (item.size() > 1) {
				driverTripDirection
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_direction_2, 0, 0, 0);
				driverTripAddr2.setText(item.get(1).getSource_name());
				driverTripAddr2.setVisibility(View.VISIBLE);
				driverTripDes2.setText(item.get(1).getDestination_name());
				driverTripDes2.setVisibility(View.VISIBLE);
			} else {
				driverTripDirection.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_direction, 0, 0, 0);
				driverTripAddr2.setVisibility(View.GONE);
				driverTripDes2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the label String at index 0 and the drawable id Integer at index 1, so callers must
	 * cast each element. Types 6 and 7 get a label with resId 0. Any type outside 2 to 7 gives an
	 * empty label and resId 0.
	 */
	public static List<Object> getStatus(int type) {
		List<Object> list = new ArrayList<Object>();
		String status = "";
		int resId = 0;
		switch (type) {

		case 2:
			status = "待接送";
			resId = R.drawable.icon_list_reservation;
			break;
		case 3:
			status = "等待上车";
			resId = R.drawable.icon_list_person;
			break;
		case 4:
			status = "行程中";
			resId = R.drawable.icon_list_waiting;
			break;
		case 5:
			status = "待付款";
			resId = R.drawable.icon_list_money;
			break;
		case 6:
			status = "已完成";
			break;
		case 7:
			status = "已关闭";
			break;
		default:
			break;
		}
		list.add(status);
		list.add(resId);
		return list;
	}

}
