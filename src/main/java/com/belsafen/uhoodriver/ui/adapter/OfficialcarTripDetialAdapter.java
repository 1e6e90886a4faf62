/*
 * Binds one official-car order per row into the passenger-detail layout, filling staff name,
 * company, department, trip times, status, route, reason, vehicle and remark from an
 * OfficialcarOrderBean. Each row also holds a nested RecyclerView that lists the order's
 * use_staffs through a fresh PassagerListAdapter. Taps on the nested call icons, the
 * real-passenger phone icon and the staff phone icon all go to the one OnInnerClickListener given
 * at construction, each tagged with an integer id and the row's order bean. Because row views are
 * reused, the optional sections are shown or hidden on every bind.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;
import com.belsafen.uhoodriver.entity.StaffBean;
import com.belsafen.uhoodriver.listener.OnInnerClickListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class OfficialcarTripDetialAdapter extends BaseListAdapter<OfficialcarOrderBean> {

    private SimpleDateFormat utcFormater=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private SimpleDateFormat localFormater;

    /**
     * Receives every click raised from a row; each handler checks it for null first, so a null
     * listener makes all taps do nothing.
     */
    private OnInnerClickListener onInnerClickListener;

    public OfficialcarTripDetialAdapter(Context context,  List<OfficialcarOrderBean> list, OnInnerClickListener onInnerClickListener) {
        super(context, list);
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        localFormater=new SimpleDateFormat("MM月dd日 HH:mm");
        localFormater.setTimeZone(TimeZone.getDefault());
        this.onInnerClickListener=onInnerClickListener;
    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when none is offered for reuse; a reused view still holds
        // the previous order's values, which the code below overwrites.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_passengerdetial, null);
        }

        // Declared final so the click handlers created below can capture this order.
        final OfficialcarOrderBean orderbean = getList().get(position);
        final StaffBean staffBean=orderbean.getStaff_vo();
        OfficialcarVechiclesBean vehicleBean = orderbean.getVehicle_vo();

        ImageView ivTripPassengerAvatar = ViewHolder.get(convertView, R.id.iv_trip_passengeravatar);
        final ImageView iv_trip_passengerphone = ViewHolder.get(convertView, R.id.iv_trip_passengerphone);
        TextView tv_trip_passengername = ViewHolder.get(convertView, R.id.tv_trip_passengername);
        TextView tv_trip_passengercompany = ViewHolder.get(convertView, R.id.tv_trip_passengercompany);
        TextView tv_trip_passengerdepartment = ViewHolder.get(convertView, R.id.tv_trip_passengerdepartment);
        TextView tv_trip_ridetime = ViewHolder.get(convertView, R.id.tv_trip_ridetime);
        TextView tv_trip_endtime = ViewHolder.get(convertView, R.id.tv_trip_endtime);
        TextView tv_trip_status = ViewHolder.get(convertView, R.id.tv_trip_status);
        TextView tv_trip_addr = ViewHolder.get(convertView, R.id.tv_trip_addr);
        TextView tv_trip_des = ViewHolder.get(convertView, R.id.tv_trip_des);
        TextView tv_iscarpool = ViewHolder.get(convertView, R.id.tv_iscarpool);
        TextView tv_isurgent = ViewHolder.get(convertView, R.id.tv_isurgent);
        TextView tv_passengernum = ViewHolder.get(convertView, R.id.tv_passengernum);

        TextView tv_trip_remark=ViewHolder.get(convertView,R.id.tv_trip_remark);
        TextView tv_trip_reason=ViewHolder.get(convertView,R.id.tv_trip_reason);
        LinearLayout ll_trip_remark=ViewHolder.get(convertView,R.id.ll_trip_remark);
        //用于显示车辆信息
        TextView tv_trip_vehicle=ViewHolder.get(convertView,R.id.tv_trip_vehicle);
        //用于显示实际用车人的信息
        TextView tv_trip_passenger_name=ViewHolder.get(convertView,R.id.tv_trip_passenger_name);
        TextView tv_trip_passenger_phone=ViewHolder.get(convertView,R.id.tv_trip_passenger_phone);
        ImageView iv_trip_userpassengerphone=ViewHolder.get(convertView,R.id.iv_trip_userpassengerphone);
        LinearLayout ll_trip_realpassenger=ViewHolder.get(convertView,R.id.ll_trip_realpassenger);

        RecyclerView rv_order_passengers=ViewHolder.get(convertView,R.id.rv_order_passengers);
        // A new inner adapter and layout manager are made on every bind, so a reused row's nested
        // list shows this order's use_staffs rather than the previous order's.
        PassagerListAdapter passagerListAdapter=new PassagerListAdapter(mContext);
        passagerListAdapter.setDataList(orderbean.getUse_staffs());
        passagerListAdapter.setSelectFreeTypeListener(new PassagerListAdapter.SelectFreeTypeListener() {
            @Override
            public void selectFreeType(int position) {
                if(null!=onInnerClickListener){
                    // Sends id 1297 with the order and the tapped passenger's index in use_staffs;
                    // the real-passenger handler below sends the same id without an index, so a
                    // receiver tells them apart by the number of arguments.
                    onInnerClickListener.OnInnerClickedWithIdAndParams(1297,orderbean,position);
                }
            }
        });
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        rv_order_passengers.setLayoutManager(layoutmanager);
        rv_order_passengers.setAdapter(passagerListAdapter);
        tv_trip_passengername.setText(staffBean.getReal_name());
        tv_trip_passengercompany.setText(staffBean.getCompany_vo().getCompany_name());
        tv_trip_passengerdepartment.setText(staffBean.getDepartment_vo().getDepartment_name());
        tv_trip_ridetime.setText(orderbean.getRide_time());
        tv_trip_endtime.setText(orderbean.getEnd_time());
        tv_trip_status.setText(orderbean.getOrder_status_name());
        tv_trip_addr.setText(orderbean.getSource_name());
        tv_trip_des.setText(orderbean.getDestination_name());
        tv_trip_reason.setText(orderbean.getReason());

        // When the order is not for the staff member's own use, a separate block shows the actual
        // rider's name and phone; otherwise the block is hidden and its texts cleared.
        if(!orderbean.is_self_use()){
            //非自用车信息，显示实际用车人的信息
            ll_trip_realpassenger.setVisibility(View.VISIBLE);
            tv_trip_passenger_name.setText(orderbean.getPassenger_name());
            tv_trip_passenger_phone.setText(orderbean.getPassenger_phone());
            iv_trip_userpassengerphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(null!=onInnerClickListener){
                        onInnerClickListener.OnInnerClickedWithIdAndParams(1297,orderbean);
                    }
                }
            });
        }else{
            ll_trip_realpassenger.setVisibility(View.GONE);
            tv_trip_passenger_name.setText("");
            tv_trip_passenger_phone.setText("");
        }
        if(null!=vehicleBean){
            // Joins plate number, brand and car type with single spaces, so plate X, brand Y and
            // type Z give "X Y Z".
            String vehicleDetial=vehicleBean.getCar_no()+" "+vehicleBean.getCar_brand()+" "+vehicleBean.getCar_type_name();
            tv_trip_vehicle.setText(vehicleDetial);
        }else{
            tv_trip_vehicle.setText("");
        }

        // The remark block appears only for a non-empty remark; TextUtils.isEmpty also treats null
        // as empty.
        if(!TextUtils.isEmpty(orderbean.getRemark())){
            ll_trip_remark.setVisibility(View.VISIBLE);
            tv_trip_remark.setText(orderbean.getRemark());
        }else{
            ll_trip_remark.setVisibility(View.GONE);
        }

        // The carpool and urgent badges use INVISIBLE rather than GONE, so they keep their space
        // and the row layout does not shift between orders.
        if (orderbean.is_carpool()) {
            tv_iscarpool.setVisibility(View.VISIBLE);
        } else {
            tv_iscarpool.setVisibility(View.INVISIBLE);
        }
        if (orderbean.is_urgent()) {
            tv_isurgent.setVisibility(View.VISIBLE);
        } else {
            tv_isurgent.setVisibility(View.INVISIBLE);
        }
        // A passenger_number of 3 shows "3人乘车".
        tv_passengernum.setText(orderbean.getPassenger_number()+"人乘车");
        iv_trip_passengerphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onInnerClickListener) {
                    // Id 1296 carries only the order and comes from the staff member's phone icon.
                    onInnerClickListener.OnInnerClickedWithIdAndParams(1296,orderbean);
                }
            }
        });
        return convertView;
    }
}
