/*
 * Shows bus stations with a one-based sequence label and lets the user pick one of them. Each
 * bean's select flag holds the selection state. Binding paints the background from that flag. A
 * tap clears every flag, sets the tapped row's flag, redraws the list and then reports to the
 * OnInnerClickListener. The activity is kept only to look up the background drawables.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.BusStationBean;
import com.belsafen.uhoodriver.listener.OnInnerClickListener;

import java.util.ArrayList;
import java.util.List;

public class SettedStationsListAdapter extends ListBaseAdapter<BusStationBean>{
    private Activity context;

    private OnInnerClickListener onInnerClickListener;

    public SettedStationsListAdapter(Activity context, ArrayList<BusStationBean> list, OnInnerClickListener onInnerClickListener){
        super(context, list);
        this.context = context;
        this.onInnerClickListener = onInnerClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_station;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        final BusStationBean bean = getItem(position);
        // A missing item returns early and leaves the recycled row showing whatever it last held.
        if (bean == null){
            return;
        }

        final LinearLayout ll_station = holder.getView(R.id.ll_station);
        TextView tv_station_name = holder.getView(R.id.tv_station_name);
        TextView tv_station_seq = holder.getView(R.id.tv_station_seq);



        tv_station_name.setText(bean.getStation_name());
        // The stored sequence is zero-based, so a station_seq of 0 is shown as station 1.
        int seq = bean.getStation_seq() + 1;
        tv_station_seq.setText("第" + seq + "站");

        // The background is set on both branches so a recycled row never keeps another station's
        // highlight.
        if (bean.isSelect()){
            ll_station.setBackground(context.getResources().getDrawable(R.drawable.bg_station_select));
        } else {
            ll_station.setBackground(context.getResources().getDrawable(R.drawable.bg_station));
        }


        ll_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paints this row at once. notifyDataSetChanged then rebinds every row from the
                // updated flags.
                ll_station.setBackground(context.getResources().getDrawable(R.drawable.bg_station_select));
                List<BusStationBean> dataList = getDataList();
                // This loop variable is local to onClick. The bean passed to the listener below is
                // the one captured when the row was bound.
                for (BusStationBean bean : dataList){
                    bean.setSelect(false);
                }
                BusStationBean busStationBean = dataList.get(position);
                busStationBean.setSelect(true);
                notifyDataSetChanged();
                // Reports with id 1298 after the flags change, so the listener sees the new
                // selection.
                onInnerClickListener.OnInnerClickedWithIdAndParams(1298, bean);
            }
        });
    }


}
