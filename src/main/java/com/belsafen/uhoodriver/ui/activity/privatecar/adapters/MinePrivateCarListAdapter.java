/*
 * Shows the driver's private cars in item_mine_private_car rows. For each position, the
 * VehicleCarBean's plate, brand, model, colour and seat count are written into five labelled text
 * views.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.adapters;

import android.content.Context;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.VehicleCarBean;
import com.belsafen.uhoodriver.ui.adapter.ListBaseAdapter;
import com.belsafen.uhoodriver.ui.adapter.SuperViewHolder;

import java.util.ArrayList;

public class MinePrivateCarListAdapter extends ListBaseAdapter<VehicleCarBean> {

    public MinePrivateCarListAdapter(Context context, ArrayList<VehicleCarBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_private_car;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        VehicleCarBean bean = getItem(position);
        if (bean != null) {
            TextView tvPrivateCarNo = holder.getView(R.id.tv_private_car_no);
            TextView tvPrivateCarBrand = holder.getView(R.id.tv_private_car_brand);
            TextView tvPrivateCarModel = holder.getView(R.id.tv_private_car_model);
            TextView tvPrivateCarColor = holder.getView(R.id.tv_private_car_color);
            TextView tvPrivateCarSeat = holder.getView(R.id.tv_private_car_seat);
            // Plate and brand are concatenated as returned. Model, colour and seats below fall
            // back to an empty string when null, so only their label shows.
            tvPrivateCarNo.setText("车牌号：" + bean.getCar_no());
            tvPrivateCarBrand.setText("品牌：" + bean.getCar_brand());
            tvPrivateCarModel.setText("型号："+(bean.getCar_model() == null ? "" : bean.getCar_model()));
            tvPrivateCarColor.setText("颜色："+(bean.getCar_color() == null ? "" : bean.getCar_color()));
            // getSeats is compared with null, so it returns an object; appending "" turns it into
            // text, e.g. 5 becomes "座位：5".
            tvPrivateCarSeat.setText("座位："+(bean.getSeats() == null ? "" : bean.getSeats()+""));
        }
    }

}
