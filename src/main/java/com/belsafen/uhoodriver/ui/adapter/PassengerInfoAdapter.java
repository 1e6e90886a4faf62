/*
 * Shows passengers as rows of a list-view style adapter, each row with the real name, a phone line
 * prefixed "电话  " and a call icon. A row is inflated only when no view is offered for reuse, and
 * its three child views are looked up through ViewHolder.get on each bind. Tapping the call icon
 * passes the row position to the optional SelectFreeTypeListener set through
 * setSelectFreeTypeListener; with no listener set, taps do nothing.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.PassengerInfoBean;
import com.belsafen.uhoodriver.listener.OnInnerClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class PassengerInfoAdapter extends BaseListAdapter<PassengerInfoBean> {

    private LinearLayout llSelectPassenger;
    private int selectItem = 0;
    private boolean isArrive;

    public void setSelectFreeTypeListener(PassengerInfoAdapter.SelectFreeTypeListener mSelectFreeTypeListener){
        selectFreeTypeListener = mSelectFreeTypeListener;
    }

    private PassengerInfoAdapter.SelectFreeTypeListener selectFreeTypeListener;
    private SimpleDateFormat utcFormater;
    private SimpleDateFormat localFormater;

    private OnInnerClickListener onInnerClickListener;

    public PassengerInfoAdapter(Context context, List<PassengerInfoBean> list) {
        super(context, list);
        onInnerClickListener = onInnerClickListener;

    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_passenger_info, null);
        }

        final PassengerInfoBean orderbean = getList().get(position);
        TextView tvPassengerName = ViewHolder.get(convertView, R.id.tv_item_passenger_name);
        TextView tvPassengerPhone = ViewHolder.get(convertView, R.id.tv_item_passenger_phone);
        ImageView iv_call_passenger=ViewHolder.get(convertView,R.id.iv_call_passenger);


        tvPassengerName.setText(orderbean.getReal_name());
        tvPassengerPhone.setText("电话  " + orderbean.getPhone());
        // The handler is replaced on every bind, so a reused row view reports its current
        // position, not the one it was first created for.
        iv_call_passenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectFreeTypeListener!=null){
                    selectFreeTypeListener.selectFreeType(position);
                }
            }
        });


        return convertView;
    }
    /**
     * Callback that receives the index, within the adapter's list, of the row whose call icon was
     * tapped.
     */
    public interface SelectFreeTypeListener{
        void selectFreeType(int position);
    }
}
