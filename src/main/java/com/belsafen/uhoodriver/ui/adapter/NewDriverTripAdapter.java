/*
 * Binds trip rows, where each entry is a group of orders making up one trip, such as a carpool.
 * The first order supplies the start, destination, ride time and the carpool and urgent flags. A
 * second order, if there is one, fills a second route line. The status text is either the first
 * order's own status name or a summary over the statuses of all orders. The static getStatus maps
 * a trip status code to a label and a drawable.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;

import java.util.ArrayList;
import java.util.List;

public class NewDriverTripAdapter extends ListBaseAdapter<ArrayList<OfficialcarOrderBean>>{

	public NewDriverTripAdapter(Context context,
			ArrayList<ArrayList<OfficialcarOrderBean>> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_driver_trip;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {
		// A null or empty group binds nothing, so a recycled row keeps whatever it showed before.
		if (mDataList.get(position) != null && mDataList.get(position).size() != 0){
			TextView driverTripAddr1 = holder.getView(R.id.driverTripAddr1);
			driverTripAddr1.setText(mDataList.get(position).get(0).getSource_name());

			TextView driverTripStatus = holder.getView(R.id.driverTripStatus);
			int orderStatus = mDataList.get(position).get(0).getOrder_status();
			// For these five codes, the first order's status name is shown as it is, without
			// looking at the other orders.
			if (orderStatus == 30 || orderStatus == -10 || orderStatus == 10 || orderStatus == 20 || orderStatus == 70) {
				//这些状态直接显示首个订单的状态名
				driverTripStatus.setText(mDataList.get(position).get(0).getOrder_status_name());
			} else {
				// These flags record which of the codes 40, 50, 55 and 60 occur anywhere in the
				// group.
				boolean state40 = false;
				boolean state50 = false;
				boolean state60 = false;
				boolean state55 = false;
				for (OfficialcarOrderBean item : mDataList.get(position)) {
					if (item.getOrder_status() == 40) {
						state40 = true;
						continue;
					}
					if (item.getOrder_status() == 50) {
						state50 = true;
						continue;
					}
					if (item.getOrder_status() == 55) {
						state55 = true;
						continue;
					}
					if (item.getOrder_status() == 60) {
						state60 = true;
						continue;
					}
				}

				// Priority goes 40, then 50, then 55, then 60. Example: statuses [50, 60] show the
				// in-trip label, [55, 60] show the delivered label, and [60] shows the completed
				// label. If none of these codes occurs, no label is set.
				if (state40 == true) {  //有待接送，全部状态归为接驾中
					driverTripStatus.setText("接驾中");
				} else if (state40 == false && state50 == true) {	//待接送全部接送后，有行程中
					driverTripStatus.setText("行程中");
				} else if (state50 == false && state55 == true) {	//行程结束后，有已送达
					driverTripStatus.setText("已送达");
				} else if (state55 == false && state60 == true) {
					driverTripStatus.setText("已完成");
				}
			}

			ImageView driverTripImage = holder.getView(R.id.driverTripImage);
			int resId = 0;
			driverTripImage.setImageResource(resId);

			ImageView driverTripIcon = holder.getView(R.id.driverTripIcon);
			if (resId == 0)
				driverTripIcon.setVisibility(View.GONE);
			else
				driverTripIcon.setVisibility(View.INVISIBLE);

			TextView tv_ridetime = holder.getView(R.id.tv_ridetime);
			tv_ridetime.setText(mDataList.get(position).get(0).getRide_time());
			TextView tv_iscarpool = holder.getView(R.id.tv_iscarpool);
			if (mDataList.get(position).get(0).is_carpool()) {
				tv_iscarpool.setVisibility(View.VISIBLE);
				// The carpool label is followed by the number of orders in the group, for example
				// "拼车 3".
				tv_iscarpool.setText("拼车 " + mDataList.get(position).size());
			} else {
				tv_iscarpool.setVisibility(View.GONE);
			}
			TextView tv_isurgent = holder.getView(R.id.tv_isurgent);
			if (mDataList.get(position).get(0).is_urgent()) {
				tv_isurgent.setVisibility(View.VISIBLE);
			} else {
				tv_isurgent.setVisibility(View.GONE);
			}
			TextView tv_passengernum = holder.getView(R.id.tv_passengernum);
			// Passenger counts are joined with "+". Example: orders of 2, 1 and 3 passengers give
			// "2+1+3人乘车".
			StringBuffer passengernumBuffer = new StringBuffer();
			passengernumBuffer.append(mDataList.get(position).get(0).getPassenger_number());
			if (mDataList.get(position).size() > 1) {
				for (int i = 1; i < mDataList.get(position).size(); i++) {
					passengernumBuffer.append("+" + mDataList.get(position).get(i).getPassenger_number());
				}
			}
			passengernumBuffer.append("人乘车");
			tv_passengernum.setText(passengernumBuffer.toString());
			TextView driverTripDes1 = holder.getView(R.id.driverTripDes1);
			driverTripDes1.setText(mDataList.get(position).get(0).getDestination_name());

			TextView driverTripDirection = holder.getView(R.id.driverTripDirection);
			TextView driverTripAddr2 = holder.getView(R.id.driverTripAddr2);
			TextView driverTripDes2 = holder.getView(R.id.driverTripDes2);
			// Only the first two orders are shown. With a second order, the direction icon changes
			// to ic_direction_2 and the second start and destination become visible.
			if (mDataList.get(position).size() > 1) {
				driverTripDirection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_direction_2, 0, 0, 0);
				driverTripAddr2.setText(mDataList.get(position).get(1).getSource_name());
				driverTripAddr2.setVisibility(View.VISIBLE);
				driverTripDes2.setText(mDataList.get(position).get(1).getDestination_name());
				driverTripDes2.setVisibility(View.VISIBLE);

			} else {
				driverTripDirection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_direction, 0, 0, 0);
				driverTripAddr2.setVisibility(View.GONE);
				driverTripDes2.setVisibility(View.GONE);
			}

		}
	}
	
	/**
	 * Returns a two-element list: the status String at index 0 and the drawable id as an Integer
	 * at index 1. Codes 6 and 7 get a label but image 0, and any other unknown code gives "" and
	 * 0.
	 */
	public static List<Object> getStatus(int tripStatus) {
		List<Object> listObj = new ArrayList<Object>();
		String status = "";
		int image = 0;

		// 订单状态
		switch (tripStatus) {
		case 2:
			status = "待接送";
			image = R.drawable.icon_list_reservation;
			break;
		case 3:
			status = "等待上车";
			image = R.drawable.icon_list_person;
			break;
		case 4:
			status = "行程中";
			image = R.drawable.icon_list_waiting;
			break;
		case 5:
			status = "待付款";
			image = R.drawable.icon_list_money;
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

		listObj.add(status);
		listObj.add(image);
		return listObj;
	}

}
