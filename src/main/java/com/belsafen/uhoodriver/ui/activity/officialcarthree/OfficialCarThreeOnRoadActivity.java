/*
 * Shows one official-car order while the driver is on the road: a Baidu map with the driver's live
 * position and a planned driving route, above a collapsible panel of order details. On create it
 * binds views, starts location updates and asks the presenter for the order named by the "id"
 * intent extra. onParticularsData fills the panel and, when the order has a get-on time, requests
 * anchor points; onAnchorPointQueryData turns them into a driving search whose result the route
 * listener draws. The right button's text depends on the order status and on the driver_go_off
 * flag from onConfigurationData, and both callbacks set it, so the text is right whichever arrives
 * last. onDestroy releases the EventBus registration, location client, map and route search.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.listener.RecyclerItemClickListener;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ImageViewAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ThreeParticularsItemAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ThreePassengerAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.AnchorPointQueryBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.EventBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.EventPhoneBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.IOfficialThreeOnRoadView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters.OfficialThreeOnRoadPresenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.DrivingRouteOverlay;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.MyDrivingRouteOverlay;
import com.belsafen.uhoodriver.util.EventBusUtils;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP view for OfficialThreeOnRoadPresenter. The presenter and mContext fields used throughout are
 * not declared here and come from BaseMvpActivity; every data callback below is part of
 * IOfficialThreeOnRoadView.
 */
public class OfficialCarThreeOnRoadActivity extends BaseMvpActivity<IOfficialThreeOnRoadView, OfficialThreeOnRoadPresenter> implements IOfficialThreeOnRoadView {


    @BindView(R.id.title_onroad)
    TitleView titleOnroad;
    @BindView(R.id.drivingMap)
    MapView mapview;
    @BindView(R.id.iv_official_car_order_status)
    ImageView ivOfficialCarOrderStatus;
    @BindView(R.id.tv_official_car_order_status)
    TextView tvStatus;
    @BindView(R.id.tv_official_car_order_status_remark)
    TextView tvOfficialCarOrderStatusRemark;
    @BindView(R.id.tv_itinerary)
    TextView tvItinerary;
    @BindView(R.id.tv_applicant)
    TextView tvApplicant;
    @BindView(R.id.tv_applicant_phone)
    TextView tvApplicantPhone;
    @BindView(R.id.img_applicant_phone)
    ImageView imgApplicantPhone;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_start_address_remark)
    TextView tvStartAddressRemark;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.tv_end_address_remark)
    TextView tvEndAddressRemark;
    @BindView(R.id.tv_official_car_together)
    TextView tvOfficialCarTogether;
    @BindView(R.id.tv_transport_time)
    TextView tvTransportTime;
    @BindView(R.id.tv_number_bus)
    TextView tvNumberBus;
    @BindView(R.id.recyclerView_passenger_info)
    RecyclerView recyclerViewPassengerInfo;
    @BindView(R.id.llt_button_gone)
    LinearLayout lltButtonGone;
    @BindView(R.id.llt_passenger_info)
    LinearLayout lltPassengerInfo;
    @BindView(R.id.llt_passenger)
    LinearLayout lltPassenger;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_rule_type)
    TextView tvRuleType;
    @BindView(R.id.tv_vehicle)
    TextView tvVehicle;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.tv_vehicle_number)
    TextView tvVehicleNumber;
    @BindView(R.id.recyclerView_trip)
    RecyclerView recyclerViewTrip;
    @BindView(R.id.llt_car_number)
    LinearLayout lltCarNumber;
    @BindView(R.id.llt_trip_list)
    LinearLayout lltTripList;
    @BindView(R.id.tv_passenger)
    TextView tvPassenger;
    @BindView(R.id.tv_oil_number)
    TextView tvOilNumber;
    @BindView(R.id.scrollView_gone)
    ScrollView scrollViewGone;
    @BindView(R.id.order_detail_ll)
    LinearLayout orderDetailLl;
    @BindView(R.id.textView11)
    TextView textView11;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;

    //适配器
    ThreePassengerAdapter passagerListAdapter;//乘车人
    /**
     * Starts on carpool_orderslist, but onParticularsData hands it the server's list through
     * setNewData, so after that the adapter no longer reads carpool_orderslist.
     */
    ThreeParticularsItemAdapter mItemAdapter;//子行程
    /**
     * Built with no data; onParticularsData gives it selectedPhotos, the same list the preview
     * click reads, so grid positions and preview indexes match.
     */
    ImageViewAdapter photoAdapter;//图片


    /**
     * Last order received. It is null until the first onParticularsData and is overwritten even by
     * a null response. onTabClick, onConfigurationData and the right button read it.
     */
    ThreeOrderParticularsBean mParticularData;

    /**
     * Controller of mapview, set in initMap; both the location callback and the route callback
     * draw through it.
     */
    BaiduMap mBaiduMap;
    /**
     * Created in initMap and destroyed in onDestroy; drivingSearch answers asynchronously through
     * the listener registered there.
     */
    RoutePlanSearch routeSearch;

    //网络请求参数
    String id;

    //图片
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    //地图相关
    LocationClient locationClient;

    /**
     * Driver's latest fix, replaced on every GPS or network fix; it stays null until the first
     * one, and the route callback then skips recentering.
     */
    LatLng latLng;
    /**
     * True until the first good fix. Only that first fix pans the camera; later fixes just move
     * the location dot, so the driver's own panning is not undone.
     */
    boolean isLocation = true;

    //乘车人
    List<ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean> use_staffs = new ArrayList<>();

    //子行程
    List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_orderslist = new ArrayList<>();

    /**
     * False until onConfigurationData reads it from the rules; chooses between the two in-trip
     * button texts.
     */
    boolean driver_go_off = false;


    /**
     * Order matters: ButterKnife.bind must run before initview touches the views, and initview
     * must create the adapters before the presenter can deliver data into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_on_road);
        ButterKnife.bind(this);

        //注册event
        EventBusUtils.register(this);

        initview();
        //获取id
        id = getIntent().getStringExtra("id");
        // The dialog stays up until the presenter answers through onParticularsData or onShow.
        showLoadingDialog();

        // The id is passed as read; if the extra was missing it is null.
        presenter.setOrderParticulars(id);

    }


    /**
     * Sets up the map, the passenger and sub-trip lists, the title bar toggle and the photo grid;
     * it only wires views and loads no order data.
     */
    private void initview() {

        //初始化地图
        initMap();

        //初始化乘车人列表
        passagerListAdapter = new ThreePassengerAdapter(use_staffs);
        recyclerViewPassengerInfo.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so the list scrolls with its enclosing scroll view instead of on
        // its own.
        recyclerViewPassengerInfo.setNestedScrollingEnabled(false);
        recyclerViewPassengerInfo.setAdapter(passagerListAdapter);
        // Reacts only to taps on a row's child view with id iv_call_passenger; taps elsewhere in
        // the row fall to the default case and do nothing.
        recyclerViewPassengerInfo.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's item at the tapped position; its phone number goes straight to the
                // presenter's call handling.
                ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean item = (ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_call_passenger:
                        presenter.onCallPhone(OfficialCarThreeOnRoadActivity.this, item.getPhone());
                        break;
                    default:
                        break;
                }
            }
        });

        //初始化子行程列表
        mItemAdapter = new ThreeParticularsItemAdapter(carpool_orderslist);
        recyclerViewTrip.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTrip.setNestedScrollingEnabled(false);
        recyclerViewTrip.setAdapter(mItemAdapter);
        // Same pattern as the passenger list: only the img_applicant_phone_item child dials, using
        // that sub-trip's staff phone.
        recyclerViewTrip.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ThreeJourneyBean.ResultsBean.CarpoolOrderBean item = (ThreeJourneyBean.ResultsBean.CarpoolOrderBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.img_applicant_phone_item:
                        presenter.onCallPhone(OfficialCarThreeOnRoadActivity.this, item.getStaff_phone());
                        break;

                    default:
                        break;
                }
            }
        });

        //收起和打开
        titleOnroad.setTitleClickListener(new TitleView.TitleClickListener() {
            @Override
            public void onClick(String action) {
                // The title bar reports which control was pressed as a string; only the left and
                // right images are handled.
                switch (action) {
                    case "image_left":
                        finish();
                        break;
                    case "image_right":
                        // Flips the selected state, equivalent to negating it; initTripsList then
                        // reads that state to expand or collapse the panel.
                        titleOnroad.setSelected(titleOnroad.isSelected() ? false : true);
                        initTripsList();
                        break;
                    default:
                        break;
                }

            }
        });

        //图片
        photoAdapter = new ImageViewAdapter(null);
        // The grid sits inside scrolling content, so its own scroll bar and nested scrolling are
        // turned off.
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Three photos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //预览图片
                if (selectedPhotos.size() > 0) {

                    // The preview is read-only here, so the delete button is hidden.
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setShowDeleteButton(false)
                            .setCurrentItem(position)
                            .start(OfficialCarThreeOnRoadActivity.this);

                }
            }
        }));


    }


    /**
     * Turns off the built-in map controls, enables the my-location layer, starts location and
     * registers the route listener; only driving results are acted on.
     */
    private void initMap() {
        //获取地图控制器
        mBaiduMap = mapview.getMap();
        //不显示缩放控件
        mapview.showZoomControls(false);
        //比例尺控件
        mapview.showScaleControl(false);

        //设置是否显示定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Hides the MapView's second child only when it is an ImageView or ZoomControls; any other
        // view at that index is left alone, and nothing happens when there is no such child.
        View child = mapview.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }


        //初始化定位
        initLocation();

        // 初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        // Only onGetDrivingRouteResult has a body; walking, transit, mass-transit, indoor and
        // biking results are ignored because only drivingSearch is ever called.
        routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            /**
             * 获取路线结果
             */
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {

                //检测搜索状态
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // Any error shows this toast, but only a null result returns here. Example: a
                    // not-found error shows the toast, skips drawing, then still recenters on
                    // latLng; an ambiguous-address error shows this toast and then the ambiguity
                    // toast below.
                    ToastUtils.showShort("抱歉，未找到结果");
                    if (result == null) {
                        return;
                    }
                }

                //检测是否请求起终点和途经点地址错误
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    ToastUtils.showShort("起终点或途经点地址有岐义");
                } else {
                    //路线规划成功
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (mBaiduMap != null) {
                            //清空覆盖物
                            mBaiduMap.clear();
                            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                            if (overlay == null)
                                return;
                            //设置监听
                            mBaiduMap.setOnMarkerClickListener(overlay);
                            //设置数据
                            overlay.setData(result.getRouteLines().get(0));
                            //添加到地图上显示
                            overlay.addToMap();
                            // 显示适当大小的路线
                            overlay.zoomToSpan();

                        }
                    }

                    //将地图中心移动至此点
                    if (latLng != null) {
                        // Recentres at zoom level 16 on the latest fix; this also runs after
                        // failed searches that are not ambiguous, as long as latLng is set.
                        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                                .zoom(16)
                                .target(latLng)
                                .build());
                        mBaiduMap.animateMapStatus(u);
                    }

                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });


    }


    /**
     * 地图定位
     */
    private void initLocation() {
        // 获取位置
        showLoadingDialog("获取位置中...");
        //实例LocationClient类
        locationClient = new LocationClient(this);
        //设置定位条件
        locationClient.setLocOption(Tool.getOption());
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);
        //开始实现
        locationClient.start();
    }

    /*定位回调*/
    private BDLocationListener locationListener = new BDLocationListener() {
        // Only GPS and network fixes count as success. Any other result type hides the loading
        // dialog, shows a retry toast and calls start again, so a failing client keeps retrying
        // through this callback.
        @Override
        public void onReceiveLocation(BDLocation location) {

            // The result type code decides whether the coordinates in this BDLocation are used.
            int type = location.getLocType();
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
                //修改层显示的数据
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(location.getRadius())//定位数据的精度
                        .direction(location.getDirection())//设置定位数据的方向信息
                        .latitude(location.getLatitude())//定位坐标维度
                        .longitude(location.getLongitude())//定位坐标经度
                        .build();

                // The listener may be called off the main thread, so all map changes are posted to
                // it; the location data is built first, outside the posted runnable.
                runOnUiThread(new Runnable() {//子线程不能更新UI
                    @Override
                    public void run() {
                        if (mBaiduMap != null) {
                            //设置定位图层模式
                            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
                            //设置数据
                            mBaiduMap.setMyLocationData(data);
                            //地图中心
                            latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            if (isLocation) {
                                isLocation = false;
                                // newLatLng keeps the current zoom and only moves the centre.
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                                mBaiduMap.animateMapStatus(u);
                            }
                        }

                    }
                });

            } else {
                dismissLoadingDialog();
                ToastUtils.showShort("获取位置失败，正在重新获取...");
                if (locationClient != null) {
                    locationClient.start();
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };


    //展开收起列表
    private void initTripsList() {

        // The selected state means expanded: it shows the detail scroll view and the close icon;
        // unselected hides the view with GONE and shows the open icon.
        if (titleOnroad.isSelected()) {
            titleOnroad.getImageRight().setImageResource(R.drawable.ic_close_list);
            scrollViewGone.setVisibility(View.VISIBLE);
        } else {
            titleOnroad.getImageRight().setImageResource(R.drawable.ic_open_list);
            scrollViewGone.setVisibility(View.GONE);
        }


    }

    @Override
    public OfficialThreeOnRoadPresenter initPresenter() {
        // Supplies a new presenter for this view; the presenter field used elsewhere holds it.
        return new OfficialThreeOnRoadPresenter();
    }


    @Override
    public void onShow(String msg) {
        // Error or information path from the presenter: the loading dialog is closed before the
        // message is shown.
        dismissLoadingDialog();
        ToastUtils.showLong(msg);
    }

    @Override
    public void onTabClick(int position) {

        //获取当前页面数据加载
        if (mParticularData != null && !TextUtils.isEmpty(mParticularData.getGet_on_time())) {
            // Same condition as in onParticularsData: with no loaded order or no get-on time,
            // switching tabs requests nothing. The tab position is not used; the query is always
            // for this order's id.
            presenter.queryAnchorPoints(id);
        }

    }

    @Override
    public void onParticularsData(ThreeOrderParticularsBean mDataBean) {

        // The dialog is dismissed before the null check, so even a null response closes it.
        dismissLoadingDialog();

        mParticularData = mDataBean;


        if (mDataBean != null) {

            //获取锚点位置
            if (!TextUtils.isEmpty(mDataBean.getGet_on_time())) {
                presenter.queryAnchorPoints(id);
            }


            // Every field below comes from this nested order object; the code does not check it
            // for null.
            ThreeOrderParticularsBean.OrderVoBean mBean = mDataBean.getOrder_vo();

            //图片
            ArrayList<String> imgs = mBean.getImgs();
            // selectedPhotos keeps the same list instance and is emptied and refilled, so the
            // photo adapter and the preview click stay on one shared list.
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                selectedPhotos.clear();
            }
            if (imgs == null) {
                imgs = new ArrayList<String>();
            }
            selectedPhotos.addAll(imgs);
            // After the null replacement above, imgs is never null here, so only its size decides
            // whether the grid shows.
            if (imgs != null && imgs.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

            photoAdapter.setNewData(selectedPhotos);

            //订单编号
            tvItinerary.setText(mBean.getOrder_no());
            //申请人以及电话
            tvApplicant.setText(mBean.getStaff_name());
            tvApplicantPhone.setText(mBean.getStaff_phone());
            //开始结束地点
            tvStartAddress.setText(mBean.getSource_name());
            tvEndAddress.setText(mBean.getDestination_name());
            //上车方式
            tvOfficialCarTogether.setText(mBean.getTrip_type_name());

            //开始备注
            if (!TextUtils.isEmpty(mBean.getSource_remark())) {
                tvStartAddressRemark.setText(mBean.getSource_remark());
                tvStartAddressRemark.setVisibility(View.VISIBLE);
            } else {
                tvStartAddressRemark.setText("");
                tvStartAddressRemark.setVisibility(View.GONE);
            }

            //结束备注
            if (!TextUtils.isEmpty(mBean.getDestination_remark())) {
                tvEndAddressRemark.setText(mBean.getDestination_remark());
                tvEndAddressRemark.setVisibility(View.VISIBLE);
            } else {
                tvEndAddressRemark.setText("");
                tvEndAddressRemark.setVisibility(View.GONE);
            }
            //出行时间
            tvTransportTime.setText(mBean.getRide_time() + "~" + mBean.getEnd_time());
            // Passenger count followed by the person counter character.
            tvNumberBus.setText(mBean.getPassenger_number() + "人");

            //子行程
            List<ThreeJourneyBean.ResultsBean.CarpoolOrderBean> carpool_orders = mDataBean.getCarpool_orders();

            // When this response has no sub-trips, the adapter keeps its previous rows; they stay
            // hidden because lltTripList is set to GONE below.
            if (carpool_orders != null && carpool_orders.size() > 0) {
                mItemAdapter.setNewData(carpool_orders);
            }
            //获取tab长度
            int size = (carpool_orders != null ? carpool_orders.size() : 0) + 1;
            presenter.setTab(tablayout, size);

            // With sub-trips, the plate moves to lltCarNumber and tvVehicleNumber shows the
            // main-trip label in grey. Without them, tvVehicleNumber shows the plate itself in
            // blue next to tvVehicle.
            if (carpool_orders != null && carpool_orders.size() > 0) {
                tablayout.setVisibility(View.VISIBLE);
                lltTripList.setVisibility(View.VISIBLE);
                lltCarNumber.setVisibility(View.VISIBLE);
                tvVehicle.setVisibility(View.GONE);
                tvCarNumber.setText(mDataBean.getVehicle_car_no());
                tvVehicleNumber.setText("主行程");
                tvVehicleNumber.setTextColor(getResources().getColor(R.color.col_4A4A4A));
            } else {
                tablayout.setVisibility(View.GONE);
                tvVehicleNumber.setTextColor(getResources().getColor(R.color.col_2195F2));
                tvVehicleNumber.setText(mDataBean.getVehicle_car_no());
                tvVehicle.setVisibility(View.VISIBLE);
                lltCarNumber.setVisibility(View.GONE);
                lltTripList.setVisibility(View.GONE);

            }

            //乘车人
            List<ThreeOrderParticularsBean.OrderVoBean.UseStaffsBean> mUse_staffs = mBean.getUse_staffs();

            // use_staffs is the list the passenger adapter was built on, so it is emptied and
            // refilled in place rather than replaced.
            if (use_staffs != null && use_staffs.size() > 0) {
                use_staffs.clear();
            }

            // Self-use orders hide both passenger sections; the list is emptied but the adapter is
            // not notified.
            if (mBean.is_self_use()) {
                tvPassenger.setText("本人乘车");
                lltPassenger.setVisibility(View.GONE);
                lltPassengerInfo.setVisibility(View.GONE);
            } else {
                tvPassenger.setText("他人乘车");
                if (mUse_staffs != null && mUse_staffs.size() > 0) {
                    lltPassenger.setVisibility(View.VISIBLE);
                    lltPassengerInfo.setVisibility(View.VISIBLE);
                    use_staffs.addAll(mUse_staffs);

                    // The list changed in place, so a plain notifyDataSetChanged refreshes the
                    // rows.
                    passagerListAdapter.notifyDataSetChanged();

                } else {
                    lltPassenger.setVisibility(View.GONE);
                    lltPassengerInfo.setVisibility(View.GONE);
                }
            }


            //出行事由
            tvReason.setText(mBean.getReason());

            //审批规则
            if (!TextUtils.isEmpty(mBean.getOrder_type_name())) {
                tvRuleType.setText(mBean.getOrder_type_name());
            } else {
                tvRuleType.setText("--");
            }

            //订单状态
            switch (mDataBean.getStatus()) {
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
                default:
                    break;
            }


            // 30 shows the boarding button, and 40 picks its text from driver_go_off. Any other
            // status, 50 included, opens the particulars screen with the same id and closes this
            // one, so a delivered order's label is set just before leaving.
            if (mDataBean.getStatus() == 30) {
                btnRight.setText("确认上车");
            } else if (mDataBean.getStatus() == 40) {
                btnRight.setText(driver_go_off ? "确认送达" : "行程结束");
            } else {
                startActivity(new Intent(this, OfficialThreeOrderParticularsActivity.class).putExtra("id", id));
                finish();
            }


        }
    }


    /**
     * 获取配置信息
     */
    @Override
    public void onConfigurationData(OfficialCarThreeRuleBean ruleBean) {


        // A null rule bean changes nothing, so driver_go_off keeps its previous value.
        if (ruleBean != null) {

            //是否启用司机点击送达才能送达
            driver_go_off = ruleBean.isDriver_go_off();

            //根据司机是否送达改按钮
            if (mParticularData != null) {
                // Only in-trip orders depend on this flag. If configuration comes before the
                // particulars, mParticularData is still null and the text set by onParticularsData
                // stays.
                if (mParticularData.getStatus() == 40) {
                    if (driver_go_off) {
                        btnRight.setText("确认送达");
                    } else {
                        btnRight.setText("行程结束");
                    }
                }
            }
        }

    }

    /**
     * Reached after a status action succeeds; it closes the dialog, shows the message and reloads
     * the order.
     */
    @Override
    public void onConfirmOrderSuccess(String msg) {

        dismissLoadingDialog();
        ToastUtils.showLong(msg);
        // Reloading lets onParticularsData update the right button. If the order has moved past
        // status 40, it leaves for the particulars screen.
        presenter.setOrderParticulars(id);
        // Only this exact success text broadcasts an EventBean carrying the message; other success
        // texts just reload.
        if (msg.equals("结束订单成功")) {
            EventBusUtils.post(new EventBean(msg));
        }

    }

    /**
     * 获取锚点位置
     */
    @Override
    public void onAnchorPointQueryData(ArrayList<AnchorPointQueryBean> points) {

        // Needs at least two points: the first is the start, the last is the end and any in
        // between become waypoints. Example: with 4 points, from is p0, passBy is p1 and p2, and
        // to is p3; with 2 points there is no passBy. With fewer than 2 nothing is searched, and
        // the previous route stays on the map.
        if (points != null && points.size() >= 2) {

            //途径点
            List<PlanNode> nodes = new ArrayList<>();
            if (nodes != null && nodes.size() > 0) {
                nodes.clear();
            }

            for (int i = 0; i < points.size(); i++) {

                //不添加开始和结束
                if (i != 0 && i != points.size() - 1) {

                    AnchorPointQueryBean point = points.get(i);
                    LatLng mLatLng = new LatLng(point.getLatitude(), point.getLongitude());
                    nodes.add(PlanNode.withLocation(mLatLng));

                }
            }


            //获取开始和结束坐标
            AnchorPointQueryBean startBean = points.get(0);
            AnchorPointQueryBean endBean = points.get(points.size() - 1);
            LatLng startLatLng = new LatLng(startBean.getLatitude(), startBean.getLongitude());
            LatLng endLatLng = new LatLng(endBean.getLatitude(), endBean.getLongitude());


            // 设置起终点信息
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            options.from(PlanNode.withLocation(startLatLng));
            // passBy is set only when at least one middle point exists.
            if (nodes != null && nodes.size() > 0) {
                //设置途径点
                options.passBy(nodes);
            }
            options.to(PlanNode.withLocation(endLatLng));

            // Asynchronous; the outcome arrives in onGetDrivingRouteResult in initMap.
            routeSearch.drivingSearch(options);
        }

    }


    /**
     * Handles the three bound clicks: dialling the applicant, going idle and the status action.
     */
    @OnClick({R.id.img_applicant_phone, R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_applicant_phone:  //电话
                // Dials whatever applicant phone is currently shown, trimmed; before data loads
                // that is the layout's initial text.
                presenter.onCallPhone(this, tvApplicantPhone.getText().toString().trim());
                break;
            case R.id.btn_left: //设为空闲

                // Opens the idle screen for this order without finishing this activity.
                startActivity(new Intent(this, ThreeFreeActivity.class).putExtra("id", id));

                break;
            case R.id.btn_right:
                // The presenter builds the status popup from the current order, which is null if
                // pressed before data loads, and from the delivery flag.
                presenter.showStatePopup(this, mParticularData, driver_go_off);
                break;

            default:
                break;
        }
    }


    /**
     * Sticky subscriber on the main thread: an EventPhoneBean posted before registration in
     * onCreate is delivered as soon as this activity registers, and it dials that phone.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onThreeOrder(EventPhoneBean mBean) {

        presenter.onCallPhone(this, mBean.getPhone());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity's pause and resume forwarded to it.
        mapview.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }


    @Override
    protected void onDestroy() {
        // Cleanup: stop location and drop the listener so no fix reaches a destroyed map, then
        // destroy the map view and the route search; each is checked for null.
        super.onDestroy();

        //解绑
        EventBusUtils.unregister(this);

        if (locationClient != null) {
            locationClient.stop();
            // The listener is removed after stop so the same listener object is not kept by the
            // client.
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (mapview != null) {
            mapview.onDestroy();
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }

    }
}
