/*
 * Shows one official-car order to the driver and drives its next step. Each onResume shows a
 * loading dialog and asks the presenter to load the order whose id came in the intent. The
 * presenter answers through onParticularsData, which fills the text views, photo grid, carpool
 * list and passenger list, then picks the status texts and the two buttons. Button taps either
 * open ThreeFreeActivity or hand the current order to presenter dialogs; a successful action comes
 * back through onConfirmOrderSuccess, which reloads the order. Phone taps on the applicant, a
 * passenger, a carpool row, or a sticky EventPhoneBean event all dial through
 * presenter.onCallPhone.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.listener.RecyclerItemClickListener;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ImageViewAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ThreeParticularsItemAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ThreePassengerAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.EventBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.EventPhoneBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.IOfficialThreeOrderParticularsView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters.OfficialThreeOrderParticularsPresenter;
import com.belsafen.uhoodriver.util.EventBusUtils;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */

public class OfficialThreeOrderParticularsActivity extends BaseMvpActivity<IOfficialThreeOrderParticularsView, OfficialThreeOrderParticularsPresenter> implements IOfficialThreeOrderParticularsView {

    /**
     * Its label and action depend on the order status: "录入费用" at status 50 opens the fee screen,
     * and "司机反馈" at status 60 opens the feedback dialog.
     */
    @BindView(R.id.btn_left)
    Button btn_left;
    /**
     * Its label depends on the status; at status 60 it opens the fee screen, and at every other
     * status it hands the order to presenter.showStatePopup.
     */
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.recyclerView_trip)
    RecyclerView recyclerViewTrip;         //行程列表
    /**
     * Shown only when someone other than the applicant rides and the order lists at least one
     * staff member.
     */
    @BindView(R.id.recyclerView_passenger_info)
    RecyclerView recyclerViewPassengerInfo;

    @BindView(R.id.tv_official_car_order_status)
    TextView tvStatus;                  //订单状态(已取消，待接单等状态）
    @BindView(R.id.tv_official_car_order_status_remark)
    TextView tvOfficialCarOrderStatusRemark; //订单状态备注（如已委派，等待对方确认；已取消等）
    @BindView(R.id.tv_itinerary)
    TextView tvItinerary;                  //行程编号
    @BindView(R.id.tv_applicant)
    TextView tvApplicant;                 //申请人姓名
    @BindView(R.id.tv_applicant_phone)
    TextView tvApplicantPhone;              //申请人电话
    /**
     * Tapping it dials the number read back from tvApplicantPhone's text, not from the order bean.
     */
    @BindView(R.id.img_applicant_phone)
    ImageView img_applicant_phone;              //申请人电话
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;                //出发地
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;                   //目的地
    @BindView(R.id.tv_transport_time)
    TextView tvTransportTime;               //用车时间
    @BindView(R.id.tv_official_car_together)
    TextView tvOfficialCarTogether;            //公务车同乘
    @BindView(R.id.tv_start_address_remark)
    TextView tvStartAddressRemark;              //起点备注
    @BindView(R.id.tv_end_address_remark)
    TextView tvEndAddressRemark;                //终点备注
    @BindView(R.id.tv_vehicle)
    TextView tvVehicle;                   //车辆信息
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;                  //车牌
    @BindView(R.id.tv_rule_type)
    TextView tvRuleType;                   //申请规则类型

    @BindView(R.id.textView11)
    TextView textView11;
    /**
     * Shows the passenger count with a "人" suffix, so a count of 3 shows "3人".
     */
    @BindView(R.id.tv_number_bus)            //公务车乘坐人数
            TextView tvNumberBus;
    /**
     * Shows the car plate in blue when there are no carpool orders; otherwise it shows the label
     * "主行程" in grey, and the plate moves to tvCarNumber.
     */
    @BindView(R.id.tv_vehicle_number)          //车辆信息
            TextView tvVehicleNumber;

    @BindView(R.id.tv_passenger)
    TextView tvPassenger;
    @BindView(R.id.tv_reason)
    TextView tvReason;                      //申请原因
    /**
     * Shows a mileage only for status 60 with a positive driver mileage, and "--" in every other
     * case.
     */
    @BindView(R.id.tv_oil_number)
    TextView tvOilNumber;                          //公里
    @BindView(R.id.iv_official_car_order_status)
    ImageView ivOfficialCarOrderStatus;
    @BindView(R.id.llt_trip_list)
    LinearLayout lltTripList;                      //行程列表
    /**
     * Three-column grid of the order's photos; tapping a cell opens a full-screen preview starting
     * at that photo.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.order_detail_ll)
    LinearLayout orderDetailLl;
    @BindView(R.id.llt_car_number)
    LinearLayout lltCarNumber;                              //车牌
    @BindView(R.id.llt_passenger)
    LinearLayout lltPassenger;                              //乘车人
    @BindView(R.id.llt_passenger_info)
    LinearLayout lltPassengerInfo;                               //乘车人信息
    /**
     * Holds both action buttons and is hidden only for status -10.
     */
    @BindView(R.id.llt_button_gone)
    LinearLayout lltButtonGone;

    /**
     * Only seeds the passenger adapter; onParticularsData hands the adapter the order's own staff
     * list instead.
     */
    List<ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean> use_staffs = new ArrayList<>();     //乘车人列表
    List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_orderslist = new ArrayList<>();    //拼车行程列表
    ThreeParticularsItemAdapter mItemAdapter;
    ThreePassengerAdapter passagerListAdapter;                                                    //乘车人列表

    /**
     * Order id taken from the "id" extra; every reload in onResume and onConfirmOrderSuccess uses
     * it.
     */
    String id;
    /**
     * Latest order from the presenter, null until the first response; the button handlers act only
     * when it is set.
     */
    ThreeOrderParticularsBean mParticularData;

    /**
     * The same list instance is given to the photo adapter and to PhotoPreview, so clearing and
     * refilling it keeps both in step.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();           //订单图片数据
    ImageViewAdapter photoAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_order_particulars);
        // Views must be bound before any adapter or listener below touches them.
        ButterKnife.bind(this);
        // Registration lets the sticky EventPhoneBean subscriber fire; onDestroy unregisters it.
        EventBusUtils.register(this);

        id = getIntent().getStringExtra("id");

        passagerListAdapter = new ThreePassengerAdapter(use_staffs);
        recyclerViewPassengerInfo.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPassengerInfo.setAdapter(passagerListAdapter);
        // Reacts to child-view clicks in passenger rows; only the call icon is handled, and it
        // dials that passenger's phone.
        recyclerViewPassengerInfo.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean item = (ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean) adapter.getItem(position);

                if (view.getId() == R.id.iv_call_passenger) {
                    presenter.onCallPhone(OfficialThreeOrderParticularsActivity.this, item.getPhone());
                }
            }
        });

        //初始化拼车行程适配器
        mItemAdapter = new ThreeParticularsItemAdapter(carpool_orderslist);
        recyclerViewTrip.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list does not scroll on its own inside its parent.
        recyclerViewTrip.setNestedScrollingEnabled(false);
        recyclerViewTrip.setAdapter(mItemAdapter);
        recyclerViewTrip.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //item点击
                ThreeJourneyBean.ResultsBean.CarpoolOrderBean item = (ThreeJourneyBean.ResultsBean.CarpoolOrderBean) adapter.getItem(position);

                // Only the phone icon of a carpool row is handled; it dials that row's staff
                // phone.
                switch (view.getId()) {
                    case R.id.img_applicant_phone_item:
                        //电话
                        presenter.onCallPhone(OfficialThreeOrderParticularsActivity.this, item.getStaff_phone());
                        break;
                }
            }
        });


        // Starts with no data; onParticularsData supplies the photo list.
        photoAdapter = new ImageViewAdapter(null);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击item放大显示
                if (selectedPhotos.size() > 0) {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setShowDeleteButton(false)
                            .setCurrentItem(position)
                            .start(OfficialThreeOrderParticularsActivity.this);
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public OfficialThreeOrderParticularsPresenter initPresenter() {
        return new OfficialThreeOrderParticularsPresenter();
    }

    @Override
    public void onShow(String msg) {
        // Closes the loading dialog opened by onResume or onConfirmOrderSuccess before showing the
        // message.
        dismissLoadingDialog();

        ToastUtils.showLong(msg);
    }

    @Override
    public void onParticularsData(ThreeOrderParticularsBean mDataBean) {
        dismissLoadingDialog();

        // Stored even when null, so the button handlers then do nothing; the view is left
        // unchanged in that case.
        mParticularData = mDataBean;
        if (mDataBean != null) {

            ThreeOrderParticularsBean.OrderVoBean mBean = mDataBean.getOrder_vo();

            ArrayList<String> imgs = mBean.getImgs();
            // Clearing first stops photos from an earlier load piling up after each onResume
            // reload.
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                selectedPhotos.clear();
            }
            // A missing image list is treated as empty, which hides the grid.
            if (imgs == null) {
                imgs = new ArrayList<>();
            }
            selectedPhotos.addAll(imgs);
            if (imgs != null && imgs.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            photoAdapter.setNewData(selectedPhotos);

            tvItinerary.setText(mBean.getOrder_no());                               //行程编号
            tvApplicant.setText(mBean.getStaff_name());                             //申请人姓名
            tvApplicantPhone.setText(mBean.getStaff_phone());                       //申请人电话
            tvStartAddress.setText(mBean.getSource_name());                         //出发地信息
            tvEndAddress.setText(mBean.getDestination_name());                      //目的地信息
            tvOfficialCarTogether.setText(mBean.getTrip_type_name());               //公务车同乘信息

            if (!TextUtils.isEmpty(mBean.getSource_remark())) {
                tvStartAddressRemark.setText(mBean.getSource_remark());             //起点备注
                tvStartAddressRemark.setVisibility(View.VISIBLE);
            } else {
                tvStartAddressRemark.setText("");
                tvStartAddressRemark.setVisibility(View.GONE);                      //起点备注
            }

            if (!TextUtils.isEmpty(mBean.getDestination_remark())) {
                tvEndAddressRemark.setText(mBean.getDestination_remark());          //终点备注
                tvEndAddressRemark.setVisibility(View.VISIBLE);
            } else {
                tvEndAddressRemark.setText("");
                tvEndAddressRemark.setVisibility(View.GONE);                      //终点备注
            }

            // Start and end times are joined with a tilde, so "A" and "B" show as "A~B".
            tvTransportTime.setText(mBean.getRide_time() + "~" + mBean.getEnd_time());             //用车时间
            tvNumberBus.setText(mBean.getPassenger_number() + "人");     //乘车人数

            //拼车列表
            List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_orders = mDataBean.getCarpool_orders();
            // The trip adapter is only replaced when there are carpool orders; otherwise it keeps
            // its old rows, but their container is hidden below.
            if (carpool_orders != null && carpool_orders.size() > 0) {
                mItemAdapter.setNewData(carpool_orders);
            }

            // With carpool orders, the trip list and the plate row are shown, and tvVehicleNumber
            // becomes the "主行程" label; without them, the plate goes into tvVehicleNumber and both
            // extra sections are hidden.
            if (carpool_orders != null && carpool_orders.size() > 0) {
                lltTripList.setVisibility(View.VISIBLE);
                lltCarNumber.setVisibility(View.VISIBLE);
                tvVehicle.setVisibility(View.GONE);
                tvCarNumber.setText(mDataBean.getVehicle_car_no());
                tvVehicleNumber.setText("主行程");
                tvVehicleNumber.setTextColor(getResources().getColor(R.color.col_4A4A4A));
            } else {
                tvVehicleNumber.setTextColor(getResources().getColor(R.color.col_2195F2));
                tvVehicleNumber.setText(mDataBean.getVehicle_car_no());
                tvVehicle.setVisibility(View.VISIBLE);
                lltCarNumber.setVisibility(View.GONE);
                lltTripList.setVisibility(View.GONE);
            }

            //乘车人列表
            List<ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean> use_staffs = mBean.getUse_staffs();
            // A self-use order hides both passenger sections whatever the staff list holds.
            if (mBean.is_self_use()) {
                tvPassenger.setText("本人乘车");
                lltPassenger.setVisibility(View.GONE);
                lltPassengerInfo.setVisibility(View.GONE);

            } else {
                tvPassenger.setText("他人乘车");

                if (use_staffs != null && use_staffs.size() > 0) {
                    lltPassenger.setVisibility(View.VISIBLE);
                    lltPassengerInfo.setVisibility(View.VISIBLE);
                    passagerListAdapter.setNewData(use_staffs);
                } else {
                    lltPassenger.setVisibility(View.GONE);
                    lltPassengerInfo.setVisibility(View.GONE);
                }

            }

            tvReason.setText(mBean.getReason());                                    //申请原因
            // An empty rule type name falls back to "--".
            if (!TextUtils.isEmpty(mBean.getOrder_type_name())) {
                tvRuleType.setText(mBean.getOrder_type_name());                     //申请规则类型
            } else {
                tvRuleType.setText("--");                                             //申请规则类型
            }

            //订单已完成时显示行程公里数
            if (mDataBean.getStatus() == 60) {
                // A zero or negative mileage shows "--" instead of a number.
                if (mDataBean.getDriver_mileage() > 0) {
                    // The mileage is scaled by 0.001 and shown with two decimals, so 1500 shows 1.50.
                    double number = mDataBean.getDriver_mileage() * 0.001;
                    tvOilNumber.setText(new DecimalFormat("######0.00").format(number));
                } else {
                    tvOilNumber.setText("--");
                }
            } else {
                tvOilNumber.setText("--");
            }


            // Statuses outside these cases keep whatever status texts were there before, and only
            // -10 sets the status icon.
            switch (mDataBean.getStatus()) {
                case -10:
                    tvStatus.setText("已取消");
                    tvOfficialCarOrderStatusRemark.setText("订单已取消   ");
                    ivOfficialCarOrderStatus.setImageResource(R.drawable.ic_order_cancel);
                    break;
                case 10:
                    tvStatus.setText("待接单");
                    tvOfficialCarOrderStatusRemark.setText("订单已委派，等待您的确认");
                    break;
                case 20:
                    tvStatus.setText("待接送");
                    tvOfficialCarOrderStatusRemark.setText("订单已确定，等待您的接送");
                    break;
                case 30:
                    tvStatus.setText("待上车");
                    tvOfficialCarOrderStatusRemark.setText("接乘客，等待乘客上车");
                    break;
                case 40:
                    tvStatus.setText("行程中");
                    tvOfficialCarOrderStatusRemark.setText("行程中，前往目的地");
                    break;
                case 50:
                    tvStatus.setText("已送达");
                    tvOfficialCarOrderStatusRemark.setText("订单已送达，等待您的结束");
                    break;
                case 60:
                    tvStatus.setText("已完成");
                    tvOfficialCarOrderStatusRemark.setText("订单已完成，请提交费用");
                    break;
            }

            // A cancelled order shows no buttons. For statuses not handled below, such as 30 and
            // 40, the buttons keep their earlier state, because those statuses leave this screen
            // further down.
            if (mDataBean.getStatus() == -10) {
                lltButtonGone.setVisibility(View.GONE);
            } else {
                lltButtonGone.setVisibility(View.VISIBLE);
                if (mDataBean.getStatus() == 10) {
                    btn_left.setVisibility(View.GONE);
                    btn_right.setVisibility(View.VISIBLE);

                    btn_right.setText("确认接单");
                } else if (mDataBean.getStatus() == 20) {
                    btn_left.setVisibility(View.GONE);
                    btn_right.setVisibility(View.VISIBLE);

                    btn_right.setText("开始接送");
                } else if (mDataBean.getStatus() == 50) {
                    btn_left.setVisibility(View.VISIBLE);
                    btn_right.setVisibility(View.VISIBLE);

                    btn_left.setText("录入费用");
                    btn_right.setText("行程结束");
                } else if (mDataBean.getStatus() == 60) {

                    // When no feedback exists yet, btn_left's visibility is decided later, in
                    // onConfigurationData, from the presenter's configuration query. When feedback
                    // exists, the button is hidden.
                    if (TextUtils.isEmpty(mDataBean.getFeedback())) {
                        //去查询系统 是否开通反馈按钮
                        presenter.getOfficialCarThreeConfiguration();
                    } else {
                        btn_left.setVisibility(View.GONE);
                    }

                    btn_right.setVisibility(View.VISIBLE);
                    // The label is set even when the button is hidden, so it is correct once
                    // onConfigurationData shows it.
                    btn_left.setText("司机反馈");
                    // Only the label depends on the locked flag; the btn_right tap at status 60
                    // opens ThreeFreeActivity either way.
                    if (mDataBean.isLocked_fee()) {
                        btn_right.setText("查看费用");
                    } else {
                        btn_right.setText("录入费用");
                    }

                }

            }


            // Orders waiting for pickup or on the way are handed to
            // OfficialCarThreeOnRoadActivity, and this screen closes, so the driver never stays
            // here in those states.
            if (mDataBean.getStatus() == 30 || mDataBean.getStatus() == 40) {
                startActivity(new Intent(this, OfficialCarThreeOnRoadActivity.class).putExtra("id", mParticularData.getId()));
                finish();
            }


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not load anything, so this is both the first load and the refresh after
        // returning from another screen such as ThreeFreeActivity.
        showLoadingDialog();

        presenter.setOrderParticulars(id);
    }

    /**
     * Being sticky and on the main thread, an EventPhoneBean posted before registration is still
     * delivered when onCreate registers, and the dialing runs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onThreeOrder(EventPhoneBean mBean) {
        presenter.onCallPhone(this, mBean.getPhone());
    }


    @Override
    public void onConfirmOrderSuccess(String msg) {
        dismissLoadingDialog();
        ToastUtils.showLong(msg);
        // Only these two result messages are broadcast as an EventBean; every success still
        // reloads the order below.
        if (msg.equals("结束订单成功") || msg.equals("开始接单成功")) {
            EventBusUtils.post(new EventBean(msg));
        }

        //刷新详情
        showLoadingDialog();
        presenter.setOrderParticulars(id);
    }

    @Override
    public void onConfigurationData(OfficialCarThreeRuleBean ruleBean) {
        // A null configuration leaves btn_left as it was.
        if (ruleBean != null) {
            if (ruleBean.isDriver_feedback()) {
                btn_left.setVisibility(View.VISIBLE);
            } else {
                btn_left.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.img_applicant_phone, R.id.btn_right, R.id.btn_left})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            //拨打申请人电话
            case R.id.img_applicant_phone:
                // The displayed text is trimmed before dialing, so stray spaces around the number
                // are dropped.
                presenter.onCallPhone(this, tvApplicantPhone.getText().toString().trim());
                break;
            case R.id.btn_left:

                if (mParticularData != null) {

                    //录入费用
                    if (mParticularData.getStatus() == 50) {
                        startActivity(new Intent(OfficialThreeOrderParticularsActivity.this, ThreeFreeActivity.class)
                                .putExtra("id", mParticularData.getId()));
                    } else {
                        //司机反馈
                        presenter.onDriverFeedbackDialog(mParticularData.getId(), this);
                    }


                }


                break;
            case R.id.btn_right:

                if (mParticularData != null) {
                    //录入费用
                    if (mParticularData.getStatus() == 60) {
                        startActivity(new Intent(OfficialThreeOrderParticularsActivity.this, ThreeFreeActivity.class)
                                .putExtra("id", mParticularData.getId()));
                    } else {

                        //根据不同的订单状态显示不同的Dailog
                        presenter.showStatePopup(this, mParticularData);
                    }
                }


                break;
        }
    }
}
