/*
 * For each order in progress, binds the passenger's name and count, the pickup and destination
 * names, the remark and the vehicle description. It also binds a nested RecyclerView listing the
 * order's passengers. Calls go out through two listeners set after construction. The call listener
 * handles both the main phone button and each nested passenger row. The route-plan listener
 * receives the row position. The call listener has to be set before any call button is tapped,
 * because those click handlers invoke it directly.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;
import com.belsafen.uhoodriver.entity.PassengerInfoBean;
import com.belsafen.uhoodriver.entity.StaffBean;
import com.belsafen.uhoodriver.listener.CallPassengerListener;
import com.belsafen.uhoopublic.adapter.CommonAdapter;
import com.belsafen.uhoopublic.view.ImageSpanTextView;

import java.util.List;

/**
 * 执行中订单乘客列表的Adapter
 *
 */
public class DrivingPassengerAdapter extends
		CommonAdapter<OfficialcarOrderBean> {

	private CallPassengerListener listener;
	private LookLinePlanListener lookLinePlanListener;
	private Context mContext;

	/**
	 * Callback for the route-plan button; it receives the adapter position of the tapped row.
	 */
	public interface LookLinePlanListener {
		void lookLinePlan(int position);
	}

	public DrivingPassengerAdapter(Context context,
                                   List<OfficialcarOrderBean> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
	}
	
	/**
	 * Holds a single listener, so each call replaces the previous one.
	 */
	public void addLookLinePlanListener(LookLinePlanListener lookLinePlanListener){
		this.lookLinePlanListener = lookLinePlanListener;
	}

	@Override
	public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, final OfficialcarOrderBean item,
			final int position) {

		// Rows whose order or staff_vo is null are not bound at all.
		if (item != null && item.getStaff_vo() != null) {
			OfficialcarVechiclesBean vehicleBean = item.getVehicle_vo();

			ImageView view = holder.getView(R.id.item_driving_avatar);

			Button phone = holder.getView(R.id.item_driving_call);
			
			holder.getView(R.id.ll_look_line_plan).setVisibility(View.VISIBLE);
			Button btnLookLinePlan = holder.getView(R.id.btn_look_line_plan);
			// A new click handler capturing this row's position is attached on every bind, so a
			// reused button always reports the row it currently shows. Taps are ignored while no
			// route-plan listener is set.
			btnLookLinePlan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(lookLinePlanListener != null){
						lookLinePlanListener.lookLinePlan(position);
					}
				}
			});

			// The staff object is carried on the button's tag, and onClick reads it back from the
			// clicked view.
			phone.setTag(item.getStaff_vo());
			phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StaffBean passenger = (StaffBean) v.getTag();
					listener.call(passenger.getReal_name(),
							passenger.getPhone());
				}
			});

			ImageSpanTextView name = holder.getView(R.id.item_driving_people);
			// Two trailing spaces separate the name from the icon. trim() lets an empty or blank
			// name fall back to "无名氏  ".
			String nameText = item.getStaff_vo().getReal_name() + "  ";
			if (nameText.trim().equals("")) {
				nameText = "无名氏  ";
			}

			name.setImage(nameText, R.drawable.icon_pernun,
                    item.getPassenger_number(), false, 0);

			// The first two views are removed from the layout, while acceptOrder is only made
			// invisible and keeps its space.
			holder.getView(R.id.orderTime).setVisibility(View.GONE);
			holder.getView(R.id.orderPassenger).setVisibility(View.GONE);
			holder.getView(R.id.acceptOrder).setVisibility(View.INVISIBLE);

			TextView orderAddr1 = holder.getView(R.id.orderAddr1);
			orderAddr1.setText(item.getSource_name());
			TextView orderDes1 = holder.getView(R.id.orderDes1);
			orderDes1.setText(item.getDestination_name());

			 LinearLayout ll_tripdriving_remark = holder.getView(R.id.ll_tripdriving_remark);
			if (!TextUtils.isEmpty(item.getRemark())) {
				ll_tripdriving_remark.setVisibility(View.VISIBLE);
				TextView tv_tripdriving_remark = holder.getView(R.id.tv_tripdriving_remark);
				tv_tripdriving_remark.setText(item.getRemark());
			} else {
				ll_tripdriving_remark.setVisibility(View.GONE);
			}

			TextView tv_tripdriving_vehicle = holder.getView(R.id.tv_tripdriving_vehicle);
			if (vehicleBean != null) {
				// Joins plate, brand and type name with single spaces. Without vehicle_vo the text
				// is cleared, so a reused row does not show another order's vehicle.
				tv_tripdriving_vehicle.setText(vehicleBean.getCar_no() + " " + vehicleBean.getCar_brand() + " " + vehicleBean.getCar_type_name());
			} else {
				tv_tripdriving_vehicle.setText("");
			}

			TextView tv_tripdriving_passengernum = holder.getView(R.id.tv_tripdriving_passengernum);
			// A passenger count of 0 shows empty text instead of "0人".
			if (item.getPassenger_number() != 0) {
				tv_tripdriving_passengernum.setText(item.getPassenger_number() + "人");
			} else {
				tv_tripdriving_passengernum.setText("");
			}

			RecyclerView  rvPassengerListView = holder.getView(R.id.rv_passenger_list);
			// Self-use orders hide the nested list, but it is still filled and attached below.
			if (item.is_self_use()){
				rvPassengerListView.setVisibility(View.GONE);
			}else {
				rvPassengerListView.setVisibility(View.VISIBLE);
			}
			// A new nested adapter and layout manager are created on every bind. The nested
			// callback's position1 indexes getUse_staffs() of the item captured in this bind, so
			// each call reaches that order's passenger.
			PassagerListAdapter passagerListAdapter = new PassagerListAdapter(mContext);
			passagerListAdapter.setDataList(item.getUse_staffs());
			passagerListAdapter.setSelectFreeTypeListener(new PassagerListAdapter.SelectFreeTypeListener() {
				@Override
				public void selectFreeType(int position1) {
					PassengerInfoBean passengerInfoBean = item.getUse_staffs().get(position1);
					listener.call(passengerInfoBean.getReal_name(),
							passengerInfoBean.getPhone());
				}
			});
			LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
			rvPassengerListView.setLayoutManager(layoutmanager);
			rvPassengerListView.setAdapter(passagerListAdapter);
		}
	}
	
	
	public void setCallPassengerListener(CallPassengerListener listener){
		this.listener = listener;
	}
}
