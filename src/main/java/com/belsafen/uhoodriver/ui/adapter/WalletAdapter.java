/*
 * Binds each wallet entry as a payment row. The row shows the paid time, the price as a
 * plus-signed amount with two decimals, the passenger's circular avatar, and the passenger name
 * followed by a payment kind chosen by order type.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.Wallet;
import com.belsafen.uhoodriver.util.TimeUtil;
import com.belsafen.uhoopublic.adapter.CommonAdapter;
import com.belsafen.uhoopublic.util.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class WalletAdapter extends CommonAdapter<Wallet> {

    public WalletAdapter(Context context, List<Wallet> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, Wallet item, int position) {

        // A null entry is skipped, leaving the recycled row unchanged.
        if (item == null){
            return;
        }

        TextView time = holder.getView(R.id.wallet_time);
        // The pattern puts month and day on the first line and hours and minutes on the next.
        time.setText(TimeUtil.parseHM(item.getTime_paid(), "MM月dd日\nHH:mm"));

        // The "0.00" pattern always prints two decimals, so a price of 12.5 shows as +12.50 and 3
        // shows as +3.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        TextView fee = holder.getView(R.id.wallet_money);
        fee.setText("+" + decimalFormat.format(item.getPrice()));

        ImageView avatar = holder.getView(R.id.wallet_passenger_avatar);
        // The circle display options are built with default_avatar as their drawable.
        ImageLoader.getInstance().displayImage(item.getPassenger_avatar(), avatar, Tool.getCircleOptions(R.drawable.default_avatar));

        TextView type = holder.getView(R.id.wallet_type);
        String typeSuffix = "";
        // An order type outside 1 to 3 leaves typeSuffix empty, so only the passenger name is shown.
        switch (item.getOrder_type()){
            case 1:
                typeSuffix = "-一键呼车付费";
                break;
            case 2:
                typeSuffix = "-预约呼车付费";
                break;
            case 3:
                typeSuffix = "-预约拼车付费";
                break;
        }

        // The name and suffix are joined directly, and each non-empty suffix starts with its own
        // dash separator.
        type.setText(item.getPassenger_name() + typeSuffix);

    }
}
