/*
 * Holds process-wide state for the driver app: a static instance and application context, a
 * hand-kept stack of activities, a location client, and a Baidu trace client with its listeners.
 * onCreate registers the object on EventBus, and onEventMainThread turns each push Bundle into
 * navigation. With no saved token it opens the login screen; otherwise it opens the order page
 * directly or after a confirmation dialog. Several push flows fetch order data over HTTP and
 * choose the page from the returned status. Location fixes are uploaded and forwarded to whichever
 * map activity is on top, and starting or stopping the trace also starts or stops a monitor
 * service and a polling alarm.
 */
package com.belsafen.uhoodriver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.entity.DriverLocation;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.entity.PushMessageBean;
import com.belsafen.uhoodriver.receiver.ScreenBroadcastReceiver;
import com.belsafen.uhoodriver.service.MonitorService;
import com.belsafen.uhoodriver.service.WatchDogService;
import com.belsafen.uhoodriver.ui.activity.SlashActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialCarThreeOnRoadActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialThreeOrderParticularsActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeOrderParticularsBean;
import com.belsafen.uhoodriver.ui.activity.taxi.DrivingActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.MainActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.PayAndEvaluateActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairOrderDetailActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.TripStartOrEndActivity;
import com.belsafen.uhoodriver.ui.view.popup.ReservationPopup2;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.PollingUtils;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.view.SimpleAlertDialog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 功 能: Application
 */
public class UHOODriverApplication extends Application{

	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static UHOODriverApplication instance = null;
	private static final String TAG = UHOODriverApplication.class.getSimpleName();
    /**
     * Created lazily by pushActivity and reset to null by clear, so every reader checks for null
     * first. Entries are kept in the order they were added, and the last one added counts as the
     * current activity.
     */
    private static Stack<Activity> activityStack = null;
    private static Context mContext;
    private DriverLocation driver;
    /**
     * Holds the most recent reservation popup built by showPopup; the field is overwritten on each
     * call.
     */
    private ReservationPopup2 popup = null;

	public static UHOODriverApplication getInstance() {
		return instance;
	}
	
	public BDLocation getMyLocation() {
		return myLocation;
	}

	public void setMyLocation(BDLocation myLocation) {
		this.myLocation = myLocation;
	}

	/**
	 * Only setMyLocation writes this field; the location listener in this class does not update
	 * it.
	 */
	private BDLocation myLocation;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Publishes the singleton and the application context before anything below can call back
		// into static getters.
		instance = this;
		mContext = getApplicationContext();
		// The EventBus registration is what lets onEventMainThread receive push Bundles; without
		// it, push messages never reach this class.
		EventBus.getDefault().register(this);
		//init baidumap
		SDKInitializer.initialize(this);
        // 初始化OKHTTPUtil
        OKHTTPUtil.init();
        // 初始化友盟统计
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        // The image cache directory sits under the package resource path, and mkdirs creates any
        // missing parent folders before ImageLoader is pointed at it.
        String path = getPackageResourcePath() + "/MeituDriver/cathe/";
        File file = new File(path);
        if(!file.exists()) {
            file.mkdirs();
        }
		// The disk cache has no size limit, so cached images stay in this folder until they are
		// removed by other means.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .diskCache(new UnlimitedDiskCache(file))
                .build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex.install must run here, before onCreate, so that classes in secondary dex files
		// can be loaded when onCreate and later code touch them.
		super.attachBaseContext(base);
		//解决dex分包问题
		MultiDex.install(this);
	}
	
	public static Context getContext(){
		return mContext;
	}

    private LocationClient locationClient;
    /**
     * Builds a new client and registers the fix listener; startLocation calls this both on first
     * use and when replacing a running client.
     */
    private void initLocation() {
        // 声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Null fixes are ignored. Each non-null fix replaces driver with a fresh
                // DriverLocation, which updateLocation reads right after.
                if (location != null) {
                    Log.i(TAG, "定位成功：经度：" + location.getLongitude() + ",纬度：" + location.getLatitude()
                            + ",误差半径：" + location.getRadius()+",速度："+location.getSpeed()+",时间："+location.getTime());
                    LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
                    driver = new DriverLocation();
                    driver.setDriver_direction(location.getDirection());
                    driver.setDriver_latitude(location.getLatitude());
                    driver.setDriver_longitude(location.getLongitude());
                    // The address is set only when the SDK returned one, so updateLocation then
                    // omits location_name for that fix.
                    if(!TextUtils.isEmpty(location.getAddrStr())) {
                        driver.setDriver_location(location.getAddrStr());
                    }
                    // 上传定位
                    updateLocation();
                    //更新地图上的位置
                    Activity activity = getCurrentActivity();
                    // Only MainActivity and DrivingActivity receive map updates, and only while
                    // one of them is the last activity pushed; any other top activity gets
                    // nothing.
                    if(activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.updateLocateInMap(location);
                    }
                    else if(activity instanceof DrivingActivity) {//行程中
                        DrivingActivity drivingActivity = (DrivingActivity) activity;
                        drivingActivity.updateLocateInMap(location);
                    }
                }

            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }

        });
    }

    /**
     * Creates the client on first use. If it is already running, it is stopped and replaced by a
     * fresh client; the option goes to the client that is started, and requestLocation() then
     * asks for an immediate fix.
     */
    public void startLocation(LocationClientOption option) {
        Log.i(TAG,"开始定位");
        if(locationClient == null) {
            initLocation();
        }
        if(locationClient.isStarted()) {
            locationClient.stop();
            initLocation();
        }
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.requestLocation();
    }
    /**
     * Stops the client but keeps the object, so the next startLocation reuses it instead of
     * building a new one.
     */
    public void stopLocation() {
        Log.i(TAG,"停止定位");
        if(locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }




    /**
     * Relies on driver having been set by the location listener, which is the only caller shown
     * and always assigns driver first; the token is sent in the authorization header.
     */
    @SuppressWarnings("unchecked")
    protected void updateLocation() {
        Log.i(TAG, "上传司机定位");
        HashMap<String, String> headParams = new HashMap<>();
        headParams.put("authorization", Tool.getValue("token"));
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("longitude", "" +driver.getDriver_longitude());
        paramsMap.put("latitude", "" +driver.getDriver_latitude());
        paramsMap.put("direction", "" +driver.getDriver_direction());
        // location_name is included only for a non-empty address; longitude, latitude and
        // direction are always sent, turned into strings by concatenation.
        if (!TextUtils.isEmpty(driver.getDriver_location())) {
            paramsMap.put("location_name", driver.getDriver_location());
        }

        // Both outcomes show a short toast; a failure shows the server's error message instead of
        // a fixed text.
        OKHttpManager.getInstance(mContext).requestAsyn("/api/v1/driver/officialcarlocations/upload_location/", 1, paramsMap, headParams, new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        Log.i(TAG, "上传定位成功");
                        ToastUtils.showShort("上传定位成功");
                    }
                    @Override
                    public void onReqFailed(String code,String errorMsg) {
                        Log.i(TAG, "上传定位失败");
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * Does nothing when no activity is tracked, because the popup needs an activity window to
     * attach to.
     */
    private void showPopup(SurroundPassenger sp, BDLocation location) {
        Activity activity = getCurrentActivity();
        if(activity!=null) {
            popup = new ReservationPopup2(activity, android.R.style.Theme_Translucent_NoTitleBar);
            popup.initData(sp, location);
            popup.show();
        }
    }

    /**
     * Stack.remove removes only the first matching entry, so an activity pushed twice keeps one
     * entry after a single pop.
     */
    public void popActivity(Activity activity) {
        if(activityStack != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Lazily creates the stack on the first push.
     */
    public void pushActivity(Activity activity) {
        if(activityStack == null) {
            activityStack =  new Stack<Activity>();
        }
        if(!activityStack.contains(activity)) {
            activityStack.add(activity);
        } else {
            activityStack.push(activity);
        }
    }

    /**
     * Returns false before the first push or after clear, when the stack is null.
     */
    public boolean contains(Activity activity) {
        if(activityStack == null) return false;
        return  activityStack.contains(activity);
    }

    /**
     * Must only be called after at least one pushActivity, because activityStack is used here without
     * a null check.
     */
    public void clear() {
        activityStack.clear();
        activityStack = null;
    }

    /**
     * Calls finish on each tracked entry but leaves the stack untouched; entries disappear only
     * through popActivity or clear.
     */
    public void finishAllActivity() {
        if(activityStack != null && !activityStack.isEmpty()) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
        }
    }
    /**
     * Matches by simple class name and returns the first match in push order; an empty name or no
     * match gives null, and any exception is printed and also yields null.
     */
    public Activity getActivity(String activityName) {
        try {
            if(activityStack != null && !activityStack.isEmpty()) {
                for (Activity activity : activityStack) {
                    if(!TextUtils.isEmpty(activityName) && activityName.equals(activity.getClass().getSimpleName())) {
                        return activity;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Finishes each tracked activity whose simple class name appears in activityNames; exceptions,
     * including a NullPointerException from a null array, are caught and printed.
     */
    public void finishActivities(String[] activityNames) {
        try {
            if(activityStack != null && !activityStack.isEmpty()) {
                for (Activity activity : activityStack) {
                    for (String s : activityNames) {
                        if(!TextUtils.isEmpty(s) && s.equals(activity.getClass().getSimpleName())) {
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Index 0 is the earliest pushed entry, the bottom of the stack, so that one survives; the
     * entry peek returns (the last pushed) is finished along with the rest.
     */
    public void finishAllActivityWithoutTop() {
        if(activityStack != null && !activityStack.isEmpty()) {
            for (int i = 0; i < activityStack.size(); i++) {
                if(i!=0) {
                    activityStack.get(i).finish();
                }
            }
        }
    }
    
    /**
     * Stack.peek returns the last entry added, which callers treat as the foreground activity.
     */
    public Activity getCurrentActivity() {
        if(activityStack != null && !activityStack.isEmpty()) {
            return activityStack.peek();
        }
        return null;
    }

    /**
     * EventBus calls this on the main thread for any posted Bundle. The extras JSON is parsed with
     * fastjson, and messages without extra_param are dropped.
     */
    public void onEventMainThread(Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d("push","推送信息:"+extras);
        PushMessageBean messageBean = JSON.parseObject(extras,PushMessageBean.class);
        if(messageBean!=null && messageBean.getExtra_param()!=null) {
            String token = Tool.getValue("token");
            if(TextUtils.isEmpty(token)) {
                Log.d("push","用户未登录");
                showLoginPage();
            } else {
                // A Bundle whose action is the notification-opened action navigates straight away;
                // any other action first asks the driver through a dialog.
                if ((JPushInterface.ACTION_NOTIFICATION_OPENED).equals(bundle.get("action"))) {
                    showOrderDetail(messageBean);
                } else {
                    showOrderChangeDialog(messageBean);
                }
            }
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an activity.
     */
    private void showLoginPage() {
        Intent intent = new Intent(this, SlashActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Shown only when an activity is tracked; otherwise the message is dropped with no dialog.
     * Only the positive button navigates.
     */
    private void showOrderChangeDialog(final PushMessageBean messageBean) {
        Activity activity = getCurrentActivity();
        if(activity!=null) {
            new SimpleAlertDialog().Builder(activity)
                    .setTitle(messageBean.getTitle())
                    .setMessage(messageBean.getContent())
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOrderDetail(messageBean);
                        }
                    })
                    .setNegativeButton("取消",null)
                    .show();
        }
    }

    /**
     * Dispatches on msg_type, which must be non-null because a switch on a null String throws
     * NullPointerException; unlisted types do nothing.
     */
    private void showOrderDetail(PushMessageBean messageBean) {
        if(messageBean!=null) {
            PushMessageBean.Extra extra_param = messageBean.getExtra_param();
            String msg_type = messageBean.getMsg_type();
            switch (msg_type) {
                case "ASSIGN"://派单
                    showOrderDetailPage(messageBean);
                    break;
                case "OFFICIALCAR"://官用车
                    if(extra_param!=null) {
                        /**
                         * 维修订单和非维修订单
                         */
                        int page = -1;
                        // Maps action_type to a page code: "0" gives 0, "1" gives 1, and "5" or
                        // "6" give 2; any other value keeps -1, which matches no case below, so
                        // nothing opens. action_type must be non-null here as well.
                        switch (extra_param.getAction_type()) {
                            case "0":
                                page = 0;
                                break;
                            case "1":
                                page = 1;
                                break;
                            case "5"://官用车拼车
                            case "6":
                                page = 2;
                                break;
                        }
                        // Code 1 opens the order detail page, 0 the repair detail page, and 2
                        // first fetches the carpool details so the page can be chosen from their
                        // status.
                        switch (page) {
                            case 1:
                                showOrderDetailPage(messageBean);
                                break;

                            case 0:
                                showRepairOrderDetail(messageBean);
                                break;
                            case 2:
                                getOrderDetails(messageBean);
                                break;
                        }
                    }
                    break;
                case "MSG_VEHICLE_REPAIR"://车辆维修
                    showRepairOrderDetail(messageBean);
                    break;
                // Only action_type OFF3_DRIVER_TRIP_DETAIL is handled, and the isEmpty check runs
                // first so a null action_type is skipped rather than dereferenced.
                case "MSG_OFF3":
                    if (extra_param != null) {
                        if(!TextUtils.isEmpty(extra_param.getAction_type())) {
                            if (extra_param.getAction_type().equals("OFF3_DRIVER_TRIP_DETAIL")) {
                                setOrderParticulars(messageBean.getMsg_id());
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Fetches the trip and picks a page from its status: 30 or 40 opens the on-road page, and any
     * other status opens the particulars page. For example, a trip with status 20 goes to
     * OfficialThreeOrderParticularsActivity.
     */
    public void setOrderParticulars(final String id) {
        // The id is placed into the {pk} slot of the path, so the call for id 17 requests
        // /api/v1/driver/off3/trips/17/.
        String url = "/api/v1/driver/off3/trips/{pk}/".replace("{pk}",id);
        OKHttpManager.getInstance(getContext()).requestAsynWithAuth(url, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<ThreeOrderParticularsBean>(){}.getType();
                ThreeOrderParticularsBean particulars = gson.fromJson(result, type);
                if (particulars != null) {
                    if (particulars.getStatus() == 30 || particulars.getStatus() == 40) {
                        showThreeOnRoadPage(id);
                    } else {
                        showThreeOrderParticularsPage(id);
                    }
                }
            }

            // Failures are silent: no page opens and no message is shown.
            @Override
            public void onReqFailed(String code, String errorMsg) {

            }
        });
    }

    /**
     * The order id travels as the "id" extra, which both OFF3 pages receive.
     */
    private void showThreeOnRoadPage(String orderId) {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        intent.putExtra("id", orderId);
        // With a tracked activity the page opens from it in the same task; otherwise it opens from
        // the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        if(activity!=null) {
            intent.setClass(activity, OfficialCarThreeOnRoadActivity.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(this, OfficialCarThreeOnRoadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void showThreeOrderParticularsPage(String orderId) {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        intent.putExtra("id", orderId);
        if(activity!=null) {
            intent.setClass(activity, OfficialThreeOrderParticularsActivity.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(this, OfficialThreeOrderParticularsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @SuppressWarnings("unchecked")
    protected void getOrderDetails(final PushMessageBean messageBean) {
        Log.i(TAG, "查询推送订单详情");
        HashMap<String, String> paramsMap = new HashMap<>();
        // The order id is built into the path, and the response is expected to be a JSON array of
        // orders.
        OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/driver/officialcarorders/"+messageBean.getMsg_id()+"/order_detial_carpool/", 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        Log.i(TAG, "查询推送订单详情");
                        ArrayList<OfficialcarOrderBean> orderList = (ArrayList<OfficialcarOrderBean>) JSON.parseArray(result, OfficialcarOrderBean.class);
                        if(orderList != null && !orderList.isEmpty()) {
                            showPageForStatus(orderList,messageBean);
                        } else {
                            Log.i(TAG, "推送订单为空");
                            ToastUtils.showShort("查询不到订单");
                        }
                    }

                    @Override
                    public void onReqFailed(String code,String errorMsg) {
                        Log.i(TAG, "查询推送订单详情失败");
                        // A 404 failure stays silent; every other failure code shows a toast.
                        if (!code.equals("404")) {
                            ToastUtils.showShort("查询推送订单详情失败");
                        }
                    }
                });
    }

    /**
     * Chooses the page from the first order's status only, even when the list holds several
     * carpool orders; statuses not listed below open nothing.
     */
    private void showPageForStatus(ArrayList<OfficialcarOrderBean> orderDetail, PushMessageBean messageBean) {
        // Example: status 55 falls in the 40/55/50 group and opens DrivingActivity with the whole
        // list; status 60 or 70 opens PayAndEvaluateActivity instead.
        switch(orderDetail.get(0).getOrder_status()) {
            case -10:
            case 10:
            case 20:
            case 30:
                showOrderDetailPage(messageBean);
                break;
            case 40:
            case 55:
            case 50:
                showDrivingActivityPage(orderDetail);
                break;
            case 60:
            case 70:
                showPayAndEvaluatePage(orderDetail);
                break;
        }
    }

    /**
     * The repair page receives the id under the "orderId" key, unlike the trip page, which uses
     * "order_id".
     */
    private void showRepairOrderDetail(PushMessageBean messageBean) {
        Activity activity = getCurrentActivity();
        String orderId = messageBean.getMsg_id();
        Intent intent = new Intent();
        if(activity!=null) {
            intent.putExtra("orderId", orderId);
            intent.setClass(activity, RepairOrderDetailActivity.class);
            activity.startActivity(intent);
        } else {
            intent.putExtra("orderId", orderId);
            intent.setClass(this, RepairOrderDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Reuses the open detail page when it already shows the same order, refreshing it in place
     * instead of stacking a second copy.
     */
    private void showOrderDetailPage(PushMessageBean messageBean) {
        Activity activity = getCurrentActivity();
        String orderId = messageBean.getMsg_id();
        // The reuse applies only when the top activity is TripStartOrEndActivity and orderId is
        // non-null and equal to its current id; a different id falls through and starts a new
        // page.
        if(activity instanceof TripStartOrEndActivity) {
            TripStartOrEndActivity detailActivity = (TripStartOrEndActivity) activity;
            String oldId = detailActivity.getOrderId();
            if(orderId!=null && orderId.equals(oldId)) {
                detailActivity.updateOrderDetail(orderId);
                return;
            }
        }
        Intent intent = new Intent();
        if(activity!=null) {
            intent.putExtra("order_id", orderId);
            intent.setClass(activity, TripStartOrEndActivity.class);
            activity.startActivity(intent);
        } else {
            intent.putExtra("order_id", orderId);
            intent.setClass(this, TripStartOrEndActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Skipped when DrivingActivity is already on top; otherwise the order list goes under the
     * "carpoolorderlsit" key, which the receiving page must read with the same spelling.
     */
    private void showDrivingActivityPage(ArrayList<OfficialcarOrderBean> orderDetail) {
        Activity activity = getCurrentActivity();
        if(!(activity instanceof DrivingActivity)) {
            Intent intent = new Intent();
            if(activity!=null) {
                intent.setClass(activity, DrivingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("carpoolorderlsit", orderDetail);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                intent.setClass(this, DrivingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("carpoolorderlsit", orderDetail);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Same pattern as the driving page: nothing starts when PayAndEvaluateActivity is already on
     * top, and the list travels under "carpoolorderlsit".
     */
    private void showPayAndEvaluatePage(ArrayList<OfficialcarOrderBean> orderDetail) {
        Activity activity = getCurrentActivity();
        if(!(activity instanceof PayAndEvaluateActivity)) {
            Intent intent = new Intent();
            if(activity!=null) {
                intent.setClass(activity, PayAndEvaluateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("carpoolorderlsit", orderDetail);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                intent.setClass(this, PayAndEvaluateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("carpoolorderlsit", orderDetail);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns null when mContext is not yet set or the package lookup throws; the exception is
     * printed, not rethrown.
     */
    public PackageInfo getAppInfo() {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Replaced by the driver id in initBaiduTrace or by the stored id in initDriverData before any
     * Trace is built.
     */
    private String entityName = "myTrace";
    private Trace trace = null;
    private LBSTraceClient client = null;
    private int serviceId = 137068;
    private int traceType = 2;
    /**
     * gatherInterval and packInterval are passed to client.setInterval in that order by
     * setInterval.
     */
    private int gatherInterval = 2;
    private int packInterval = 10;
    private Intent serviceIntent = null;
    /**
     * Tracks whether the polling alarm was started by startTrace, so repeated starts don't
     * schedule it again and stopTrace cancels only an alarm it knows about.
     */
    private boolean isAlarmRunning = false;
    /**
     * An empty driverId leaves the earlier client, trace and entity name unchanged. Otherwise the
     * client is reused if present, a new Trace is built each call, and the listeners and intervals
     * are set.
     */
    public void initBaiduTrace(String driverId) {
        if(!TextUtils.isEmpty(driverId)) {
            entityName = driverId;
            Log.i(TAG,"百度鹰眼初始化:id:"+entityName+",serviceId:"+serviceId);
            if(client == null) {
                client = new LBSTraceClient(mContext);
            }
            trace = new Trace(mContext, serviceId, entityName, traceType);
            client.setLocationMode(LocationMode.High_Accuracy);
            initListener();
            setInterval();
        } else {
            Log.i(TAG,"百度鹰眼初始化失败，缺少司机ID");
        }
    }

    /**
     * Builds a Trace named after the stored "id" value but never creates the client, so startTrace
     * still needs a client from an earlier initBaiduTrace.
     */
    public void initDriverData(String driverId) {
        entityName = Tool.getValue("id");
        trace = new Trace(mContext, serviceId, entityName, traceType);
    }

    /**
     * Requires client to be non-null; initBaiduTrace calls it only after making sure of that.
     */
    private void setInterval() {
        client.setInterval(gatherInterval, packInterval);
    }

    /**
     * Tags each track with a vehicle attribute taken from the stored car_id value.
     */
    OnTrackListener trackListener = new OnTrackListener() {
        @Override
        public Map onTrackAttrCallback() {
            Map<String, String> trackAttrs = new HashMap<String, String>();
            trackAttrs.put("vehicle",Tool.getValue("car_id"));
            return trackAttrs;
        }

        @Override
        public void onRequestFailedCallback(String s) {

        }
    };

    /**
     * Each listener is created only while its static field is null, so later inits keep the same
     * objects.
     */
    private void initListener() {
        if (startTraceListener == null) {
            initOnStartTraceListener();
        }
        if (stopTraceListener == null) {
            initOnStopTraceListener();
        }
    }
    /**
     * Static, so all instances share one pair of listeners, and they outlive any one client.
     */
    protected static OnStartTraceListener startTraceListener = null;
    protected static OnStopTraceListener stopTraceListener = null;

    /**
     * Returns true when the client or the trace is missing, which is the same condition under
     * which startTrace refuses to start.
     */
    public boolean isTrace() {
        return client == null || trace == null;
    }
    /**
     * Returns false without side effects when not initialized. Otherwise it starts the trace, then
     * the monitor service if its static flag says it isn't running, then the alarm.
     */
    public boolean startTrace() {
        if(client == null || trace==null) {
            Log.i(TAG,"开启轨迹追踪失败，未初始化");
            return false;
        } else {
            client.setOnTrackListener(trackListener);
            client.startTrace(trace, startTraceListener);
            if(!MonitorService.isRunning) {
                startMonitorService();
            }
            if(!isAlarmRunning) {//启动闹钟循环广播发送系统唤醒，900s发送一次
                boolean result = PollingUtils.startPollingBroadcast(this, 15 * 60, ScreenBroadcastReceiver.class, ScreenBroadcastReceiver.ALARM_BROADCAST_ACTION);
                // isAlarmRunning flips only on a successful start, so a failed attempt is tried
                // again on the next startTrace.
                if(result) {
                    isAlarmRunning = true;
                }
            }
            return true;
        }
    }


    /**
     * Clears the trace, so initBaiduTrace must run again before the next startTrace; the client is
     * released and cleared once the stop succeeds.
     */
    public void stopTrace() {
        if(client == null || trace==null) {
            Log.i(TAG,"关闭轨迹追踪失败，未初始化");
        } else {
            client.stopTrace(trace, stopTraceListener);
            stopMonitorService();
            if(isAlarmRunning) {//停止闹钟循环广播
                boolean result = PollingUtils.stopPollingBroadcast(this,ScreenBroadcastReceiver.class,ScreenBroadcastReceiver.ALARM_BROADCAST_ACTION);
                if(result) {
                    isAlarmRunning = false;
                }
            }
            trace = null;
        }
    }

    /**
     * The static flags are set before startService, so a second startTrace sees isRunning as true
     * and does not start the service again.
     */
    public void startMonitorService() {
        MonitorService.isCheck = true;
        MonitorService.isRunning = true;
        serviceIntent = new Intent(mContext,MonitorService.class);
        mContext.startService(serviceIntent);
    }

    /**
     * Acts only after startMonitorService has run at least once, since serviceIntent is null until
     * then. It also stops WatchDogService.
     */
    public void stopMonitorService() {
        if(serviceIntent != null) {
            MonitorService.isCheck = false;
            MonitorService.isRunning = false;
            mContext.stopService(serviceIntent);
            mContext.stopService(new Intent(mContext, WatchDogService.class));
        }
    }

    /**
     * Both callbacks only log; they don't change any state in this class.
     */
    private void initOnStartTraceListener() {
        // 初始化开启轨迹服务监听器
        startTraceListener = new OnStartTraceListener() {
            @Override
            public void onTraceCallback(int pushMessageType, String message) {
                Log.i(TAG, "开启轨迹服务回调接口消息 [消息编码 : " + pushMessageType + "，消息内容 : " + message + "]");
            }
            @Override
            public void onTracePushCallback(byte messageNo, String message) {
                // 轨迹服务推送接口消息，消息类型为0x03、0x04时不记录
                if (0x03 == messageNo || 0x04 == messageNo) {

                } else {
                    Log.i(TAG, "轨迹服务推送接口消息 [消息类型 : " + messageNo + "，消息内容 : " + message + "]");
                }
            }
        };
    }

    private void initOnStopTraceListener() {
        // 初始化停止轨迹服务监听器
        stopTraceListener = new OnStopTraceListener() {
            // 轨迹服务停止成功
            @Override
            public void onStopTraceSuccess() {
                Log.i(TAG,"停止轨迹服务成功");
                // Destroying and nulling the client here means the next initBaiduTrace builds a
                // fresh LBSTraceClient; on failure the client stays as it was.
                client.onDestroy();
                client = null;
            }

            // 轨迹服务停止失败
            @Override
            public void onStopTraceFailed(int errorNo, String message) {
                Log.i(TAG,"停止轨迹服务失败：接口消息 [错误编码 : " + errorNo + "，消息内容 : " + message + "]");
            }
        };
    }
}
