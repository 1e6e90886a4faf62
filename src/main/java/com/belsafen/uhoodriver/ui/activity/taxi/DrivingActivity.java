/*
 * Runs the driver's in-trip screen for one or more orders. A Baidu map follows the driver's
 * location fixes and plans a driving route from the current position to the selected order's
 * pickup point or destination. Popups let the driver confirm pickup, arrival and the end of the
 * trip. The order list comes from the launch intent and is replaced by the server's reply after
 * each pickup or arrival request, after which initData rebuilds the per-order flags, title,
 * buttons and list adapters. Visibility of the commitArrive button decides whether a route aims at
 * a source or a destination, and replies to OKHTTPUtil requests reach the screen as handler
 * messages keyed by request id.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.DriverLocation;
import com.belsafen.uhoodriver.entity.NoOffTrackBean;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.entity.PushEntity;
import com.belsafen.uhoodriver.listener.CallPassengerListener;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.DrivingDestinagtionAdapter;
import com.belsafen.uhoodriver.ui.adapter.DrivingPassengerAdapter;
import com.belsafen.uhoodriver.ui.view.popup.CallPopup;
import com.belsafen.uhoodriver.ui.view.popup.ChosePassengerPopup;
import com.belsafen.uhoodriver.ui.view.popup.DestinationPopup;
import com.belsafen.uhoodriver.ui.view.popup.PickupPopup;
import com.belsafen.uhoodriver.ui.view.popup.WorkPopup;
import com.belsafen.uhoodriver.util.DrivingRouteOverlay;
import com.belsafen.uhoodriver.util.EventBusUtils;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is the listener for HTTP replies, popup buttons, call requests, route plan
 * results, passenger selection and line-plan requests, so the popups, adapters and route search
 * built here all call back into its methods.
 */
public class DrivingActivity extends BaseActivity implements OKHTTPUtil.OKHTTPResponseListener, PickupPopup.DialogClickListener, DestinationPopup.DestinationClickListener, CallPassengerListener, OnGetRoutePlanResultListener, ChosePassengerPopup.PassengerClickListener, DrivingPassengerAdapter.LookLinePlanListener {

    private static final String TAG = DrivingActivity.class.getSimpleName();
    private MapView bmapView;
    private BaiduMap mBaiduMap;
    private TitleView titleView;
    private PopupWindow popup;
    /**
     * Filled only by handler message 114; cancelDriving and handler cases 118, 119 and 120 read
     * it, so they assume that message has already arrived.
     */
    private SurroundPassenger sp = null;
    private LocationClient locationClient;
    private MyLocationConfiguration followconfig;
    private boolean isLoading = false;
    private int arriveIndex = -1;
    private int pickIndex = -1;
    private boolean routeSearched = false;
    /**
     * One-shot recentre request set by the locate button; the next location fix, destination row
     * click or line-plan click that sees it moves the map to loc and clears it.
     */
    private boolean isLocation = false;
    /**
     * Number dialled when dialogClick receives 401.
     */
    private String phone = "";
    /**
     * The last push received by the broadcast receiver; the dialogSubmit button reads its master
     * id.
     */
    private PushEntity entity = null;
    private ProgressDialog dialog = null;
    /**
     * Orders of this trip, first read from the intent extra carpoolorderlsit and later replaced by
     * the list parsed from each successful pickup or arrival reply; startNextActivity passes it on
     * under the same key.
     */
    private ArrayList<OfficialcarOrderBean> orderList;
    /**
     * Each location fix is appended here as a new DriverLocation.
     */
    private List<DriverLocation> driverLoc = new ArrayList<>();
    /**
     * One flag per order, indexed like the order list; true means the order had status 5, and
     * handler case 120 sets the entry for the passenger who arrived.
     */
    private boolean[] isNext;
    /**
     * One flag per order in the same order; initData sets it for status 50 and handler case 114
     * for status 4.
     */
    private boolean[] isNotice;
    /**
     * Latest fix, null until the first one arrives; pickup and arrival requests refuse to run
     * while it is null, and updateLocation expects it to be set.
     */
    private DriverLocation driver;
    /**
     * Position of the latest fix and the start node of every route search; the row-click paths
     * check it for null before searching.
     */
    private LatLng loc;
    private ListView passengerList;
    private RoutePlanSearch routeSearch;//路径规划
    /**
     * Index into orderList of the order whose route is planned; searchPlan reads orderList at this
     * index, so it must stay below the list size.
     */
    private int currentShowPosition = 0;
    /**
     * Each message carries a request id in what: success replies use the id itself and failures
     * the id plus 256, so 114 pairs with 370, 115 with 371, 118 with 374, 119 with 375 and 120
     * with 376.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Rebuilds the per-order flags from sp's list, marking status 5 orders in isNext
                // and status 4 orders in isNotice.
                case 114:
                    dismiss();
                    sp = (SurroundPassenger) msg.obj;
                    isNotice = new boolean[sp.getOrder_lists().size()];
                    isNext = new boolean[sp.getOrder_lists().size()];
                    for (int i = 0; i < isNext.length; i++) {
                        isNext[i] = false;
                        isNotice[i] = false;
                        if (sp.getOrder_lists().get(i).getOrder_status() == 5)
                            isNext[i] = true;
                        else if (sp.getOrder_lists().get(i).getOrder_status() == 4)
                            isNotice[i] = true;
                    }
                    isLoading = false;
                    // With two or more orders the first order's status is used if it is 3,
                    // otherwise the second's; initBottomView acts only on 40, 50 and 55, so a
                    // status such as 3 leaves the bottom views as they are.
                    if (sp.getOrder_lists().size() > 1) {
                        if (sp.getOrder_lists().get(0).getOrder_status() == 3)
                            initBottomView(sp.getOrder_lists().get(0).getOrder_status());
                        else
                            initBottomView(sp.getOrder_lists().get(1).getOrder_status());
                    } else
                        initBottomView(sp.getOrder_lists().get(0).getOrder_status());
                    initOrderInfo();
                    initDrivingInfo();
                    initLocation();

                    break;
                // Cancelling succeeded, so the page closes; finish also sets RESULT_OK.
                case 115:
                    dismiss();
                    finish();
                    break;
                // Pickup was accepted; the next view depends on whether the other order, at index
                // 1 or 0, still has status 3.
                case 118:
                    dismiss();
                    routeSearched = false;
                    Tool.toast("乘客" + sp.getOrder_lists().get(pickIndex).getPassenger_info().getPassenger_name() + "已上车");
                    if (pickIndex == 0) {
                        // While another passenger still has status 3 the pickup view stays;
                        // otherwise the screen switches to the trip view with the arrive button
                        // shown.
                        if (sp.getOrder_lists().size() > 1 && sp.getOrder_lists().get(1).getOrder_status() == 3)
                            initBottomView(sp.getOrder_lists().get(1).getOrder_status());
                        else {
                            titleView.setTitle(getString(R.string.triping));
                            passengerList.setVisibility(View.GONE);
                            findViewById(R.id.commitArrive).setVisibility(View.VISIBLE);
                            titleView.setSelected(false);
                        }
                    } else {
                        if (sp.getOrder_lists().get(0).getOrder_status() == 3)
                            initBottomView(sp.getOrder_lists().get(0).getOrder_status());
                        else {
                            titleView.setTitle(getString(R.string.triping));
                            passengerList.setVisibility(View.GONE);
                            findViewById(R.id.commitArrive).setVisibility(View.VISIBLE);
                            titleView.setSelected(false);
                        }
                    }
                    getOrderDetails();
                    break;
                // Copies the same past distance and pick time onto every order, and the current
                // price too unless the trip's order type is 3; initDrivingInfo then rebinds the
                // destination list.
                case 119:
                    JSONObject json = (JSONObject) msg.obj;
                    for (int i = 0; i < sp.getOrder_lists().size(); i++) {
                        sp.getOrder_lists().get(i).setPast_distance(json.getFloatValue("past_distance"));
                        if (sp.getOrder_type() != 3)
                            sp.getOrder_lists().get(i).setPrice(json.getFloatValue("current_price"));
                        sp.getOrder_lists().get(i).setPick_time(json.getString("pick_time"));
                    }
                    initDrivingInfo();
                    break;
                // Arrival was reported for the passenger at arriveIndex, whose isNext entry is set
                // before all flags are checked.
                case 120:
                    dismiss();
                    Tool.toast("乘客" + sp.getOrder_lists().get(arriveIndex).getPassenger_info().getPassenger_name() + "到达目的地");
                    isNext[arriveIndex] = true;
                    boolean canNext = true;
                    // canNext ends true only when every flag is true, since one false flag makes
                    // it false for good; for example {true, false} gives false and {true, true}
                    // gives true.
                    for (int i = 0; i < isNext.length; i++) {
                        if (canNext && isNext[i]) {
                            canNext = true;
                        } else {
                            canNext = false;
                        }
                    }
                    // startNextActivity finishes this page; the lines after it still run.
                    if (canNext)
                        startNextActivity();
                    getOrderDetails();
                    arriveIndex = -1;
                    break;
                // No break here: 370 clears isLoading and then falls through to the dismiss and
                // toast of 371 and 374.
                case 370:
                    isLoading = false;
                case 371:
                case 374:
                    dismiss();
                    Tool.toast((String) msg.obj);
                    break;
                // Failure of request 119 only shows the error, leaving any popup open.
                case 375:
                    Tool.toast((String) msg.obj);
                    break;
                // Failure of request 120 resets arriveIndex to -1 so no passenger stays selected
                // for arrival.
                case 376:
                    dismiss();
                    arriveIndex = -1;
                    Tool.toast((String) msg.obj);
                    break;
                default:
                    break;
            }
            // Returning false means the Handler's own handleMessage also runs after this callback.
            return false;
        }
    });
    /**
     * Receives every fix from the location client registered in initLocation: records it as the
     * driver's position, moves the location marker, tries a route search and recentres once if
     * asked.
     */
    BDLocationListener mBDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after the map view is gone or while the activity is finishing are
            // dropped.
            if (location == null || bmapView == null || DrivingActivity.this.isFinishing())
                return;
            driver = new DriverLocation();
            driver.setDriver_direction(location.getDirection());
            driver.setDriver_latitude(location.getLatitude());       //   latitude 纬度       longitude  经度
            driver.setDriver_longitude(location.getLongitude());
            driverLoc.add(driver);
            String isrunning = Tool.getValue("RUNNINGUI");
            if ("1".equals(isrunning)) {
            }
            // set driver car location
            MyLocationData locData = new MyLocationData.Builder()
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .accuracy(location.getRadius()).direction(location.getDirection())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // followconfig uses FOLLOWING mode, so once it is applied the map keeps the car in
            // view; it is applied again on every fix.
            mBaiduMap.setMyLocationData(locData);
            mBaiduMap.setMyLocationConfigeration(followconfig);
            loc = new LatLng(location.getLatitude(), location.getLongitude());
            // Runs on every fix, but only searches while routeSearched is false.
            searchPlan();
            // Honours the one-shot recentre requested by the locate button.
            if (isLocation) {
                isLocation = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(loc);
                mBaiduMap.animateMapStatus(u);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };
    /**
     * Handles the action_jpush broadcast registered in onCreate; only a push whose content type is
     * cancel_order does anything.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stored in a field so the dialogSubmit button can later read the pushed master id.
            entity = (PushEntity) intent.getSerializableExtra("EXTRA_EXTRA");

            if (entity.getContent_type().equals("cancel_order")) {
                popup = new WorkPopup(DrivingActivity.this);
                ((WorkPopup) popup).setCancelDriving();
                // The submit action is added only when the cancelled order's master id equals the
                // one this page was launched with.
                if (entity.getExtras().getMaster_id().equals(getIntent().getStringExtra("master_id"))) {
                    ((WorkPopup) popup).setSubmit();
                }
                popup.showAtLocation(titleView, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Sets up in this order: screen-on flag, running marker, push receiver, route search listener,
     * map, title, then the order list and initData, which needs the title view already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_driving);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Marks the running screen as shown; commitEndOrder stores 0 here when the trip ends.
        Tool.commit("RUNNINGUI", "1");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter("action_jpush"));
        // 路径规划
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);

        initMapView();
        initTitleView();
        Intent intent = getIntent();
        // Same key that startNextActivity uses when it hands the list on.
        orderList = intent.getExtras().getParcelableArrayList("carpoolorderlsit");
        initData();
    }

    /**
     * Binds the map with zoom and scale controls hidden, turns on the location layer in NORMAL
     * mode and starts at zoom level 16.
     */
    private void initMapView() {
        bmapView = super.findViewById(R.id.drivingMap);
        bmapView.showZoomControls(false);
        bmapView.showScaleControl(false);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16.0f).build()));// 设置地图缩放级别
    }

    /**
     * Rebuilds every piece of state that depends on orderList; it runs from onCreate and from the
     * success callbacks of the pickup and arrival requests.
     */
    private void initData() {

        passengerList = super.findViewById(R.id.driving_passenger_list);

        // With no orders it returns before the flags, adapters and location client are set up.
        if (orderList == null || orderList.size() <= 0)
            return;
        isNotice = new boolean[orderList.size()];
        isNext = new boolean[orderList.size()];
        // Status 5 marks an order in isNext and status 50 marks it in isNotice; every other status
        // leaves both flags false.
        for (int i = 0; i < isNext.length; i++) {
            isNext[i] = false;
            isNotice[i] = false;
            if (orderList.get(i).getOrder_status() == 5)
                isNext[i] = true;
            else if (orderList.get(i).getOrder_status() == 50)
                isNotice[i] = true;
        }
        isLoading = false;
        boolean isCanComplete = true;
        boolean hasUnGetInOrder = false;
        // Any status 40 order means a passenger still waits to board and stops the scan; any
        // status 50 order also rules out completion. For statuses [50, 55] the trip view shows
        // with the arrive button, for [55, 55] the complete view replaces it, and for [40, 50] the
        // pickup view is used.
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getOrder_status() == 40) {
                hasUnGetInOrder = true;
                isCanComplete = false;
                break;
            }
            if (orderList.get(i).getOrder_status() == 50) {
                isCanComplete = false;
            }
        }
        // initBottomView(40) sets the pickup title and hides the arrive button.
        if (hasUnGetInOrder) initBottomView(40);
        else {
            titleView.setTitle(getString(R.string.triping));
            findViewById(R.id.commitDriving).setVisibility(View.GONE);
            findViewById(R.id.commitArrive).setVisibility(View.VISIBLE);
            titleView.setSelected(false);
            initBottomView(50);
        }
        // Runs after the branch above, so when no order has status 40 or 50 the complete view
        // overrides the trip view just set.
        if (isCanComplete) {
            titleView.setTitle("已送达");
            passengerList.setVisibility(View.GONE);
            findViewById(R.id.commitDriving).setVisibility(View.GONE);
            findViewById(R.id.commitArrive).setVisibility(View.GONE);
            findViewById(R.id.commitComplete).setVisibility(View.VISIBLE);
            titleView.setSelected(false);
            initBottomView(55);

        }

        initOrderInfo();
        initDrivingInfo();
        // initLocation builds the LocationClient on the first call and starts it on every call.
        // initData runs again after each successful pickup or arrival request.
        initLocation();
    }

    /**
     * The left title image closes the page; the right image toggles the title's selected state and
     * shows the panel for the lowest status among the orders, so [50, 40] picks 40 and the
     * passenger list.
     */
    private void initTitleView() {
        titleView = super.findViewById(R.id.driving_title);
        titleView.setTitleClickListener(new TitleView.TitleClickListener() {
            @Override
            public void onClick(String id) {
                switch (id) {
                    case "image_left":
                        finish();
                        break;
                    case "image_right":
                        titleView.setSelected(!titleView.isSelected());
                        if (orderList != null && orderList.size() > 1) {
                            int status = orderList.get(0).getOrder_status();
                            for (OfficialcarOrderBean officialcarOrderBean : orderList) {
                                if (officialcarOrderBean.getOrder_status() < status)
                                    status = officialcarOrderBean.getOrder_status();
                            }
                            checkStatus(status);
                        } else {
                            checkStatus(orderList.get(0).getOrder_status());
                        }

                        break;
                }
            }
        });
    }

    /**
     * For statuses 40 and 50 the passenger list follows the title's selected state and
     * order_layout2 is hidden; for 55 order_layout2 follows it and the list is hidden; any other
     * status changes nothing.
     */
    protected void checkStatus(int order_status) {
        switch (order_status) {
            case 40:
            case 50:
                findViewById(R.id.order_layout2).setVisibility(View.GONE);
                if (titleView.isSelected())
                    passengerList.setVisibility(View.VISIBLE);
                else
                    passengerList.setVisibility(View.GONE);
                break;
            case 55:
                passengerList.setVisibility(View.GONE);
                if (titleView.isSelected())
                    findViewById(R.id.order_layout2).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.order_layout2).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Applies only the views tied to a status: 40 and 50 set the title and arrive button, while 55
     * only shows the complete button and keeps the title; commitDriving is not touched here.
     */
    private void initBottomView(int status) {
        switch (status) {
            case 40:
                titleView.setTitle(getString(R.string.driving));
                findViewById(R.id.commitArrive).setVisibility(View.GONE);
                break;
            case 50:
                titleView.setTitle(getString(R.string.triping));
                findViewById(R.id.commitArrive).setVisibility(View.VISIBLE);
                break;
            case 55:
                findViewById(R.id.commitComplete).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A new adapter is bound on each call, with this activity registered for line-plan and call
     * requests.
     */
    private void initOrderInfo() {
        if (orderList == null || orderList.size() <= 0)
            return;
        DrivingPassengerAdapter adapter = new DrivingPassengerAdapter(this, orderList, R.layout.item_driving_passenger_popup);
        adapter.addLookLinePlanListener(this);
        passengerList.setAdapter(adapter);
        adapter.setCallPassengerListener(this);

    }

    /**
     * Shows a confirmation popup whose button dials with ACTION_CALL, which places the call
     * directly and needs the CALL_PHONE permission.
     */
    @Override
    public void call(String name, final String phone) {

        CallPopup popup = new CallPopup(this, name, phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        popup.showAtLocation(titleView, Gravity.CENTER, 0, 0);
    }

    /**
     * Rebinds the destination list to the current orders; tapping a row selects that order,
     * toggles the panel and plans a new route if a fix exists.
     */
    protected void initDrivingInfo() {

        ListView lv_drivingdestination = super.findViewById(R.id.lv_drivingdestination);
        DrivingDestinagtionAdapter drivingDestinagtionAdapter =
                new DrivingDestinagtionAdapter(mContext, orderList);
        lv_drivingdestination.setAdapter(drivingDestinagtionAdapter);

        lv_drivingdestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentShowPosition = position;
                titleView.setSelected(!titleView.isSelected());
                if (orderList != null && orderList.size() > 1) {
                    // Differs from the title button: here the panel is chosen as 40 if any order
                    // has status 40 and as 50 otherwise, so [55, 55] still toggles the passenger
                    // list.
                    int status = 50;
                    for (OfficialcarOrderBean officialcarOrderBean : orderList) {
                        if (officialcarOrderBean.getOrder_status() == 40)
                            status = 40;
                    }
                    checkStatus(status);
                } else {
                    checkStatus(orderList.get(0).getOrder_status());
                }
                // 如果已经定位到当前位置了
                if (loc != null) {
                    // Clearing the gate lets searchPlan plan a route for the newly chosen order.
                    routeSearched = false;
                    searchPlan();
                    if (isLocation) {
                        isLocation = false;
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(loc);
                        mBaiduMap.animateMapStatus(u);
                    }
                }
            }
        });
    }

    /**
     * Switches the follow config to FOLLOWING mode, which the location listener applies on every
     * fix.
     */
    private void initLocation() {
        followconfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);

        // The client is built once and started on each call, so onDestroy stops the only one.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationClient.setLocOption(Tool.getNewOption(20 * 1000));
            locationClient.registerLocationListener(mBDLocationListener);
        }
        locationClient.start();
        // Starts the client and also asks for a fix at once.
        locationClient.requestLocation();
    }

    /**
     * Posts the driver's last fix as longitude, latitude and direction strings, with the stored
     * token as the authorization header.
     */
    protected void updateLocation() {
        Log.i(TAG, "上传司机定位");
        String token = Tool.getValue("token");
        HashMap<String, String> headParams = new HashMap<>();
        headParams.put("authorization", token);
        String url = "/api/v1/driver/officialcarlocations/upload_location/";
        HashMap<String, String> paramsMap = new HashMap<>();
//经度
        paramsMap.put("longitude", "" + driver.getDriver_longitude());
//纬度
        paramsMap.put("latitude", "" + driver.getDriver_latitude());
//方向
        paramsMap.put("direction", "" + driver.getDriver_direction());
//位置名称
        if (!TextUtils.isEmpty(driver.getDriver_location())) {
            // location_name is sent only when the fix carries a non-empty name.
            paramsMap.put("location_name", driver.getDriver_location());
        }
        // A success is only logged, and a failure shows the error message.
        OKHttpManager.getInstance(mContext).requestAsyn(url, 1, paramsMap, headParams, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Log.i(TAG, "上传定位成功");
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "上传定位失败");
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * Draws the first route line of a successful search as an overlay, then animates to the
     * driver's position at zoom 16.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Every failed or null result shows a toast. A null result stops here and an ambiguous
        // address shows a second toast and stops. Any other error skips the drawing but still
        // recentres below.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未找到结果");
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.showShort("起终点或途经点地址有岐义");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (mBaiduMap != null) {
                // clear removes every overlay first, so only the newest route is on the map.
                mBaiduMap.clear();
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                if (overlay == null) {
                    return;
                }
                mBaiduMap.setOnMarkerClickListener(overlay);
                // Only the first route line returned is drawn.
                DrivingRouteLine routeLine = result.getRouteLines().get(0);
                overlay.setData(routeLine);
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }


        // The recentre runs after zoomToSpan, so the view ends on the driver at zoom 16 rather
        // than on the whole route.
        if (driver != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16.0f).target(new LatLng(driver.getDriver_latitude(), driver.getDriver_longitude())).build());
            if (mBaiduMap != null && u != null) {
                mBaiduMap.animateMapStatus(u);
            }
        }


    }

    /**
     * Only driving searches are issued in this class, so the other route result callbacks are left
     * empty.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }


    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    /**
     * Dispatches the page's buttons by view id; each of the three commit buttons opens a
     * PickupPopup in its own mode, and the choice comes back through dialogClick.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.driving_loc:
                // The next fix handled by the location listener recentres the map once.
                isLocation = true;
                locationClient.start();
                locationClient.requestLocation();
                break;
            case R.id.commitDriving:
                popup = new PickupPopup(this);
                ((PickupPopup) popup).getOnTaxi();
                popup.showAtLocation(v, Gravity.CENTER, 0, 0);
                ((PickupPopup) popup).setDialogClickListener(this);
                break;
            case R.id.commitArrive:
                popup = new PickupPopup(this);
                ((PickupPopup) popup).setArrive();
                popup.showAtLocation(v, Gravity.CENTER, 0, 0);
                ((PickupPopup) popup).setDialogClickListener(this);
                break;
            case R.id.commitComplete:
                popup = new PickupPopup(this);
                ((PickupPopup) popup).setComplte();
                popup.showAtLocation(v, Gravity.CENTER, 0, 0);
                ((PickupPopup) popup).setDialogClickListener(this);
                break;

            // Opens TripStartOrEndActivity for the pushed master id, and closes this page only if
            // the push was about this page's own order.
            case R.id.dialogSubmit:
                dismiss();
                if (entity != null) {
                    Intent intent = new Intent(this, TripStartOrEndActivity.class);
                    intent.putExtra("master_id", entity.getExtras().getMaster_id());
                    startActivity(intent);
                    if (entity.getExtras().getMaster_id().equals(getIntent().getStringExtra("master_id")))
                        finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the action chosen in a popup after closing it. With several orders the driver first
     * picks passengers in ChosePassengerPopup, whose choice arrives in passengerClick. With a
     * single order the request goes out at once.
     */
    @Override
    public void dialogClick(int index) {
        dismiss();
        switch (index) {
            // 392 asks the server to cancel; the reply comes back as handler message 115 or 371.
            case 392:
                cancelDriving();
                break;
            case PickupPopup.TAG_GET_ON:
                if (orderList.size() > 1) {
                    popup = new ChosePassengerPopup(this);
                    ((ChosePassengerPopup) popup).setPassenger(orderList);
                    ((ChosePassengerPopup) popup).setPassengerClickListener(this);
                    popup.showAtLocation(bmapView, Gravity.CENTER, 0, 0);
                } else
                    comfirmDriving(orderList, "");
                break;
            case PickupPopup.TAG_ARRIVE:
                if (orderList.size() > 1) {
                    popup = new ChosePassengerPopup(this);
                    ((ChosePassengerPopup) popup).setArrive(true);
                    ((ChosePassengerPopup) popup).setPassenger(orderList);
                    ((ChosePassengerPopup) popup).setPassengerClickListener(this);
                    popup.showAtLocation(bmapView, Gravity.CENTER, 0, 0);
                } else {
                    inputPrice(orderList);
                }
                // Posted as soon as the arrive option is chosen, before any arrival request is
                // sent.
                EventBusUtils.post(new NoOffTrackBean());
                break;
            case 401:
                popup.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
                break;
            case PickupPopup.TAG_COMPLETE:
                commitEndOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the arrival for the chosen orders straight away with an empty feedback string.
     */
    private void inputPrice(List<OfficialcarOrderBean> selectList) {
        // 输入价格的替代
        commitArrive(selectList, "");
    }

    @Override
    public void destinationClick(boolean isArrive, int index) {
    }

    /**
     * Dismisses the popup only when one is showing, so callers need not check.
     */
    private void dismiss() {
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    /**
     * Reads sp's master id, so it depends on handler 114 having stored sp; the session id comes
     * from stored values.
     */
    private void cancelDriving() {
        JSONObject json = new JSONObject();
        json.put("master_id", sp.getMaster_id());
        json.put("session_id", Tool.getValue("session_id"));
        OKHTTPUtil.POST(115, "/meitu/v1/driver/order/cancel_order?rd=", json.toJSONString(), this); //司机取消派单
    }

    /**
     * 确认上车
     */
    private void comfirmDriving(final List<OfficialcarOrderBean> selectList, String feedback) {
        // Pickup needs at least one location fix; until then only a toast is shown.
        if (driver == null) {
            Tool.toast("正在获取地址信息，请稍后...");
            return;
        }

        dialog = Tool.showProgressDialog(this, "正在获取我的行程信息，请稍后...");

        Log.i(TAG, "确认上车");
        // The first selected order's id goes into the path and all selected ids go into the orders
        // array of the body.
        String id = selectList.get(0).getId();
        JSONArray array = new JSONArray();
        for (OfficialcarOrderBean bean : selectList) {
            array.add(bean.getId());
        }
        String url = "/api/v1/driver/officialcarorders/" +
                id + "/comfirm_getin/";
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orders", array);

        // On success the reply is parsed as the new order list and initData rebuilds the screen
        // before the views below are adjusted.
        OKHttpManager.getInstance(mContext).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissDialog();
                dismiss();
                Gson gson = new Gson();
                Type type = new TypeToken<List<OfficialcarOrderBean>>() {
                }.getType();
                orderList = gson.fromJson(result, type);
                initData();
                Log.i(TAG, "确认上车成功");
                routeSearched = false;
                ToastUtils.showShort("乘客 " + " 已上车");
                boolean hasUnGetInOrder = false;
                // The first order still at status 40 becomes the shown one, so the next route goes
                // to that passenger's pickup point; for statuses [50, 40, 40] it is index 1.
                for (int i = 0; i < orderList.size(); i++) {
                    if (orderList.get(i).getOrder_status() == 40) {
                        hasUnGetInOrder = true;
                        // Shows the first order whose passenger still waits.
                        currentShowPosition = i;
                        break;
                    }

                }
                // With a passenger still waiting the pickup view stays. Otherwise index 0 is shown
                // with the arrive button visible, so the next location fix plans a route to a
                // destination.
                if (hasUnGetInOrder) {

                    routeSearched = false;
                    initBottomView(40);
                } else {
                    currentShowPosition = 0;
                    titleView.setTitle(getString(R.string.triping));
                    passengerList.setVisibility(View.GONE);
                    findViewById(R.id.commitDriving).setVisibility(View.GONE);
                    findViewById(R.id.commitArrive).setVisibility(View.VISIBLE);
                    titleView.setSelected(false);
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "确认上车失败");
                dismissDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * 确认结束行程
     */
    private void commitEndOrder() {
        // Ends every order of the trip in one request, with the first order's id replacing {pk} in
        // the path and all ids sent as orders.
        String url = "/api/v2/driver/officialcarorders/{pk}/order_end/"
                .replace("{pk}", orderList.get(0).getId());
        HashMap<String, Object> paramsMap = new HashMap<>();
        ArrayList<String> orderIds = new ArrayList<>();
        for (OfficialcarOrderBean officialcarOrderBean : orderList) {
            orderIds.add(officialcarOrderBean.getId());
        }
        paramsMap.put("orders", orderIds);
        OKHttpManager.getInstance(mContext).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // On success PayAndEvaluateActivity opens and this page finishes. The stored
                // running order and running marker are reset, and a NoOffTrackBean event is
                // posted.
                dismissDialog();
                dismiss();
                startNextActivity();
                Tool.commit("runningorder", "");
                Tool.commit("RUNNINGUI", "0");
                EventBusUtils.post(new NoOffTrackBean());
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "确认结束失败");
                dismissDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * 到达目的地
     */
    private void commitArrive(final List<OfficialcarOrderBean> selectList, String feedback) {
        // Mirrors comfirmDriving: it needs a fix, sends the first id in the path and all ids in
        // the body, and on success replaces orderList and reruns initData.
        if (driver == null) {
            Tool.toast("正在获取地址信息，请稍后...");
            return;
        }
        dialog = Tool.showProgressDialog(this, "正在获取我的行程信息，请稍后...");
        Log.i(TAG, "确认到达");
        String id = selectList.get(0).getId();
        JSONArray array = new JSONArray();
        for (OfficialcarOrderBean bean : selectList) {
            array.add(bean.getId());
        }
        String url = "/api/v2/driver/officialcarorders/{pk}/comfirm_arrive/"
                .replace("{pk}", id);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orders", array);
        // driver_feedback is always sent as an empty string.
        paramsMap.put("driver_feedback", "");

        OKHttpManager.getInstance(mContext).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissDialog();
                dismiss();
                Gson gson = new Gson();
                Type type = new TypeToken<List<OfficialcarOrderBean>>() {
                }.getType();
                orderList = gson.fromJson(result, type);
                initData();
                ToastUtils.showShort("乘客 " + " 到达目的地");
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "确认到达失败");
                dismissDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * Called by ChosePassengerPopup with the passengers the driver picked; isArrive selects an
     * arrival request, otherwise a pickup request is sent.
     */
    @Override
    public void passengerClick(boolean isArrive, List<OfficialcarOrderBean> selectList) {
        if (isArrive)
            inputPrice(selectList);
        else {

            comfirmDriving(selectList, "");
        }
    }

    /**
     * Hands the reply to the handler so the UI work in handleMessage runs on the main thread,
     * where the handler was created.
     */
    @Override
    public void onSuccess(int requestId, TransObject object) {
        sendHandler(requestId, object.getData());
    }

    private void sendHandler(int requestId, Object data) {
        Message msg = new Message();
        msg.what = requestId;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    @Override
    public void finish() {
        // Every way out of this page reports success to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onFail(int requestId, int code, String errorStr) {
        // Failure ids are shifted by 256 so they reach separate handler cases; for example, a
        // failed cancel 115 arrives as 371 and only toasts the error.
        sendHandler(requestId + 256, errorStr);
    }

    /**
     * Hands the current order list to PayAndEvaluateActivity under the same key, stops the
     * application's trace and closes this page.
     */
    protected void startNextActivity() {
        Intent intent = new Intent(this, PayAndEvaluateActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("carpoolorderlsit", orderList);
        intent.putExtras(bundle);
        startActivity(intent);
        mApplication.stopTrace();
        finish();
    }

    protected void getOrderDetails() {
    }

    /**
     * Stops the location client and unregisters its listener so no more fixes arrive, then turns
     * off the location layer and destroys the map view. It also unregisters the push receiver and
     * calls popActivity to pair the pushActivity in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(mBDLocationListener);
        }
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        mBaiduMap = null;
        unregisterReceiver(receiver);
        UHOODriverApplication.getInstance().popActivity(this);
    }

    /**
     * Map view lifecycle calls are forwarded here and in onPause as the Baidu map SDK requires.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
        UHOODriverApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    /**
     * Dismisses the progress dialog only when one is showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 画出地图路线
     *
     * @param location
     */
    public void updateLocateInMap(BDLocation location) {
        // set driver car location
        MyLocationData locData = new MyLocationData.Builder()
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .accuracy(location.getRadius()).direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        // Moves the location marker and stores the fix as loc, like the location listener but
        // without reapplying the follow config.
        mBaiduMap.setMyLocationData(locData);
        loc = new LatLng(location.getLatitude(), location.getLongitude());
        // Uses the same target rule as searchPlan, but this method never sets routeSearched. Every call
        // made while routeSearched is false starts a new search.
        if (!routeSearched) {
            List<PlanNode> nodes = new ArrayList<>();
            // A visible arrive button means the route aims at the shown order's destination, a
            // gone one at its pickup source; INVISIBLE adds no node.
            switch (findViewById(R.id.commitArrive).getVisibility()) {

                case View.VISIBLE: // 目的地坐标
                    // A zero latitude or longitude counts as a missing coordinate and adds no
                    // node.
                    if (orderList.get(currentShowPosition).getDestination_latitude() == 0 || orderList.get(currentShowPosition).getDestination_longitude() == 0) {

                    } else {
                        double destination_latitude = orderList.get(currentShowPosition).getDestination_latitude();
                        double destination_longitude = orderList.get(currentShowPosition).getDestination_longitude();
                        LatLng destination = new LatLng(destination_latitude, destination_longitude);
                        nodes.add(0, PlanNode.withLocation(destination));
                    }


                    break;
                case View.GONE:  // 源起地
                    if (orderList.get(currentShowPosition).getSource_latitude() == 0 || orderList.get(currentShowPosition).getSource_longitude() == 0) {

                    } else {
                        double source_latitude = orderList.get(currentShowPosition).getSource_latitude();
                        double source_longitude = orderList.get(currentShowPosition).getSource_longitude();
                        LatLng source = new LatLng(source_latitude, source_longitude);
                        nodes.add(PlanNode.withLocation(source));
                    }
                    break;


            }
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            options.from(PlanNode.withLocation(loc));
            // nodes holds at most one target here; with none, the method returns and the recentre
            // below is skipped too.
            if (nodes.size() > 1) {
                options.to(nodes.get(nodes.size() - 1));
            } else if (nodes.size() == 1) {
                options.to(nodes.get(0));
            } else {
                return;
            }
            routeSearch.drivingSearch(options);
        }

        if (isLocation) {
            isLocation = false;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(loc);
            mBaiduMap.animateMapStatus(u);
        }

    }

    @Override
    public void lookLinePlan(int position) {
        currentShowPosition = position;
        titleView.setSelected(!titleView.isSelected());
        if (orderList != null && orderList.size() > 1) {
            int status = 50;
            for (OfficialcarOrderBean officialcarOrderBean : orderList) {
                if (officialcarOrderBean.getOrder_status() == 40)
                    status = 40;
            }
            checkStatus(status);
        } else {
            checkStatus(orderList.get(0).getOrder_status());
        }
        // 如果已经定位到当前位置了
        if (loc != null) {
            routeSearched = false;
            searchPlan();
            if (isLocation) {
                isLocation = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(loc);
                mBaiduMap.animateMapStatus(u);
            }
        }

    }

    /**
     * Plans a driving route from loc to the shown order's pickup point or destination; loc must be
     * non-null, which the location listener and the row-click paths ensure before calling.
     */
    private void searchPlan() {  // 定位数据用到此处
        // routeSearched lets one route search through, then blocks further ones until it is cleared.
        // lookLinePlan, the destination row click and handler 118 set it back to false. It is set
        // before the target is checked, so a call that finds no usable target still blocks later
        // location fixes from searching.
        if (!routeSearched) {
            routeSearched = true;

            List<PlanNode> nodes = new ArrayList<>();

            // For example, once every passenger has boarded comfirmDriving shows the arrive
            // button, so the route targets the destination of the order at currentShowPosition.
            switch (findViewById(R.id.commitArrive).getVisibility()) {

                case View.VISIBLE: // 目的地坐标
                    // Coordinates equal to zero count as missing; the call then returns without a
                    // search but with the gate already closed.
                    if (orderList.get(currentShowPosition).getDestination_latitude() == 0 || orderList.get(currentShowPosition).getDestination_longitude() == 0) {

                    } else {
                        double destination_latitude = orderList.get(currentShowPosition).getDestination_latitude();
                        double destination_longitude = orderList.get(currentShowPosition).getDestination_longitude();
                        LatLng destination = new LatLng(destination_latitude, destination_longitude);
                        nodes.add(0, PlanNode.withLocation(destination));
                    }


                    break;
                case View.GONE:  // 源起地
                    if (orderList.get(currentShowPosition).getSource_latitude() == 0 || orderList.get(currentShowPosition).getSource_longitude() == 0) {

                    } else {
                        double source_latitude = orderList.get(currentShowPosition).getSource_latitude();
                        double source_longitude = orderList.get(currentShowPosition).getSource_longitude();
                        LatLng source = new LatLng(source_latitude, source_longitude);
                        nodes.add(PlanNode.withLocation(source));
                    }
                    break;


            }

            DrivingRoutePlanOption options = new DrivingRoutePlanOption();

            options.from(PlanNode.withLocation(loc));
            if (nodes.size() > 1) {

                options.to(nodes.get(nodes.size() - 1));
            } else if (nodes.size() == 1) {
                options.to(nodes.get(0));
            } else {

                return;
            }
            // The result arrives asynchronously in onGetDrivingRouteResult.
            routeSearch.drivingSearch(options);
        }
    }

    /**
     * Route overlay that only swaps the start and end markers for the car and destination
     * drawables; the rest comes from DrivingRouteOverlay.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_map_destination2);
        }
    }


}
