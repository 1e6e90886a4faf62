/*
 * Shows an official car trip in progress: a map that follows the driver with a driving route to
 * one order, and a list of the trip's orders that the title's right image shows or hides. The
 * orders arrive in the intent. initData reads their statuses to pick the title and which of the
 * commitDriving, commitArrive and commitComplete controls are visible. Each location fix stores
 * loc and calls searchPlan, which runs at most one route search per chosen order until
 * lookLinePlan picks an order again. The visibility of commitArrive decides whether the route goes
 * to the order's pickup point or its destination, and onGetDrivingRouteResult draws the result.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.DriverLocation;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.newtaxi.adpaters.MyOfficialCarTripAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.MyDrivingRouteOverlay;
import com.belsafen.uhoodriver.util.DrivingRouteOverlay;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公车行驶中界面
 */
public class OfficialCarDrivingActivity extends BaseActivity implements OnGetRoutePlanResultListener {
    @BindView(R.id.driving_title)
    TitleView drivingTitle;
    @BindView(R.id.drivingMap)
    MapView drivingMap;
    @BindView(R.id.iv_official_car_order_status)
    ImageView ivOfficialCarOrderStatus;
    @BindView(R.id.tv_official_car_order_status)
    TextView tvOfficialCarOrderStatus;
    @BindView(R.id.tv_official_car_order_status_remark)
    TextView tvOfficialCarOrderStatusRemark;
    @BindView(R.id.rv_official_car_order_list)
    RecyclerView rvOfficialCarOrderList;
    @BindView(R.id.sv_official_car_list)
    ScrollView svOfficialCarList;
    private BaiduMap mBaiduMap;
    /**
     * Orders of this trip, taken from the intent. Every route search indexes into it.
     */
    private ArrayList<OfficialcarOrderBean> orderList;
    /**
     * Follow mode applied on each fix. It replaces the NORMAL mode set in initMapView.
     */
    private MyLocationConfiguration followconfig;
    /**
     * Index of the order whose route is shown. It starts at 0, so the first fix routes to the
     * first order.
     */
    private int currentShowPosition = 0;
    /**
     * True once a search for the current order has started. It stops later fixes from starting
     * more searches.
     */
    private boolean routeSearched = false;
    private RoutePlanSearch routeSearch;
    /**
     * The latest fix and the start point of every route search. It is null until the first fix.
     */
    private LatLng loc;
    private boolean isLocation = false;
    private LocationClient locationClient;
    private DriverLocation driver;
    private List<DriverLocation> driverLoc = new ArrayList<>();
    private MyOfficialCarTripAdapter myOfficialCarTripAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_car_driving);
        ButterKnife.bind(this);
        // The route search and its listener are set up before initData, whose location start can
        // lead to searchPlan.
        routeSearch = RoutePlanSearch.newInstance();
        // 注册此事件监听器
        routeSearch.setOnGetRoutePlanResultListener(this);
        initMapView();
        initTitleView();

        // The intent must carry extras holding this list, because initData calls orderList.size()
        // on it with no null check.
        orderList = getIntent().getExtras().getParcelableArrayList("carpoolorderlsit");
        // Runs after orderList is read, since initViews hands the list to the adapter.
        initViews();
        initData();
    }

    private void initViews() {
        myOfficialCarTripAdapter = new MyOfficialCarTripAdapter(this);
        myOfficialCarTripAdapter.setDataList(orderList);
        rvOfficialCarOrderList.setLayoutManager(new LinearLayoutManager(this));
        rvOfficialCarOrderList.setAdapter(myOfficialCarTripAdapter);
    }

    /**
     * Picks the screen state from all order statuses and then starts location updates, which rely
     * on that state.
     */
    private void initData() {
        boolean hasUnGetInOrder = false;
        boolean isCanComplete=true;
        for (int i = 0; i < orderList.size(); i++) {
            // A status of 40 wins over every other: the scan stops and the pickup state is shown
            // even if a 50 came earlier.
            if (orderList.get(i).getOrder_status()==40) {
                hasUnGetInOrder=true;
                //仍然有乘客没上车
                isCanComplete=false;
                break;
            }
            // Any 50 keeps the completion controls hidden, but the scan goes on looking for a 40.
            if (orderList.get(i).getOrder_status()==50){
                isCanComplete = false;
            }
        }
        // Example: statuses 50 and 60 take the else branch with commitArrive visible, and
        // isCanComplete stays false.
        if (hasUnGetInOrder) {
            initBottomView(40);
        } else {
            drivingTitle.setTitle(getString(R.string.triping));
            findViewById(R.id.commitDriving).setVisibility(View.GONE);
            findViewById(R.id.commitArrive).setVisibility(View.VISIBLE);
            drivingTitle.setSelected(false);
            initBottomView(50);
        }
        // Example: statuses 60 and 60, or an empty list, leave isCanComplete true. commitArrive is
        // hidden again and only commitComplete shows, so searchPlan then routes to the pickup
        // point.
        if (isCanComplete){
            drivingTitle.setTitle("已送达");
            findViewById(R.id.commitDriving).setVisibility(View.GONE);
            findViewById(R.id.commitArrive).setVisibility(View.GONE);
            findViewById(R.id.commitComplete).setVisibility(View.VISIBLE);
            drivingTitle.setSelected(false);
            initBottomView(55);
        }

        // Location starts last, so the first fix sees the final visibility of commitArrive.
        initLocation();
    }

    private void initTitleView() {
        drivingTitle.setTitleClickListener(new TitleView.TitleClickListener() {
            @Override
            public void onClick(String action) {
                switch (action) {
                    case "image_left":
                        finish();
                        break;
                    case "image_right":
                        // The title's selected state tracks whether the order list is shown.
                        drivingTitle.setSelected(!drivingTitle.isSelected());
                        if (drivingTitle.isSelected()){
                            rvOfficialCarOrderList.setVisibility(View.VISIBLE);
                        }else {
                            rvOfficialCarOrderList.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only 40, 50 and 55 change anything; any other status leaves the views as they are.
     */
    private void initBottomView(int status) {
        switch (status) {
            case 40:
                //接驾中
                drivingTitle.setTitle(getString(R.string.driving));
                findViewById(R.id.commitArrive).setVisibility(View.GONE);
                break;
            case 50:
                drivingTitle.setTitle(getString(R.string.triping));
                findViewById(R.id.commitArrive).setVisibility(View.VISIBLE);

                break;
            case 55:
                findViewById(R.id.commitComplete).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initMapView() {
        // Turns on the my-location layer in NORMAL mode at zoom 16. The map begins to follow the
        // driver only when the first fix switches to followconfig.
        drivingMap.showZoomControls(false);
        drivingMap.showScaleControl(false);
        mBaiduMap = drivingMap.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
    }

    /**
     * Clears routeSearched so a new search runs for the chosen order. Nothing is searched until a first
     * fix has set loc.
     */
    public void lookLinePlan(int position) {
        // Set before the search, so searchPlan reads the newly chosen order.
        currentShowPosition = position;
        drivingTitle.setSelected(!drivingTitle.isSelected());
        if (loc != null) {
            routeSearched = false;
            searchPlan();
            if (isLocation) {
                isLocation = false;
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(loc);
                mBaiduMap.animateMapStatus(update);
            }
        }
    }

    private void initLocation() {
        followconfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(Tool.getRunningOption());
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes can arrive after the screen starts finishing or after its map is gone, so
                // those fixes are ignored.
                if (location != null && drivingMap != null && !isFinishing()) {
                    driver = new DriverLocation();
                    driver.setDriver_direction(location.getDirection());
                    driver.setDriver_latitude(location.getLatitude());
                    driver.setDriver_longitude(location.getLongitude());
                    driverLoc.add(driver);
                    // The radius and direction of the fix go into the location layer together with
                    // its position.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(location.getDirection())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                    mBaiduMap.setMyLocationConfigeration(followconfig);
                    loc = new LatLng(location.getLatitude(), location.getLongitude());
                    // Called on every fix, but it searches only while routeSearched is false:
                    // after the first fix and after each lookLinePlan.
                    searchPlan();
                    if (isLocation) {
                        isLocation = false;
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(loc);
                        mBaiduMap.animateMapStatus(update);
                    }
                }

            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
        // start begins the client, and requestLocation asks for a fix right away.
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * The visibility of commitArrive picks the target. GONE routes to the pickup point of the
     * current order, and VISIBLE routes to its destination. A coordinate of 0 drops the target,
     * and with no target the method returns. routeSearched stays true in that case, so no retry happens
     * until lookLinePlan. With no order at currentShowPosition nothing is searched.
     */
    private void searchPlan() {
        if (!routeSearched && currentShowPosition < orderList.size()) {

            routeSearched = true;
            List<PlanNode> nodes = new ArrayList<>();
            // Any visibility other than GONE or VISIBLE adds no node, so the method returns below
            // without searching.
            switch (findViewById(R.id.commitArrive).getVisibility()) {
                case View.GONE:
                    if (orderList.get(currentShowPosition).getSource_latitude() != 0 && orderList.get(currentShowPosition).getSource_longitude() != 0) {
                        double latitude = orderList.get(currentShowPosition).getSource_latitude();
                        double longitude = orderList.get(currentShowPosition).getSource_longitude();
                        LatLng end = new LatLng(latitude, longitude);
                        nodes.add(PlanNode.withLocation(end));

                    }
                    break;
                case View.VISIBLE:
                    if (orderList.get(currentShowPosition).getDestination_latitude() != 0 && orderList.get(currentShowPosition).getDestination_longitude() != 0) {
                        double latitude = orderList.get(currentShowPosition).getDestination_latitude();
                        double longitude = orderList.get(currentShowPosition).getDestination_longitude();
                        LatLng end = new LatLng(latitude, longitude);
                        nodes.add(0, PlanNode.withLocation(end));
                    }
                    break;
            }
            DrivingRoutePlanOption options = new DrivingRoutePlanOption();
            // The route always starts at the latest fix.
            options.from(PlanNode.withLocation(loc));
            if (nodes.size() > 1) {
                options.to(nodes.get(nodes.size() - 1));
            } else if (nodes.size() == 1) {
                options.to(nodes.get(0));
            } else {
                return;
            }
            // The answer arrives later, in onGetDrivingRouteResult.
            routeSearch.drivingSearch(options);
        }
    }


    /**
     * Only driving searches are issued here, so this callback and the other non-driving ones have
     * nothing to handle.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null result or any error code shows a toast and leaves the map unchanged.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未找到结果");
            return;
        }
        // Clearing first removes the route drawn for the previous order.
        mBaiduMap.clear();
        DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
        // The overlay handles taps on the markers of its route.
        mBaiduMap.setOnMarkerClickListener(overlay);
        // Only the first route line of the result is drawn.
        overlay.setData(drivingRouteResult.getRouteLines().get(0));
        overlay.addToMap();
        // Moves and zooms the map so the whole route fits on screen.
        overlay.zoomToSpan();
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so no more fixes reach the listener, then frees the route search
        // and the map view.
        locationClient.stop();
        routeSearch.destroy();
        drivingMap.onDestroy();
    }

}
