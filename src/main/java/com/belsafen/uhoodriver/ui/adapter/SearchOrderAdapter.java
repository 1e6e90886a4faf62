/*
 * Lists nearby passenger order groups, and each row shows at most the first two orders of a
 * SurroundPassenger. The first order supplies the departure time, passenger count, start point and
 * destination. When a second order exists, its route and passenger count are added and a two-way
 * direction icon replaces the single one. An icon chosen from the order type marks the time line.
 * Tapping accept hands the row position to the ReceiveOrderListener, which setReceiveOrderListener
 * must have set before any tap.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.util.TimeUtil;
import com.belsafen.uhoopublic.adapter.CommonAdapter;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.view.ImageSpanTextView;

import java.util.List;

public class SearchOrderAdapter extends CommonAdapter<SurroundPassenger> {

    private ReceiveOrderListener listener;

    public interface ReceiveOrderListener{
        void receiveOrder(int position);
    }

    public void setReceiveOrderListener(ReceiveOrderListener listener){
        this.listener = listener;
    }


    public SearchOrderAdapter(Context context, List<SurroundPassenger> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, SurroundPassenger item, int position) {
        // A group with a null or empty order list returns before any view is touched, since every
        // field below reads order 0.
        if (item.getOrder_lists() == null || item.getOrder_lists().size() == 0)
            return;
        TextView orderTime = holder.getView(R.id.orderTime);
        // Type 1 gets the person icon and types 2 and 3 get the reservation icon; any other type
        // leaves the drawable the view already had.
        switch (item.getOrder_type()) {
            case 1:
                orderTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_list_person, 0, 0, 0);
                break;
            case 2:
            case 3:
                orderTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_list_reservation, 0, 0, 0);
                break;
            default:
                break;
        }


        orderTime.setText(TimeUtil.parseTime(item.getOrder_lists().get(0).getStart_off_time(),"yyyy-MM-dd HH:mm:ss"));

        ImageSpanTextView orderPassenger = holder.getView(R.id.orderPassenger);
        orderPassenger.setImage("乘客人数 ", R.drawable.icon_pernun, item.getOrder_lists().get(0).getPassenger_num(), false, 0);
        TextView orderAddr1 = holder.getView(R.id.orderAddr1);
        orderAddr1.setText(item.getOrder_lists().get(0).getStart_point());
        TextView orderDes1 = holder.getView(R.id.orderDes1);
        orderDes1.setText(item.getOrder_lists().get(0).getDst_point());

        TextView orderDirection = holder.getView(R.id.orderDirection);
        TextView orderAddr2 = holder.getView(R.id.orderAddr2);
        TextView orderDes2 = holder.getView(R.id.orderDes2);
        if (item.getOrder_lists().size() > 1) {

            // Redraws the passenger view set above with both counts and a two-space label; orders
            // after the second are never shown.
            orderPassenger.setImage("乘客人数  ", R.drawable.icon_pernun, item.getOrder_lists().get(0).getPassenger_num(), true, item.getOrder_lists().get(1).getPassenger_num());
            orderDirection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_direction_2, 0, 0, 0);
            orderAddr2.setText(item.getOrder_lists().get(1).getStart_point());
            orderAddr2.setVisibility(View.VISIBLE);
            orderDes2.setText(item.getOrder_lists().get(1).getDst_point());
            orderDes2.setVisibility(View.VISIBLE);
        } else {
            // A single order hides the second route lines, which a reused row may have shown.
            orderDirection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_direction, 0, 0, 0);
            orderAddr2.setVisibility(View.GONE);
            orderDes2.setVisibility(View.GONE);
        }
        TextView acceptOrder = holder.getView(R.id.acceptOrder);
        acceptOrder.setTag(position);
        acceptOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read back from the tag set on this bind, so the listener
                // receives the index this row now holds.
                int pos = (int) v.getTag();
                listener.receiveOrder(pos);
            }
        });

    }
}
