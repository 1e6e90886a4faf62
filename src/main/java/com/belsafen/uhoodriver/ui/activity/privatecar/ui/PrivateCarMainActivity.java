/*
 * Runs the private car owner's main screen: a Baidu map that follows the device location, a side
 * drawer showing the driver's stored profile, and one button that starts or ends a journey.
 * onCreate wires the views first. It sets up the map and location client only once location
 * permission is held, either at once or after PermissionsActivity reports a grant through
 * onActivityResult. Each location fix is stored in the location field and pushed to the map on the
 * UI thread, recentring it at zoom 18. The button reads the car list parsed from the stored
 * "car_list" JSON and toggles isStart through a car chooser and confirmation dialogs.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.VehicleCarBean;
import com.belsafen.uhoodriver.service.IntentWrapper;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.AboutActivity;
import com.belsafen.uhoodriver.ui.activity.MyInfoNewActivity;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.activity.SetNotKillActivity;
import com.belsafen.uhoodriver.ui.activity.privatecar.interfaces.IPrivateCarMainView;
import com.belsafen.uhoodriver.ui.activity.privatecar.presenters.PrivateCarMainPresenter;
import com.belsafen.uhoodriver.ui.activity.taxi.MainActivity;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.belsafen.uhoopublic.view.TitleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.sophix.SophixManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 个人车主主类
 */

public class PrivateCarMainActivity extends BaseMvpActivity<IPrivateCarMainView, PrivateCarMainPresenter>
		implements IPrivateCarMainView, TitleView.TitleClickListener, OnGetGeoCoderResultListener, View.OnClickListener {
	/**
	 * Request code shared by startPermissionsActivity and onActivityResult; only a result under
	 * this code with PERMISSIONS_GRANTED sets up the map and location.
	 */
	private static final int REQUEST_CODE = 404;
	/**
	 * True while a journey is running; set only by confirming the start dialog and cleared only by
	 * confirming the end dialog.
	 */
	private Boolean isStart = false;
	/**
	 * Latest non-null fix from the location listener; stays null until the first fix arrives.
	 */
	private BDLocation location = null;
	public static final String TAG = MainActivity.class.getSimpleName();
	private DrawerLayout drawer;
	private ImageView avatarView;
	private TextView nameView;
	private TextView companyView;
	private TextView driverTypeView;
	private PermissionsChecker mPermissionsChecker;
	/**
	 * Both location permissions; lacksPermissions checks this set in onCreate and onResume, and
	 * the same array is passed to PermissionsActivity.
	 */
	static final String[] PERMISSIONS
			= new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private RelativeLayout slideView;
	private TextView tvPrivateCarGoing;
	private LocationClient locationClient;
	/**
	 * Created only in initMapView, so it stays null, and is skipped in onDestroy, when permission
	 * was never granted.
	 */
	private GeoCoder mSearch = null;
	private RelativeLayout mainIconLayout;
	private Button btnPrivateStartOrEnd;
	private TitleView titleView;
	private MapView bmapView;
	private BaiduMap mBaiduMap;
	private ChoosePrivateCarPopup choosePrivateCarPopup;
	/**
	 * Null when no "car_list" value is stored; onClick treats null and empty alike.
	 */
	private List<VehicleCarBean> vehicleCarBeanList;
	/**
	 * Car picked in the chooser popup before the start dialog is shown; it is set even if that
	 * dialog is then cancelled.
	 */
	private VehicleCarBean currentSelectCar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_car_main);
		getMinewVehicleCar();
		initGPS();
		// Order matters: initTitleView assigns bmapView, which initMapView, onResume and onDestroy
		// use, and mainIconLayout is found before the map listener or location callback can touch
		// it.
		initTitleView();
		initDrawerView();
		mainIconLayout = super.findViewById(R.id.mainIconLayout);
		mPermissionsChecker = new PermissionsChecker(this);
		// Map, location updates and the "isTracing" flag are set up here only if location permission
		// is already held at creation. Otherwise onActivityResult sets them up once the permissions
		// screen reports the permission granted.
		if (!mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			initMapView();
			initLocation();
			Tool.commit("isTracing", "1");
		}
	}

	/**
	 * Parses the stored "car_list" JSON into the car list through a Gson TypeToken for
	 * List<VehicleCarBean>; an empty stored string leaves vehicleCarBeanList null.
	 */
	private void getMinewVehicleCar() {
		// 获取用户绑定车辆列表
		Gson gson = new Gson();
		Type type = new TypeToken<List<VehicleCarBean>>() {
		}.getType();
		String vehicleCarListStr = Tool.getValue("car_list");
		if (!vehicleCarListStr.equals("")) {
			vehicleCarBeanList = gson.fromJson(vehicleCarListStr, type);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On API 23 and later, a missing permission sends the user to PermissionsActivity each
		// time the screen resumes; onActivityResult is delivered before onResume, so after a grant
		// this check no longer fires.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
				startPermissionsActivity();
			}
		}
		// bmapView is always found during onCreate, so this runs even when the map itself was
		// never set up.
		bmapView.onResume();
		// A pending patch restart shows a dialog with no cancel button that cannot be dismissed;
		// confirming clears the flag first so it is not left set when the process is killed.
		if (Tool.getBooleanValue("needRestart")) {
			new CustomDialog(this).setTitle("更新完毕").setMessage("补丁修复完毕，需要重启客户端").hideCancelBtn().setCancelable(false).setOnDialogClickListener(new
					CustomDialog.OnCustomClickListener() {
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
	}

	@Override
	public PrivateCarMainPresenter initPresenter() {
		return new PrivateCarMainPresenter();
	}

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the permission screen's grant under REQUEST_CODE is handled; the GPS settings
		// screen opened by initGPS uses request code 0 and falls through.
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
			initMapView();
			initLocation();
			Tool.commit("isTracing", "1");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// locationClient and mSearch exist only if permission was granted, hence the null checks.
		if (locationClient != null) {
			locationClient.stop();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
		bmapView.onDestroy();
	}

	private void initMapView() {

		bmapView.showZoomControls(false);   //隐藏缩放控件
		bmapView.showScaleControl(false);  //隐藏比例尺
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// NORMAL mode with direction enabled and no custom marker, so the SDK's default location
		// marker is drawn from the data set in the location callback.
		MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
		mBaiduMap.setMyLocationConfigeration(configuration);
		//地址解析实例
		mSearch = GeoCoder.newInstance();
		// Geocode results come back to this activity's onGetGeoCodeResult and
		// onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);

		// Starts unrotated at zoom 18, the same level each location fix later recentres to.
		MapStatus status = new MapStatus.Builder().rotate(0).zoom(18).build();
		MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.setMapStatus(update);

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Moves the centre marker layout 30 pixels up over 500 ms; fillAfter is not set,
				// so it drops back when the animation ends, giving a short hop whenever the map
				// settles.
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
				animation.setDuration(500);
				mainIconLayout.startAnimation(animation);
				// Looks up the address of the new map centre; the result arrives in
				// onGetReverseGeoCodeResult.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
		});
	}

	private void initLocation() {
		locationClient = new LocationClient(getApplicationContext());
		// Location options come from Tool.getOption; each fix is handed to the listener registered
		// below.
		locationClient.setLocOption(Tool.getOption());
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onConnectHotSpotMessage(String s, int i) {
			}

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if (bdLocation != null) {
					try {
						// The field takes every non-null fix before any map work, so it is updated
						// even if the map update is skipped.
						location = bdLocation;
						final LatLng loc = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
						final MyLocationData locData = new MyLocationData.Builder()
								.accuracy(bdLocation.getRadius())
								.direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
								.longitude(bdLocation.getLongitude()).build();
						// Map and view changes are posted with runOnUiThread so they run on the
						// main thread whatever thread delivers the fix.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mBaiduMap != null) {
									mBaiduMap.setMyLocationData(locData);
									// A fix at exactly 0 latitude or 0 longitude still moves the
									// location dot but does not recentre the map; for example
									// 30.5, 0.0 is skipped while 30.5, 114.3 recentres at zoom 18.
									if (loc != null && 0 != loc.latitude && 0 != loc.longitude) {
										MapStatus status = new MapStatus.Builder().rotate(0).zoom(18).target(loc).build();
										MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
										if (null == update) {
											return;
										}
										// An animation failure is only logged, so the marker
										// layout below is still shown.
										try {
											mBaiduMap.animateMapStatus(update);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									if (mainIconLayout != null) {
										// The car icon is decoded on each fix only to read its
										// height; that height becomes the marker layout's bottom
										// margin, lifting it by one icon height, and the layout is
										// visible from the first fix on.
										Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_car);
										RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainIconLayout.getLayoutParams();
										params.setMargins(0, 0, 0, bmp.getHeight());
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
			}
		});
		// start connects the client and requestLocation asks for a fix right away.
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.getLocation() == null) {
			return;
		}
	}

	private void initTitleView() {
		// Besides the title bar, this finds the map view and the start/end button; the activity
		// listens to both, through its String and View onClick overloads.
		titleView = super.findViewById(R.id.private_car_title);
		titleView.getImageLeft().setPadding(0, 15, 15, 15);
		bmapView = super.findViewById(R.id.bmapView);
		titleView.setTitleClickListener(this);
		btnPrivateStartOrEnd = findViewById(R.id.btn_private_start_or_end);
		tvPrivateCarGoing = findViewById(R.id.tv_private_car_going);
		btnPrivateStartOrEnd.setOnClickListener(this);
	}

	private void initDrawerView() {
		drawer = findViewById(R.id.drawerLayout);
		slideView = findViewById(R.id.slideView);
		avatarView = findViewById(R.id.main_avatar);
		nameView = findViewById(R.id.main_user_name);
		companyView = findViewById(R.id.main_company);
		driverTypeView = findViewById(R.id.main_phone);
		// Profile texts come from stored values; driverTypeView, found by the main_phone id, shows
		// the fixed private driver text.
		nameView.setText(Tool.getValue("real_name"));
		companyView.setText(Tool.getValue("company_name"));
		driverTypeView.setText(R.string.private_driver_text);
		// This screen keeps the user info entry and hides the repair report and repair order
		// entries with their divider lines.
		setViewVisible(findViewById(R.id.main_userInfo), View.VISIBLE);
		setViewVisible(findViewById(R.id.main_repair_reported), View.GONE);
		setViewVisible(findViewById(R.id.main_repair_order_list), View.GONE);
		setViewVisible(findViewById(R.id.slide_repair_report_line), View.GONE);
		setViewVisible(findViewById(R.id.slide_repair_reported_line), View.GONE);
		// Loads the stored avatar URL into avatarView with options built by Tool.getCircleOptions
		// from default_avatar.
		ImageLoader.getInstance().displayImage(Tool.getValue("driver_avatar"), avatarView, Tool.getCircleOptions(R.drawable.default_avatar));
		getDeviceInfo();
	}

	// GPS 检测
	private void initGPS() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; when it is off, a toast and a dialog point the user to
		// the system location settings.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("请打开GPS并开启高精度定位。");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Request code 0 is not handled in onActivityResult, so coming back from
					// settings changes nothing here; map and location setup depend on permission
					// alone.
					startActivityForResult(intent, 0);
				}
			});
			dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	// 检测手机品牌、型号、系统版本（进入白名单）
	private void getDeviceInfo() {
		LinearLayout ll_setnotkill = getView(R.id.ll_setnotkill);
		List<IntentWrapper> list = IntentWrapper.isNeedWhiteList(this);
		// The keep-alive settings entry in the drawer is shown only when IntentWrapper returns a
		// non-empty list; otherwise it keeps its layout visibility.
		if (list != null && list.size() > 0) {
			ll_setnotkill.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "手机品牌：" + android.os.Build.BRAND + ",型号：" + android.os.Build.MODEL + ",系统版本：" + android.os
				.Build.VERSION.RELEASE);
	}

	/**
	 * 自定义titleBar点击事件
	 *
	 * @param action
	 */
	@Override
	public void onClick(String action) {
		// image_left opens the drawer, text_right and image_right both open the journey list, and
		// any other action is ignored.
		switch (action) {
			case "image_left":
				drawer.openDrawer(slideView);
				break;
			case "text_right":
			case "image_right":
				Intent intent = new Intent(this, MineJourneyActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 侧滑菜单点击事件
	 *
	 * @param v
	 */
	public void click(View v) {
		// Drawer menu items; ids not listed here do nothing. The keep-alive entry uses
		// startAnimActivity while the others use a plain startActivity.
		switch (v.getId()) {
			case R.id.main_userInfo:
				startActivity(new Intent(this, MyInfoNewActivity.class));
				break;
			case R.id.main_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			case R.id.main_setnotkill:
				startAnimActivity(SetNotKillActivity.class);
				break;
		}
	}

	/**
	 * 开始行程对话框
	 */
	@Override
	public void startJourney() {
		// Shown only from onClick after a car was chosen in the popup; cancelling leaves isStart
		// false, so the next tap shows the chooser again.
		new CustomDialog(this).setTitle("开始行程").setMessage("确定开始该行程？").setOnDialogClickListener(new
				CustomDialog.OnCustomClickListener() {
			@Override
			public void onPositiveClick(View v) {
				// Confirming starts the journey; the chosen car is kept in currentSelectCar.
				isStart = true;
				ToastUtils.showShort("开始行程");
			}

			@Override
			public void onNegativeClick(View v) {

			}
		}).show();
	}

	/**
	 * 结束行程对话框
	 */
	@Override
	public void endJourney() {
		// Shown when isStart is true; cancelling keeps the journey running, so the next tap asks
		// again.
		new CustomDialog(this).setTitle("结束行程").setMessage("确定结束该行程？").setOnDialogClickListener(new
				CustomDialog.OnCustomClickListener() {
			@Override
			public void onPositiveClick(View v) {
				isStart = false;
				ToastUtils.showShort("结束行程");
			}

			@Override
			public void onNegativeClick(View v) {

			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		// Without a bound car the button only shows a toast, whether or not a journey is running.
		if (vehicleCarBeanList == null || vehicleCarBeanList.size() == 0) {
			ToastUtils.showShort("请先绑定您的车辆");
			return;
		}
		// isStart flips only when the start or end dialog is confirmed, so dismissing the popup or
		// cancelling a dialog leaves it as it was.
		if (isStart) {
			endJourney();
		} else {
			// A new popup is built on each tap from the current list; choosing a car stores it and
			// opens the start dialog.
			choosePrivateCarPopup = new ChoosePrivateCarPopup(this, vehicleCarBeanList);
			choosePrivateCarPopup.setChoiceListener(new ChoosePrivateCarPopup.OnSelectPrivateCarListener() {
				@Override
				public void selectPrivateCar(VehicleCarBean currentBean) {
					currentSelectCar = currentBean;
					startJourney();
				}
			});
			// Anchored to the start/end button's window and placed at the bottom of the screen.
			choosePrivateCarPopup.showAtLocation(btnPrivateStartOrEnd, Gravity.BOTTOM, 0, 0);
		}
	}
}
