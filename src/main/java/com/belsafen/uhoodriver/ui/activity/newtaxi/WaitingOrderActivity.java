/*
 * Sets up a screen from the activity_waiting_order layout and binds its title bar, order status
 * icon, two status texts and order list through WaitingOrderActivity_ViewBinding.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoopublic.view.TitleView;

public class WaitingOrderActivity extends BaseActivity {


    @BindView(R.id.officialcar_trip_title)
    TitleView officialcarTripTitle;
    @BindView(R.id.iv_official_car_order_status)
    ImageView ivOfficialCarOrderStatus;
    @BindView(R.id.tv_official_car_order_status)
    TextView tvOfficialCarOrderStatus;
    @BindView(R.id.tv_official_car_order_status_remark)
    TextView tvOfficialCarOrderStatusRemark;
    @BindView(R.id.rv_official_car_order_list)
    RecyclerView rvOfficialCarOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks the required views up in
        // this window and would fail on the first one it cannot find.
        this.setContentView(R.layout.activity_waiting_order);
        ButterKnife.bind(this);

    }
}
