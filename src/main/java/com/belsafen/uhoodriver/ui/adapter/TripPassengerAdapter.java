/*
 * Binds each order as a passenger row: a circular avatar, the name with a sex icon, the company
 * and department, and an extra that depends on order status. Status 2 shows a call button, and a
 * tap on it hands the passenger's name and number to the CallPassengerListener. Statuses 5 and 6
 * show the order price. The listener is set separately through setCallPassengerListener and is
 * read only when the call button is tapped.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.listener.CallPassengerListener;
import com.belsafen.uhoopublic.adapter.CommonAdapter;
import com.belsafen.uhoopublic.entity.OrderDetails;
import com.belsafen.uhoopublic.entity.Passenger;
import com.belsafen.uhoopublic.util.Tool;
import com.belsafen.uhoopublic.view.ImageSpanTextView;
import com.belsafen.uhoopublic.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TripPassengerAdapter extends CommonAdapter<OrderDetails> {

    private CallPassengerListener listener;

    public TripPassengerAdapter(Context context, List<OrderDetails> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, OrderDetails item, int position) {
        // An order with no passenger info is skipped, leaving the recycled row unchanged.
        if (item == null || item.getPassenger_info() == null){
            return;
        }

        final ImageView avatar = holder.getView(R.id.item_trip_passenger_avatar);
        // The circle display options are built with default_avatar as their drawable.
        ImageLoader.getInstance().displayImage(item.getPassenger_info().getPassenger_avatar(), avatar, Tool.getCircleOptions(R.drawable.default_avatar));

        // A recycled row first hides what an earlier order's status showed.
        holder.getView(R.id.item_trip_passenger_phone).setVisibility(View.GONE);
        holder.getView(R.id.item_trip_passenger_price).setVisibility(View.GONE);
        // Any status other than 2, 5 or 6 leaves both the phone and the price hidden, as set just
        // above.
        switch (item.getOrder_status()){
            case 2:
                ImageView phone = holder.getView(R.id.item_trip_passenger_phone);
                // A non-empty number shows the icon. An empty one uses INVISIBLE, which hides the
                // icon but keeps its layout space.
                if (!item.getPassenger_info().getPhone_num().equals("")){
                    phone.setVisibility(View.VISIBLE);
                } else {
                    phone.setVisibility(View.INVISIBLE);
                }
                // The passenger is stored on the view, and the click handler reads it from the tag
                // at tap time.
                phone.setTag(item.getPassenger_info());
                phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Passenger passenger = (Passenger) v.getTag();
                        listener.call(passenger.getPassenger_name(), passenger.getPhone_num());
                    }
                });
                break;
            case 5:
            case 6:
                TextView price = holder.getView(R.id.item_trip_passenger_price);
                // The price value is joined between the currency sign and the unit with no further
                // formatting.
                price.setText("￥" + item.getPrice() + "元");
                price.setVisibility(View.VISIBLE);
                break;
        }

        ImageSpanTextView name = holder.getView(R.id.item_trip_passenger_name);
        // Two trailing spaces separate the name from the sex icon. A blank name gets fallback text
        // with the same spacing.
        String nameText = item.getPassenger_info().getPassenger_name() + "  ";
        // trim ignores the added spaces, so a name made only of spaces also counts as blank.
        if (nameText.trim().equals("")){
            nameText = "无名氏  ";
        }
        // Sex values 1 and 2 pick an icon through setImage. Any other value shows the trimmed name
        // with no icon, so "abc  " becomes "abc".
        if (item.getPassenger_info().getSex() == 1){
            name.setImage(nameText, R.drawable.icon_man, 1, false, 0);
        } else if (item.getPassenger_info().getSex() == 2){
            name.setImage(nameText, R.drawable.icon_woman, 1, false, 0);
        } else {
            name.setText(nameText.trim());
        }

        MyTextView company = holder.getView(R.id.item_trip_passenger_company);
        company.setText(item.getPassenger_info().getCompany());

        MyTextView department = holder.getView(R.id.item_trip_passenger_department);
        department.setText(item.getPassenger_info().getDepartment());

    }

    public void setCallPassengerListener(CallPassengerListener listener){
        this.listener = listener;
    }
}
