/*
 * Binds each nearby passenger group as a trip row. The row shows the first order's status and
 * route, plus a second route when the group has more than one order. Rows whose positions are in
 * the selected list are drawn selected, along with their delete icon. setSelectedList must be
 * called before any row is bound, because convert reads the list without a null check.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.adapter.CommonAdapter;
import com.belsafen.uhoopublic.entity.SurroundPassenger;

import java.util.List;

public class TripEditAdapter extends CommonAdapter<SurroundPassenger> {

    /**
     * Adapter positions of rows marked during editing. The list is held by reference, so the
     * caller's changes appear on the next redraw.
     */
    private List<Integer> selectedList;

    public void setSelectedList(List<Integer> list){
        selectedList = list;
    }

    public TripEditAdapter(Context context, List<SurroundPassenger> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, SurroundPassenger item, final int position) {
        // A passenger with no orders is skipped entirely, so a recycled row keeps its earlier
        // content.
        if (item.getOrder_lists() == null || item.getOrder_lists().size() == 0){
            return;
        }
        // Only element 0 of the returned list is used, cast to String as the status text.
        List<Object> list = DriverTripAdapter.getStatus(item.getOrder_lists().get(0).getOrder_status());
        TextView driverTripStatus = holder.getView(R.id.tripStatus);
        driverTripStatus.setText((String) list.get(0));
        TextView tripAddr1 = holder.getView(R.id.tripAddr1);
        tripAddr1.setText(item.getOrder_lists().get(0).getStart_point());
        TextView tripDes1 = holder.getView(R.id.tripDes1);
        tripDes1.setText(item.getOrder_lists().get(0).getDst_point());
        TextView tripDirection = holder.getView(R.id.tripDirection);
        TextView tripAddr2 = holder.getView(R.id.tripAddr2);
        TextView tripDes2 = holder.getView(R.id.tripDes2);
        // Two or more orders switch to the two-leg direction icon and show the second order's
        // points. Orders past the second are not shown.
        if (item.getOrder_lists().size() > 1){
            tripDirection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_direction_2, 0, 0, 0);
            tripAddr2.setText(item.getOrder_lists().get(1).getStart_point());
            tripAddr2.setVisibility(View.VISIBLE);
            tripDes2.setText(item.getOrder_lists().get(1).getDst_point());
            tripDes2.setVisibility(View.VISIBLE);
        } else {
            tripDirection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_direction, 0, 0, 0);
            // Setting GONE for a single order hides views that a recycled two-order row made
            // visible.
            tripAddr2.setVisibility(View.GONE);
            tripDes2.setVisibility(View.GONE);
        }
        // position is boxed to Integer, so contains compares by value against the stored
        // positions.
        holder.getView(R.id.itemTrip).setSelected(selectedList.contains(position));
        holder.getView(R.id.tripDelIcon).setSelected(selectedList.contains(position));
        
    }
}
