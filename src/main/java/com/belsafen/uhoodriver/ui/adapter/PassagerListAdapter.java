/*
 * Lists the passengers of one order in a RecyclerView, each row showing the real name, the phone
 * number and a call icon. ListBaseAdapter supplies the items and the view holder; this class only
 * names the row layout and fills it. A tap on a call icon is reported as the row position through
 * an optional SelectFreeTypeListener, which the trip-detail adapter sets before it attaches this
 * adapter.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.PassengerInfoBean;

public class PassagerListAdapter extends ListBaseAdapter<PassengerInfoBean> {

    private Boolean isShowDelete;
    private PassagerListAdapter.SelectFreeTypeListener selectFreeTypeListener;

    public void setSelectFreeTypeListener(PassagerListAdapter.SelectFreeTypeListener mSelectFreeTypeListener){
        selectFreeTypeListener = mSelectFreeTypeListener;
    }

    public PassagerListAdapter(Context context) {

        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_passenger_info;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        // position is final so the click handler reports the index this row was bound for; the
        // handler is replaced on each bind, so a reused holder reports its new position.
        final PassengerInfoBean bean = getItem(position);
        TextView tvPassengerName = holder.getView(R.id.tv_item_passenger_name);
        TextView tvPassengerPhone = holder.getView(R.id.tv_item_passenger_phone);
        ImageView iv_call_passenger=holder.getView(R.id.iv_call_passenger);

        tvPassengerName.setText(bean.getReal_name());
        tvPassengerPhone.setText("电话  " + bean.getPhone());
        iv_call_passenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectFreeTypeListener!=null){
                    selectFreeTypeListener.selectFreeType(position);
                }
            }
        });


    }

    public interface SelectFreeTypeListener{
        void selectFreeType(int position);
    }
}
