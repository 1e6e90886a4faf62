/*
 * Shows one carpool trip as a passenger list plus an order card, both filled from the order
 * entries of the SurroundPassenger field. onCreateView reads the fragment arguments, then
 * initPassenger binds the list adapter and initOrder fills the card's time, passenger count and
 * addresses according to the first order's status. Taps on a passenger come back through call,
 * which opens a CallPopup whose button starts a phone call; dialogClick places a call for tag 401
 * using the phone field.
 */
package com.belsafen.uhoodriver.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.listener.CallPassengerListener;
import com.belsafen.uhoodriver.ui.adapter.DriverTripAdapter;
import com.belsafen.uhoodriver.ui.adapter.TripPassengerAdapter;
import com.belsafen.uhoodriver.ui.view.popup.CallPopup;
import com.belsafen.uhoodriver.ui.view.popup.PickupPopup;
import com.belsafen.uhoopublic.entity.OrderDetails;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.view.ImageSpanTextView;
import com.belsafen.uhoopublic.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TripInfoFragment extends Fragment implements CallPassengerListener, PickupPopup.DialogClickListener{

	private ArrayList<OfficialcarOrderBean> orderList;
    private MyListView passengerList;
    private List<OrderDetails> list;
    private SurroundPassenger sp;
    private TripPassengerAdapter adapter;
    
    private String phone = "";
    private PopupWindow popup;
    
    /**
     * When true, the passenger list shows only the order at the "pos" argument rather than every
     * order.
     */
    private boolean viewPager = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tripinfo, container, false);
		
		// Arguments are required: a fragment created without them fails here, and callers must use
		// this key exactly as spelled.
		orderList = (ArrayList<OfficialcarOrderBean>) getArguments().getSerializable("carpoolorderlsit");
		viewPager = getArguments().getBoolean("viewPager", false);
		
		initPassenger(view);
		initOrder(view);
		
		return view;
	}
	
	private void initPassenger(View view){
    	passengerList = view.findViewById(R.id.passengerList);
    	list = new ArrayList<OrderDetails>();
    	// With no order data the adapter still gets an empty list, so the list view is always
    	// bound to an adapter.
    	if(sp != null && sp.getOrder_lists() != null){
	    	if(viewPager){
	    		// pos must be a valid index into the order list, otherwise get throws; a missing
	    		// "pos" reads as 0.
	    		list.add(sp.getOrder_lists().get(getArguments().getInt("pos")));
	    	}else{
	    		for(int i = 0 ; i < sp.getOrder_lists().size() ; i++)
	    			list.add(sp.getOrder_lists().get(i));
	    	}
    	}
		adapter = new TripPassengerAdapter(getActivity(), list, R.layout.item_trip_passenger);
		adapter.setCallPassengerListener(this);
		passengerList.setAdapter(adapter);
    }
	
	private void initOrder(View view){
		// The card is filled only when at least one order exists; otherwise the views keep their
		// inflated defaults. Order 0 drives the card and order 1 is only used as a second leg.
		if(sp != null && sp.getOrder_lists() != null && sp.getOrder_lists().size() > 0){
		    List<Object> params = DriverTripAdapter.getStatus(sp.getOrder_lists().get(0).getOrder_status());
		    // 用车时间
	        TextView orderTime = view.findViewById(R.id.orderTime);
	        orderTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_list_reservation, 0, 0, 0);
	        // The first element of the getStatus result becomes the time label, which statuses 5,
	        // 6 and 2 then replace or extend.
	        orderTime.setText((String)params.get(0));
	        // 乘客人数
	        ImageSpanTextView orderPassenger = view.findViewById(R.id.orderPassenger);
	        
	        // order status codes
	        switch(sp.getOrder_lists().get(0).getOrder_status()){
	        // Statuses 5 and 6 drop the icon and show the first order's departure time and
	        // passenger count.
	        case 5:
	        case 6:
	            orderTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        	orderTime.setText(sp.getOrder_lists().get(0).getStart_off_time());
	        	orderPassenger.setImage("乘客人数   ", R.drawable.icon_pernun, sp.getOrder_lists().get(0).getPassenger_num(), false, 0);
	            break;
	        // Status 2 with two or more orders shows a count; with a single order it appends " "
	        // and the departure time to the status text and clears the count.
	        case 2:
	        	if(sp.getOrder_lists().size() > 1)
	        		orderPassenger.setImage("乘客人数 ", R.drawable.icon_pernun, sp.getOrder_lists().get(0).getPassenger_num(), false, 0);
	        	else{
	        		orderTime.append(" ");
	        		orderTime.append(sp.getOrder_lists().get(0).getStart_off_time());
	        		orderPassenger.setText("");
	        	}
	            break;
	        case 7:
	        	orderPassenger.setText("");
	            break;
	        }
	        
	        View accept = view.findViewById(R.id.acceptOrder);
	        // INVISIBLE keeps the accept button's layout space, unlike GONE.
	        accept.setVisibility(View.INVISIBLE);
	        
	        // 起点
	        TextView orderAddr1 = view.findViewById(R.id.orderAddr1);
	        orderAddr1.setText(sp.getOrder_lists().get(0).getStart_point());
	        // 终点
	        TextView orderDes1 = view.findViewById(R.id.orderDes1);
	        orderDes1.setText(sp.getOrder_lists().get(0).getDst_point());
	        
	        // Only statuses 2 and 7 can show a second leg; other statuses leave the second address
	        // rows as the layout defines them.
	        switch(sp.getOrder_lists().get(0).getOrder_status()){
	        case 2:
	        case 7:
	            TextView orderDirection = view.findViewById(R.id.orderDirection);
	            TextView orderAddr2 = view.findViewById(R.id.orderAddr2);
	            TextView orderDes2 = view.findViewById(R.id.orderDes2);
	            if(sp.getOrder_lists().size() > 1){
	            	// " + " is appended first, then setImage gets true and the second order's
	            	// count, unlike the single-order calls that pass false and 0.
	            	orderPassenger.setText(orderPassenger.getText().toString() + " + ");
	            	orderPassenger.setImage("乘客人数   ", R.drawable.icon_pernun, sp.getOrder_lists().get(0).getPassenger_num(), 
	            			true, sp.getOrder_lists().get(1).getPassenger_num());
	            	
	            	orderDirection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_direction_2, 0, 0, 0);
	            	orderAddr2.setText(sp.getOrder_lists().get(1).getStart_point());
	                orderAddr2.setVisibility(View.VISIBLE);
	                orderDes2.setText(sp.getOrder_lists().get(1).getDst_point());
	                orderDes2.setVisibility(View.VISIBLE);
	            }else{
	            	// With one order the second pickup and drop-off rows are GONE, so they take no
	            	// space.
	            	orderDirection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_direction, 0, 0, 0);
	                orderAddr2.setVisibility(View.GONE);
	                orderDes2.setVisibility(View.GONE);
	            }
	            break;
	        }
        }
	}

	@Override
	public void call(String name, String phone) {
		CallPopup callPopup = new CallPopup(getActivity(), name, phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the phone parameter, not the phone field, so each popup dials
                // the passenger it was opened for.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+phone));
                startActivity(intent);
            }
        });

        // passengerList only supplies the window to attach to; CENTER with zero offsets centres
        // the popup.
        callPopup.showAtLocation(passengerList, Gravity.CENTER, 0, 0);
	}

	@Override
	public void dialogClick(int tag) {
		switch (tag) {
		case 401:
			// An empty phone field ends the handler before popup.dismiss, so no call is made; tags
			// other than 401 are ignored.
			if(phone.equals("")) return;
            popup.dismiss();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		}
	}
}
