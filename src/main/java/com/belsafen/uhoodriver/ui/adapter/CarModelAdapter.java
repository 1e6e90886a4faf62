/*
 * Shows a list of vehicles by plate number and marks at most one row as checked. The checked row
 * index is kept in mPosition, which callers set and read. Rows read it only when they are bound,
 * so the list has to be rebound after setPosition for the mark to move.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;

import java.util.ArrayList;

/**
 * 车型列表的Adapter
 *
 */
public class CarModelAdapter extends ListBaseAdapter<OfficialcarVechiclesBean> {

    /**
     * -1 matches no row index, so no row is checked until setPosition is called.
     */
    private int mPosition = -1;

    public CarModelAdapter(Context context, ArrayList<OfficialcarVechiclesBean> arrayList) {
        super(context, arrayList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.official_list_item_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView carNoView = holder.getView(R.id.car_no_view);
        View checkView = holder.getView(R.id.check_view);
        OfficialcarVechiclesBean officialcarVechiclesBean = getItem(position);
        carNoView.setText(officialcarVechiclesBean.getCar_no());

        // Both branches set visibility because reused holders keep the previous row's state. For
        // example, with mPosition at 2, row 2 shows the check view and every other row hides it.
        if (position == mPosition) {
            setViewVisible(checkView, View.VISIBLE);
        } else {
            setViewVisible(checkView, View.GONE);
        }

    }

    /**
     * Does not redraw anything; bound rows pick up the new index only when they are next bound.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
