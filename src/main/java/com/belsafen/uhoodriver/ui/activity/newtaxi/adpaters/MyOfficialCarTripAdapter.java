/*
 * Binds one trip per row of the item_officialcar_trip layout, reading an OfficialcarOrderBean from
 * the inherited data list at the row's position. Ride time, passenger count, carpool mark, start
 * and end names and status name are written into the row's text views. The four setters store
 * callback objects whose interfaces are declared at the end of the class.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.adpaters;

import android.content.Context;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.ui.adapter.ListBaseAdapter;
import com.belsafen.uhoodriver.ui.adapter.SuperViewHolder;

public class MyOfficialCarTripAdapter extends ListBaseAdapter<OfficialcarOrderBean> {
    private OnDeleteTripListener deleteTripListener;
    private OnSelectTripListener selectTripListener;
    private OnSelectPassengerNumListener selectPassengerNumListener;
    private OnSelectAddressListener selectAddressListener;

    public void setOnDeleteTripListener(OnDeleteTripListener deleteTripListener) {
        this.deleteTripListener = deleteTripListener;
    }

    public void setOnSelectTripListener(OnSelectTripListener selectTripListener) {
        this.selectTripListener = selectTripListener;
    }

    public void setOnSelectPassengerNumListener(OnSelectPassengerNumListener selectPassengerNumListener) {
        this.selectPassengerNumListener = selectPassengerNumListener;
    }
    public void setOnSelectAddressListener(OnSelectAddressListener selectAddressListener) {
        this.selectAddressListener = selectAddressListener;
    }




    public Context mContext;

    public MyOfficialCarTripAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_officialcar_trip;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The position comes from the list widget and must index an existing entry of mDataList.
        OfficialcarOrderBean officialCarTripBean = mDataList.get(position);
        TextView tvOfficialCarTime=holder.getView(R.id.tv_official_car_time);
        TextView tvOfficialCarTakeNum=holder.getView(R.id.tv_official_car_take_num);
        TextView tvOfficialCarTogether=holder.getView(R.id.tv_official_car_together);
        TextView tvTripStartAddress=holder.getView(R.id.tv_trip_start_address);
        TextView tvTripStartAddressRemark=holder.getView(R.id.tv_trip_start_address_remark);
        TextView tvTripEndAddress=holder.getView(R.id.tv_trip_end_address);
        TextView tvTripEndAddressRemark=holder.getView(R.id.tv_trip_end_address_remark);
        TextView tvOfficialCarStatus=holder.getView(R.id.tv_official_car_status);
        tvOfficialCarTime.setText(officialCarTripBean.getRide_time());
        // The count is joined with the character 人, so a passenger number of 3 is shown as 3人.
        tvOfficialCarTakeNum.setText(officialCarTripBean.getPassenger_number() + "人");
        // Only a carpool trip gets the 拼车 label; any other trip gets an empty text, so a reused
        // row does not keep an earlier carpool mark.
        tvOfficialCarTogether.setText(officialCarTripBean.is_carpool() ? "拼车" : "");
        tvTripStartAddress.setText(officialCarTripBean.getSource_name());
        tvTripEndAddress.setText(officialCarTripBean.getDestination_name());
        tvOfficialCarStatus.setText(officialCarTripBean.getOrder_status_name());

    }

    public interface OnDeleteTripListener {
        //删除该行程
        void deleteTrip(int position);
    }

    public interface OnSelectTripListener {
        //选择行程进入详情
        void selectTrip(int position);
    }

    public interface OnSelectPassengerNumListener {
        //选择乘车人数
        void selectPassengerNum(int position);
    }
    /**
     * isStartAddress tells the receiver whether the start or the end address of the trip at
     * position was chosen.
     */
    public interface OnSelectAddressListener {
        //选择地址
        void selectAddress(int position,boolean isStartAddress);
    }
}
