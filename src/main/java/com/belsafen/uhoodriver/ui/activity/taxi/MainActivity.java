/*
 * The driver's home screen shows a Baidu map that follows the driver's position, draws passenger
 * order markers, and switches one bottom button between start-work, off-work and view-order
 * states. A LocationClient feeds each fix into the `location` and `driver` fields and re-centres
 * the map. `getRunningOrders`, called on resume and on a sticky NoOffTrackBean event, reads the
 * server's running order and stores its ids through Tool for the other requests. OKHTTPUtil
 * results reach a Handler keyed by request id, and push broadcasts add or remove markers in maps
 * keyed by master id. The map and location are set up only once location permission is granted,
 * either in onCreate or when the permission screen returns.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.DriverLocation;
import com.belsafen.uhoodriver.entity.NoOffTrackBean;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;
import com.belsafen.uhoodriver.entity.PushEntity;
import com.belsafen.uhoodriver.service.IntentWrapper;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.AboutActivity;
import com.belsafen.uhoodriver.ui.activity.CommentActivity;
import com.belsafen.uhoodriver.ui.activity.LicensePlateActivity;
import com.belsafen.uhoodriver.ui.activity.LoginActivity;
import com.belsafen.uhoodriver.ui.activity.MyInfoNewActivity;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.activity.PriceRuleActivity;
import com.belsafen.uhoodriver.ui.activity.SetNotKillActivity;
import com.belsafen.uhoodriver.ui.activity.WalletActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.LocationBean;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.ui.view.TwoButtonDialog;
import com.belsafen.uhoodriver.ui.view.popup.ReservationPopup2;
import com.belsafen.uhoodriver.util.EventBusUtils;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.belsafen.uhoopublic.view.TitleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.sophix.SophixManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements four callbacks: title-bar clicks, OKHTTPUtil results that are forwarded into the
 * handler, geocoder results from the map-centre search, and the reservation callback from
 * ReservationPopup2.
 */
public class MainActivity extends BaseActivity implements TitleView.TitleClickListener, OKHTTPUtil
        .OKHTTPResponseListener,
        OnGetGeoCoderResultListener, ReservationPopup2.ReservationListener2 {

    public final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code for PermissionsActivity; onActivityResult initialises the map and location when
     * this request comes back with RESULT_CANCELED.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Request code for LicensePlateActivity; a RESULT_OK reply switches the bottom button to its
     * off-work text.
     */
    private static final int STARTWORK = 0x111;
    // 定位权限
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
            .ACCESS_COARSE_LOCATION};
    private DrawerLayout drawer;
    private RelativeLayout slideView;
    private TitleView titleView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView companyView;
    private TextView driverTypeView;
    private PermissionsChecker mPermissionsChecker;

    private ProgressDialog dialog = null;
    private MapView bmapView;
    private BaiduMap mBaiduMap;
    /**
     * Most recent fix from the location listener, null until the first one arrives; canvasMarker
     * and the passenger popup read it.
     */
    private BDLocation location = null;
    private RelativeLayout mainIconLayout;
    private GeoCoder mSearch = null;

    /**
     * Marker icons shared by canvasMarker and pushReceiver: type 1 orders use the person icon,
     * types 2 and 3 the reservation icon; both are recycled in onDestroy.
     */
    private BitmapDescriptor orderType1 = BitmapDescriptorFactory.fromResource(R.drawable.icon_list_person);
    private BitmapDescriptor orderType2 = BitmapDescriptorFactory.fromResource(R.drawable.icon_list_reservation);

    private LocationClient locationClient;
    /**
     * Every fix is appended here as a DriverLocation; onCreate starts it empty again.
     */
    private List<DriverLocation> driverLoc = new ArrayList<>();
    /**
     * The DriverLocation built from the latest fix; updateLocation reads it, so that method needs
     * at least one fix first.
     */
    private DriverLocation driver;
    /**
     * While true, each fix re-centres the map at zoom 18; the locate button sets it back to true.
     */
    private boolean isLocate = true;
    /**
     * Track points for getUploadLocation; emptied when the server reports no running order and in
     * onDestroy.
     */
    ArrayList<LocationBean> mList = new ArrayList<>();
    /**
     * Created on the main thread, so the handler runs its cases on the UI thread. `what` is a
     * request id on success or the id plus 0x100 on failure, and `arg1` is 1 or the error number
     * (see sendHandler).
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @SuppressLint("ResourceAsColor")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Hides any progress dialog, then logs out only when arg1 is 10; any other value
                // shows a retry toast.
                case 389:
                    dismiss();
                    if (msg.arg1 == 10) {
                        logout();
                    } else {
                        Tool.toast("退出登录失败，请重新");
                    }
                    break;
                // Records the off-work state in the stored working_status so initWorkStatus
                // restores it later, then shows the check-work image and the start-work text
                // again.
                case 103:
                    //下班
                    Tool.commit("working_status", "0");
                    Tool.toast("您已经下班了...");
                    main_checkWork.setVisibility(View.VISIBLE);
                    main_startWork.setText(R.string.startWork);
                    break;
                // A success carries a passenger list to draw; if obj is a String (or drawing
                // throws), the catch shows it as a message instead.
                case 105:
                    try {
                        List<SurroundPassenger> obj = (List<SurroundPassenger>) msg.obj;
                        canvasMarker(obj);
                    } catch (Exception e) {
                        Tool.toast((String) msg.obj);
                    }
                    break;
                // The popup opens only when a location fix exists and the passenger has at least
                // one order. Otherwise the master id is dropped from `overlays` and a toast says
                // the order is empty or cancelled; exceptions are swallowed.
                case 114:
                    //周围乘客
                    try {
                        SurroundPassenger sp = (SurroundPassenger) msg.obj;
                        if (location != null && sp.getOrder_lists() != null && sp.getOrder_lists().size() > 0) {
                            ReservationPopup2 popup = new ReservationPopup2(MainActivity.this, android.R.style
                                    .Theme_Translucent_NoTitleBar);
                            popup.initData(sp, location);
                            popup.setReservationListener(MainActivity.this);
                            popup.show();
                        } else {
                            overlays.remove(sp.getMaster_id());
                            Tool.toast("该订单为空或已取消");
                        }
                    } catch (Exception e) {
                    }
                    break;
                // Only order_status 3 or 4 changes the UI: the button shows the view-order text
                // and keeps the JSON in its tag. Other statuses leave the screen as it is.
                case 112: {
                    //查询实时订单
                    JSONObject json = ((JSONObject) msg.obj);
                    if (json != null) {
                        switch (json.getIntValue("order_status")) {
                            case 3:
                            case 4:
                                main_checkWork.setVisibility(View.INVISIBLE);
                                main_startWork.setText(R.string.lookInfo);
                                main_startWork.setTag(json);
                                break;
                        }
                    }

                    break;
                }
                // Stops location updates.
                case 360:
                    locationClient.stop();
                    break;
                case 359:
                    Tool.toast((String) msg.obj);
                    break;
                // Always logs out, whatever arg1 holds.
                case 133:
                    dismiss();
                    logout();
                    break;
                // These cases only show the error text; for example, a failed request 105 arrives
                // as 105 + 0x100 = 361.
                case 368:
                case 361:
                    Tool.toast((String) msg.obj);
                    break;
                case 370:
                    Tool.toast((String) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 根据返回的周围乘客列表画出标注
     *
     * @param obj
     */
    protected void canvasMarker(List<SurroundPassenger> obj) {
        if (obj != null) {
            for (String key : searchOverlays.keySet()) {
                Overlay overlay = searchOverlays.get(key);
                if (overlay != null)
                    overlay.remove();
            }
            searchOverlays.clear();
            mBaiduMap.clear();
            // Rebuilds the blue location dot from the last fix, since the clear above removed it.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            for (int i = 0; i < obj.size(); i++) {
                if (obj.get(i) != null && obj.get(i).getOrder_lists() != null) {
                    for (int j = 0; j < obj.get(i).getOrder_lists().size(); j++) {
                        if (obj.get(i).getOrder_lists().get(j).getStart_location() != null) {
                            double[] coordinates = obj.get(i).getOrder_lists().get(j)
                                    .getStart_location().getCoordinates();
                            // Start coordinates come as [longitude, latitude], so the order is
                            // swapped; [116.4, 39.9] becomes LatLng(39.9, 116.4).
                            LatLng latLng = new LatLng(coordinates[1], coordinates[0]);
                            OverlayOptions overlayOptions = null;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("master_id", obj.get(i).getMaster_id());
                            // Order types other than 1, 2 and 3 leave overlayOptions null and get
                            // no marker.
                            switch (obj.get(i).getOrder_type()) {
                                case 1:
                                    overlayOptions = new MarkerOptions().position(latLng).icon(orderType1).zIndex(9)
                                            .period(3).extraInfo(bundle);
                                    break;
                                case 2:
                                case 3:
                                    overlayOptions = new MarkerOptions().position(latLng).icon(orderType2).zIndex(9)
                                            .period(3).extraInfo(bundle);
                                    break;
                            }
                            if (overlayOptions != null) {
                                searchOverlays.put(obj.get(i).getMaster_id(), mBaiduMap.addOverlay(overlayOptions));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both views are looked up in onStart and shared by the handler, initWorkStatus,
     * getRunningOrders and the click handler; the button's text decides what a tap on it does.
     */
    private ImageView main_checkWork;
    private TextView main_startWork;

    /**
     * Uploads track points for the current official-car order whose id is stored as offid, and
     * does nothing when there is none. For an offid of "42" the path becomes
     * /api/v1/driver/officialcarorders/42/upload_location/. The server's reply is ignored.
     */
    public void getUploadLocation(ArrayList<LocationBean> mList) {
        if (!TextUtils.isEmpty(Tool.getValue("offid"))) {
            String url = "/api/v1/driver/officialcarorders/{pk}/upload_location/";
            url = url.replace("{pk}", Tool.getValue("offid"));
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("points", mList);
            OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsynAuth(url, 1, paramsMap,
                    new OKHttpManager.ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {
                }

                @Override
                public void onReqFailed(String code, String errorMsg) {
                }
            });
        }
    }


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Bugly is initialised before Beta.checkUpgrade at the end of this method, which relies on
        // it.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Keeps the display on while this screen exists; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initGPS();
        EventBusUtils.register(this);
        // Resets the RUNNINGUI flag that the location listener reads.
        Tool.commit("RUNNINGUI", "0");
        // "re_login" broadcasts close this screen, and "action_jpush" broadcasts carry order
        // pushes; both receivers are unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter("re_login"));
        registerReceiver(pushReceiver, new IntentFilter("action_jpush"));
        driverLoc = new ArrayList<>();
        // 初始化抽屉布局
        initTitleView();
        initDrawerView();
        mainIconLayout = super.findViewById(R.id.mainIconLayout);
        mPermissionsChecker = new PermissionsChecker(this);
        // The map and location client are created only when no listed permission is missing, so
        // mBaiduMap and locationClient stay null until then.
        if (!(mPermissionsChecker.lacksPermissions(PERMISSIONS))) {
            initMapView();
            initLocation();
            Tool.commit("isTracing", "1");
        }
        Beta.checkUpgrade(false, false);
    }

    /**
     * Sticky delivery means an event posted before registration is still received. Each event
     * re-queries the running order on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCarTripEvent(NoOffTrackBean mBean) {
        getRunningOrders();
    }


    @Override
    protected void onStart() {
        super.onStart();
        main_checkWork = super.findViewById(R.id.main_checkWork);
        main_startWork = super.findViewById(R.id.main_startWork);
        initWorkStatus();
        if (pushList == null) {
            pushList = new HashMap<>();
            overlays = new HashMap<>();
            searchOverlays = new HashMap<>();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        mApplication.pushActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
        bmapView.onResume();
        // After a hot-fix patch has been applied, a dialog that cannot be cancelled asks for a
        // restart. Confirming clears the flag first, so the dialog will not come back, then kills
        // the process through Sophix.
        if (Tool.getBooleanValue("needRestart")) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle("更新完毕").setMessage("补丁修复完毕，需要重启客户端").hideCancelBtn().setCancelable(false).setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {

                @Override
                public void onPositiveClick(View v) {
                    Tool.commit("needRestart", false);
                    SophixManager.getInstance().killProcessSafely();
                }

                @Override
                public void onNegativeClick(View v) {
                }
            }).show();
        }

        // The running order is queried on every resume, so returning from any screen refreshes the
        // button and the trace state.
        getRunningOrders();

    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * A stored working_status of "" or "0" means off work and "1" means on work; any other value
     * leaves the views unchanged. Both branches end by hiding both views, so the button only
     * becomes visible again when getRunningOrders finds a running order.
     */
    private void initWorkStatus() {
        String workStatus = Tool.getValue("working_status");
        if (workStatus.equals("") || workStatus.equals("0")) {
            //下班
            main_checkWork.setVisibility(View.VISIBLE);
            main_startWork.setText(R.string.startWork);
            main_checkWork.setVisibility(View.GONE);
            main_startWork.setVisibility(View.GONE);
        } else {
            if (workStatus.equals("1")) {
                //上班
                main_checkWork.setVisibility(View.GONE);
                main_startWork.setText(R.string.afterwork);
                main_checkWork.setVisibility(View.GONE);
                main_startWork.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 查询正在执行的订单
     */
    private void getRunningOrders() {
        Log.i(TAG, "查询正在跑的订单");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/driver/auths/running_order/", 0, paramsMap,
                new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Log.i(TAG, "查询正在跑的订单成功");
                if (TextUtils.isEmpty(result)){
                    Log.i(TAG, "没有正在跑的订单");
                    stopTrace();
                    isType = 0;
                    Tool.commit("runningorder", "");
                    main_startWork.setVisibility(View.GONE);
                    if (mList != null && mList.size()>0) {
                        mList.clear();
                    }
                }else {
                    // fastjson parses the body into order beans; the raw body is also stored as
                    // runningorder further down.
                    runningOrderList = (ArrayList<OfficialcarOrderBean>) JSON.parseArray(result, OfficialcarOrderBean
                            .class);
                    if (runningOrderList == null || runningOrderList.size() == 0) {
                        Log.i(TAG, "没有正在跑的订单");
                        stopTrace();
                        isType = 0;
                        Tool.commit("runningorder", "");
                        main_startWork.setVisibility(View.GONE);
                        if (mList != null && mList.size() > 0) {
                            mList.clear();
                        }
                    } else {
                        OfficialcarOrderBean orderBean = runningOrderList.get(0);
                        if (orderBean != null) {
                            // offid is what getUploadLocation uses. isType becomes 1 only when the
                            // order has an id.
                            if (!TextUtils.isEmpty(orderBean.getId())) {
                                Tool.commit("offid", orderBean.getId());
                                isType = 1;
                            }
                            OfficialcarVechiclesBean vehicle_vo = orderBean.getVehicle_vo();
                            if (vehicle_vo != null){
                                // car_id is stored only when the vehicle and its id are present.
                                // Otherwise the car_id left from earlier is kept, and both the
                                // trace start and cancleVehicle use it.
                                if (!TextUtils.isEmpty(vehicle_vo.getId())){
                                    Tool.commit("car_id",vehicle_vo.getId());
                                }
                            }
                        }
                        main_checkWork.setVisibility(View.INVISIBLE);
                        main_startWork.setVisibility(View.VISIBLE);
                        // The trace is started only when the application reports isTrace, and it
                        // is set up with the stored car_id.
                        if (mApplication.isTrace()) {
                            mApplication.initBaiduTrace(Tool.getValue("car_id"));
                            mApplication.startTrace();
                        }
                        main_startWork.setText(R.string.lookInfo);
                        Tool.commit("runningorder",result);
                    }
                }
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "查询正在跑的订单失败");
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * 初始化抽屉布局
     */
    @SuppressLint("NewApi")
    private void initDrawerView() {
        drawer = findViewById(R.id.drawerLayout);
        slideView = findViewById(R.id.slideView);
        avatarView = findViewById(R.id.main_avatar);
        nameView = findViewById(R.id.main_user_name);
        companyView = findViewById(R.id.main_company);
        driverTypeView = findViewById(R.id.main_phone);
        nameView.setText(Tool.getValue("real_name"));
        companyView.setText(Tool.getValue("company_name"));
        driverTypeView.setText(R.string.taxi_driver_text);
        setViewVisible(findViewById(R.id.main_userInfo), View.VISIBLE);
        setViewVisible(findViewById(R.id.main_repair_reported), View.VISIBLE);
        setViewVisible(findViewById(R.id.main_repair_order_list), View.VISIBLE);
        setViewVisible(findViewById(R.id.main_cost_management), View.VISIBLE);
        setViewVisible(findViewById(R.id.main_cost_list_line), View.VISIBLE);

        ImageLoader.getInstance().displayImage(Tool.getValue("driver_avatar"), avatarView, Tool.getCircleOptions(R
                .drawable
                .default_avatar));
        getDeviceInfo();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleView() {
        titleView = super.findViewById(R.id.main_title);
        titleView.getTitle().setTextColor(getResources().getColor(R.color.white));
        bmapView = super.findViewById(R.id.bmapView);
        titleView.setTitleClickListener(this);
    }

    /**
     * 初始化地图
     */
    private void initMapView() {
        // 隐藏缩放控件
        bmapView.showZoomControls(false);
        bmapView.showScaleControl(false);// 是否显示比例尺控件

        //获取地图控制器
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 定位图标
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, null));
        // 初始化地址转換 指定处理的监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().rotate(0).zoom(18).build()));

        // When the driver finishes moving the map, the centre icon bounces 30 px up over 500 ms
        // (without fillAfter it snaps back) and the new centre is reverse-geocoded.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
                animation.setDuration(500);
                mainIconLayout.startAnimation(animation);
                // 对地图中心点做反地理编码
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }

            public void onMapStatusChange(MapStatus mapStatus) {
            }

            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }
        });

        // Returns false, so marker taps are not consumed here and the map's default handling runs.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationClient.setLocOption(Tool.getNewOption(10000));
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // A null fix is ignored and none of the fields change.
                    if (location == null) {
                        return;
                    }
                    try {
                        MainActivity.this.location = location;
                        final LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                        if (driverLoc.size() % 4 == 0) {
                        }
                        driver = new DriverLocation();
                        driver.setDriver_direction(location.getDirection());
                        driver.setDriver_latitude(location.getLatitude());
                        driver.setDriver_longitude(location.getLongitude());
                        // The address is set only when the fix has a non-empty one, so
                        // updateLocation sends location_name only in that case.
                        if (location.getAddrStr() != null && !TextUtils.isEmpty(location.getAddrStr())) {
                            driver.setDriver_location(location.getAddrStr());
                        }
                        driverLoc.add(driver);
                        String isUI = Tool.getValue("RUNNINGUI");
                        if (!"1".equals(isUI)) {
                        }
                        // 设置定位数据, 只有先允许定位图层后设置数据才会生效，参照 http://developer.baidu.com/map/android-mc
                        final MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(location.getDirection()).latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        // The map is updated through runOnUiThread, which runs the code at once if
                        // already on the UI thread. The null check covers a fix that arrives after
                        // onDestroy has cleared mBaiduMap.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mBaiduMap != null) {
                                    mBaiduMap.setMyLocationData(locData);
                                    // 更新地图为当前位置
                                    if (isLocate && loc != null && 0.0 != loc.latitude && 0.0 != loc.longitude) {
                                        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(new
                                                        MapStatus.Builder()
                                                .rotate(0).zoom(18).target(loc).build());
                                        if (statusUpdate == null) {
                                            return;
                                        }
                                        try {
                                            mBaiduMap.animateMapStatus(statusUpdate);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    if (mainIconLayout != null) {
                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                                                .icon_map_car);
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                                mainIconLayout.getLayoutParams();
                                        // The bottom margin equals the car bitmap's height, for
                                        // example 48 px for a 48 px icon, which lifts the centre
                                        // icon so its base sits on the map centre.
                                        params.setMargins(0, 0, 0, bitmap.getHeight());
                                        mainIconLayout.setLayoutParams(params);
                                        mainIconLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectHotSpotMessage(String arg0, int arg1) {
                }

            });
            locationClient.start();
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * Performs the same map update as the listener but on the caller's thread. It pans with
     * newLatLng, so zoom and rotation are kept. mBaiduMap and mainIconLayout must both be
     * non-null, and there is no check for zero coordinates.
     */
    public void updateLocateInMap(BDLocation location) {
        final LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
        // 设置定位数据, 只有先允许定位图层后设置数据才会生效，参照 http://developer.baidu.com/map/android-mc
        final MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        // 更新地图为当前位置
        if (isLocate) {
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(loc);
            mBaiduMap.animateMapStatus(statusUpdate);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_car);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainIconLayout.getLayoutParams();
        params.setMargins(0, 0, 0, bitmap.getHeight());
        mainIconLayout.setLayoutParams(params);
        mainIconLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 周围的乘客
     *
     * @param loc 当前位置
     */
    private void getSurroundPassengers(LatLng loc) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    // 反地理编码
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.getLocation() == null) {
        }
    }

    @Override
    public void onClick(final String event) {
        switch (event) {
            case "text_right":
            case "image_right":
                startActivity(new Intent(this, DriverTripActivity.class));
                break;
            case "image_left":
                drawer.openDrawer(slideView);
                break;
            default:
                break;
        }
    }

    /**
     * Every drawer item first closes the drawer, then opens the matching screen.
     */
    public void click(final View v) {
        drawer.closeDrawer(slideView);
        switch (v.getId()) {
            case R.id.main_userInfo:
                startActivity(new Intent(this, MyInfoNewActivity.class));
                break;
            case R.id.main_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.main_repair_reported:
                startActivity(new Intent(this, RepairReportedActivity.class));
                break;
            case R.id.main_repair_order_list:
                startActivity(new Intent(this, RepairOrderListActivity.class));
                break;
            case R.id.main_cost_management:
                startActivity(new Intent(this, CostManagementActivity.class));
                break;
            case R.id.main_setnotkill:
                startAnimActivity(SetNotKillActivity.class);
                break;
            case R.id.main_comment:
                startActivity(new Intent(this, CommentActivity.class));
                break;
            case R.id.main_startWork:
                // What the button does depends on its current state. While the check-work image is
                // visible, it picks a vehicle to start work. Otherwise its text chooses between
                // going off work and viewing the running order.
                if (main_checkWork.isShown()) {
                    Intent intent = new Intent(this, LicensePlateActivity.class);
                    startActivityForResult(intent, STARTWORK);
                } else {
                    if (main_startWork.getText().toString().trim().equals(getString(R.string.afterwork))) {
                        cancleVehicle();
                    } else {
                        if (main_startWork.getText().toString().trim().equals(getString(R.string.lookInfo))) {
                            Intent intent = new Intent(this, DrivingActivity.class);
                            // The running orders are passed only once getRunningOrders has filled
                            // them; the key is spelled "carpoolorderlsit", and the receiving
                            // screen must use the same spelling.
                            if (intent != null && runningOrderList != null) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("carpoolorderlsit", runningOrderList);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
            case R.id.main_loc:
                // locationClient is created only once permissions were granted, so this relies on
                // initLocation having run.
                isLocate = true;
                locationClient.start();
                locationClient.requestLocation();
                break;
            case R.id.main_logout:
                TwoButtonDialog dialog = new TwoButtonDialog(this, "确认注销", "退出示例出行司机端后，您将收不到来自示例出行的消息", "取消",
                        "退出") {

                    @Override
                    public void confirm() {
                        driverLogout();

                    }

                    @Override
                    public void cancel() {
                    }
                };
                break;
            case R.id.main_wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.main_feeGuide:
                startActivity(new Intent(this, PriceRuleActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to the application, which owns the trace.
     */
    public void stopTrace(){

        mApplication.stopTrace();
    }

    /**
     * The token is read into the header before Tool.clear() wipes the stored values. The login
     * screen opens immediately without waiting for the server, and the callbacks only show a
     * toast.
     */
    public void driverLogout() {
        if (locationClient != null)
            locationClient.stop();
        mApplication.stopTrace();
        Log.i(TAG, "用户注销");
        HashMap<String, String> headParams = new HashMap<String, String>();
        headParams.put("authorization", Tool.getValue("token"));
        Tool.clear();
        OKHttpManager.getInstance(mContext).requestAsyn("/api/v1/driver/auths/logout/", 1, null, headParams,
                new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Log.i(TAG, "注销成功");
                ToastUtils.showShort("注销成功");
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "注销失败");
                ToastUtils.showShort(errorMsg);
            }
        });
        Tool.clear();
        startActivity(new Intent(mActivity, LoginActivity.class));
        finish();
    }


    /**
     * Releases the stored car_id on the server; only a successful reply switches the screen to the
     * off-work state.
     */
    private void cancleVehicle() {
        Log.i(TAG, "取消公务车");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vehicle_id", Tool.getValue("car_id"));
        OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/driver/auths/cancel_vehicle/", 1, paramsMap,
                new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Log.i(TAG, "取消务车成功");
                Tool.commit("working_status", "0");
                ToastUtils.showShort("您已经下班了...");
                main_checkWork.setVisibility(View.VISIBLE);
                main_startWork.setText(R.string.startWork);
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "取消公务车失败");
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE
                && resultCode == Activity.RESULT_CANCELED) {
            initMapView();
            initLocation();
            Tool.commit("isTracing", "1");
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == STARTWORK) {
                //上班
                main_checkWork.setVisibility(View.GONE);
                main_startWork.setText(R.string.afterwork);
            }
        }
    }

    @Override
    public void onSuccess(int requestId, TransObject object) {
        sendHandler(requestId, 1, object.getData());
    }

    /**
     * Posting through the handler moves OKHTTP callbacks onto the UI thread, whatever thread they
     * arrive on.
     */
    private void sendHandler(int what, int isSuccess, Object obj) {
        // 抽取handler
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = isSuccess;
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(int requestId, int errorNo, String errorStr) {
        sendHandler(requestId + 0x100, errorNo, errorStr);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 退出登录
     */
    protected void logout() {
        Tool.clear();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    protected void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs only while a token is stored, and reads the `driver` field, so at least one fix must
     * have arrived. Numbers are sent as strings, and location_name is omitted when the address is
     * empty.
     */
    protected void updateLocation() {
        if (!TextUtils.isEmpty(Tool.getValue("token"))) {
            Log.i(TAG, "上传司机定位");
            HashMap<String, String> headParams = new HashMap<String, String>();
            headParams.put("authorization", Tool.getValue("token"));
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("longitude", driver.getDriver_longitude()+"");
            paramsMap.put("latitude", driver.getDriver_latitude()+"");
            paramsMap.put("direction", driver.getDriver_direction()+"");
            if (!TextUtils.isEmpty(driver.getDriver_location()))
            paramsMap.put("location_name", driver.getDriver_location());
            OKHttpManager.getInstance(mContext).requestAsyn("/api/v1/driver/officialcarlocations/upload_location/", 1,
                    paramsMap, headParams, new OKHttpManager.ReqCallBack<String>() {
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    @Override
    public void onBackPressed() {
        if (firstTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Tool.toast("再按一次退出程序");
        }
        firstTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.popActivity(this);
        if (locationClient != null)
            locationClient.stop();
        EventBusUtils.unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (bmapView != null)
            bmapView.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (pushReceiver != null) {
            unregisterReceiver(pushReceiver);
        }
        if (orderType1 != null) {
            orderType1.recycle();
        }
        if (orderType2 != null) {
            orderType2.recycle();
        }
    }

    private long firstTime = 0;
    /**
     * Pushed order entities by master id; removed on cancel_order pushes and on reservation.
     */
    private Map<String, PushEntity> pushList;
    /**
     * Push markers by master id, kept apart from searchOverlays so that a new search does not lose
     * track of push markers.
     */
    private Map<String, Overlay> overlays;

    private Map<String, Overlay> searchOverlays;
    /**
     * The list from the last running-order reply; the view-order button passes it to
     * DrivingActivity.
     */
    private ArrayList<OfficialcarOrderBean> runningOrderList;
    /**
     * Any "re_login" broadcast simply closes this screen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**
     * 1 once a running order with an id has been found, 0 when there is none.
     */
    int isType;
    /**
     * Order pushes add a marker keyed by master id, and cancel_order pushes refresh the running
     * order and remove that marker. The push carries its PushEntity under the "EXTRA_EXTRA" extra.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushEntity entity = (PushEntity) intent.getSerializableExtra("EXTRA_EXTRA");
            if (entity.getContent_type().equals("order")) {
                pushList.put(entity.getExtras().getMaster_id(), entity);
                // start_location is "longitude:latitude", so "116.40:39.91" becomes LatLng(39.91,
                // 116.40). An empty part ends the handling without a marker, and at least two
                // parts are needed.
                String[] startPoint = entity.getExtras().getStart_location().split(":");
                double[] startP = new double[startPoint.length];
                for (int i = 0; i < startPoint.length; i++) {
                    if (startPoint[i].equals("")) {
                        return;
                    }
                    startP[i] = Double.parseDouble(startPoint[i]);
                }
                LatLng latLng = new LatLng(startP[1], startP[0]);
                OverlayOptions overlayOptions = null;
                Bundle bundle = new Bundle();
                bundle.putSerializable("master_id", entity.getExtras().getMaster_id());
                // Icons follow the same type rules as canvasMarker; other types get no marker but
                // stay in pushList.
                switch (entity.getExtras().getOrder_type()) {
                    case 1:
                        overlayOptions = new MarkerOptions().position(latLng).icon(orderType1).zIndex(9).period(3)
                                .extraInfo(bundle);
                        break;
                    case 2:
                    case 3:
                        overlayOptions = new MarkerOptions().position(latLng).icon(orderType2).zIndex(9).period(3)
                                .extraInfo(bundle);
                        break;
                }
                if (overlayOptions != null) {
                    overlays.put(entity.getExtras().getMaster_id(), mBaiduMap.addOverlay(overlayOptions));
                }
            } else {
                if (entity.getContent_type().equals("cancel_order")) {
                    //取消订单
                    getRunningOrders();
                    pushList.remove(entity.getExtras().getMaster_id());
                    Overlay overlay = overlays.get(entity.getExtras().getMaster_id());
                    if (overlay != null) {
                        overlay.remove();
                    }
                    overlays.remove(entity.getExtras().getMaster_id());
                }
            }
        }
    };

    @Override
    public void reservation(String master_id) {
        pushList.remove(master_id);
        Overlay overlay = overlays.get(master_id);
        if (overlay != null) {
            overlay.remove();
        }
        overlays.remove(master_id);
    }

    /**
     * Checks only the GPS provider. The dialog sends the driver to the location settings with
     * request code 0, and onActivityResult takes no action on that code.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (!locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("请打开GPS并开启高精度定位。");
            dialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                        }
                    });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks IntentWrapper which keep-alive whitelist screens apply to this phone, then logs the
     * brand, model and Android version.
     */
    private void getDeviceInfo() {
        LinearLayout view = getView(R.id.ll_setnotkill);
        List<IntentWrapper> mList = IntentWrapper.isNeedWhiteList(this);
        if (mList != null && mList.size() > 0) {
        }
        Log.i(TAG, "手机品牌：" + Build.BRAND + ",型号：" + Build.MODEL + ",系统版本：" + Build.VERSION.RELEASE);
    }
}
