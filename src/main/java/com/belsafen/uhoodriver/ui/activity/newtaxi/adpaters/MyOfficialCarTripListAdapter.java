/*
 * Shows a list whose rows each hold a nested list: every row item is a List of
 * OfficialCarTripBean. Binding a row gives its inner RecyclerView a fresh MyOfficialCarTripAdapter
 * over that sublist and a vertical LinearLayoutManager.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi.adpaters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.OfficialCarTripBean;
import com.belsafen.uhoodriver.ui.adapter.ListBaseAdapter;
import com.belsafen.uhoodriver.ui.adapter.SuperViewHolder;

import java.util.List;

public class MyOfficialCarTripListAdapter extends ListBaseAdapter<List<OfficialCarTripBean>> {
    public Context mContext;
    /**
     * Refers only to the inner adapter made by the latest bind; earlier rows keep their own
     * adapters through their RecyclerViews.
     */
    private MyOfficialCarTripAdapter myOfficialCarTripAdapter;
    public MyOfficialCarTripListAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_officialcar_trip_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        List<OfficialCarTripBean> officialCarTripBeanList = mDataList.get(position);
        RecyclerView rv_myofficialcar_trip=holder.getView(R.id.rv_myofficialcar_trip);
        myOfficialCarTripAdapter=new MyOfficialCarTripAdapter(mContext);
        myOfficialCarTripAdapter.setDataList(officialCarTripBeanList);
        // A new layout manager is set on every bind, replacing the one a reused row may already
        // hold.
        rv_myofficialcar_trip.setLayoutManager(new LinearLayoutManager(mContext));
        rv_myofficialcar_trip.setAdapter(myOfficialCarTripAdapter);
    }


}
