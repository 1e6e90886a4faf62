/*
 * Shows frequently used vehicles as toggle buttons labelled with the plate number. One click
 * listener from the caller is shared by all buttons. Each button's tag holds its current row
 * position, which is what that shared listener can read to tell the rows apart.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;

import java.util.ArrayList;

/**
 * 常用车辆
 *
 */
public class CommonlyCarAdapter extends MBaseAdapter<OfficialcarVechiclesBean> {

    // 事件监听
    private View.OnClickListener clickListener;

    public CommonlyCarAdapter(Context mc, ArrayList<OfficialcarVechiclesBean> array,
                               View.OnClickListener clickListener) {
        super(mc, array);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToggleButton commonlyCar;
        if (convertView == null) {
            // The listener is attached only when a button is first inflated; reused buttons
            // already carry it.
            commonlyCar = (ToggleButton) inflate(R.layout.commonly_car_item_layout, parent);
            commonlyCar.setOnClickListener(clickListener);
        } else {
            commonlyCar = (ToggleButton) convertView;
        }

        // The tag is set again on every bind because a reused button may have shown a different
        // row before.
        commonlyCar.setTag(position);

        OfficialcarVechiclesBean officialcarVechiclesBean = getItem(position);

        // All three texts get the plate number, so the label stays the same whether the toggle is
        // on or off.
        commonlyCar.setText(officialcarVechiclesBean.getCar_no());
        commonlyCar.setTextOff(officialcarVechiclesBean.getCar_no());
        commonlyCar.setTextOn(officialcarVechiclesBean.getCar_no());


        return commonlyCar;
    }

}
