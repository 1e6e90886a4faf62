/*
 * Lists reserved orders, showing the passenger name with the passenger count, the start point with
 * the departure time, and the destination. The order-time and accept views of the shared row
 * layout are always hidden here. Only the first row gets the rounded dialog background; every
 * other row is white.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.util.TimeUtil;
import com.belsafen.uhoopublic.adapter.CommonAdapter;
import com.belsafen.uhoopublic.entity.OrderDetails;
import com.belsafen.uhoopublic.view.ImageSpanTextView;

import java.util.List;

public class ReservationAdapter extends CommonAdapter<OrderDetails> {

    public ReservationAdapter(Context context, List<OrderDetails> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, OrderDetails item, int position) {
        holder.getView(R.id.orderTime).setVisibility(View.GONE);
        holder.getView(R.id.acceptOrder).setVisibility(View.GONE);
        if (position == 0){
            holder.getView(R.id.reservationLayout).setBackgroundResource(R.drawable.bg_dialog_round);
        }else {
            holder.getView(R.id.reservationLayout).setBackgroundResource(android.R.color.white);
        }

        if (item.getPassenger_info() != null) {
            ImageSpanTextView name = holder.getView(R.id.orderPassenger);
            String nameText = item.getPassenger_info().getPassenger_name() + "  ";
            // An empty name leaves only the two spaces, which trim reduces to "", so a placeholder
            // name is shown instead.
            if (nameText.trim().equals("")) {
                nameText = "无名氏  ";
            }
            name.setImage(nameText, R.drawable.icon_pernun, item.getPassenger_num(), false, 0);

            TextView addr = holder.getView(R.id.orderAddr1);
            // The time pattern starts with a space that separates it from the start point, so
            // start point A at 08:30 gives "A 08:30".
            addr.setText(item.getStart_point() + TimeUtil.parseTime(item.getStart_off_time()," HH:mm"));
            TextView des = holder.getView(R.id.orderDes1);
            des.setText(item.getDst_point());

        }

    }
}
