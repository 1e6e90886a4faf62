/*
 * Hosts a two-tab pager of station fragments for one shuttle and keeps a Baidu location client
 * sending the device position to the application object. Intent extras supply the shuttle id, type
 * and title. The id and type go into each fragment, along with this activity as its callback.
 * Location starts only once the location permissions are held: in onCreate if they are already
 * granted, on each resume on API 23 and later, or when the permission screen returns granted.
 * initLocation must run before startLocation, because startLocation does nothing while the client
 * is null.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import com.astuetz.PagerSlidingTabStripTwo;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.listener.OnInnerClickListener;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.fragment.SettedStationFragment;
import com.belsafen.uhoodriver.ui.fragment.UnsetStationFragment;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.belsafen.uhoopublic.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragments report refresh needs through OnInnerClickListener, and only the id-based callback does
 * anything here.
 */
public class BusSetStationActivity extends BaseActivity implements OnInnerClickListener {

    private static final String TAG = BusSetStationActivity.class
            .getSimpleName();

    private TitleView titleView;

    private PagerSlidingTabStripTwo mTabs;

    private ViewPager mViewPager;

    /**
     * Both permissions are checked and requested together as one group by lacksPermissions and the
     * permission screen.
     */
    private String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQ_PERMISSION = 0;
    private static final int REQ_GPS = 1;
    private PermissionsChecker mPermissionsChecker;


    /**
     * Ids accepted by OnInnerClickedWithId; each maps to one of the static flags below.
     */
    public static final int REGULARBUSREFRESH = 1;
    public static final int COMMONROUTEREFRESH = 2;
    public static final int TAKEBUSREFRESH = 3;
    public static final int HISTORYSTROKEREFRESH = 4;
    public UnsetStationFragment unsetStationFragment;
    /**
     * Being static, these flags are shared by every instance and outlive this activity; this class
     * only sets them to true and does not reset them.
     */
    public static boolean regularBusNeedRefresh = false;
    public static boolean commonRouteNeedRefresh = false;
    public static boolean takeBusNeedRefresh = false;
    public static boolean historyStrokeNeedRefresh = false;

    public boolean unSetFragmentRefresh = false;

    public boolean settedFragmentRefresh = false;

    //静态传入的参数
    private String shuttleId;
    /**
     * Set to -10 when the intent carries no shuttle type extra.
     */
    private int shuttleType;

    /**
     * 百度地图定位相关
     */
    public LocationClient locationClient;
    /**
     * -1 marks that no fix has arrived yet; both fields are overwritten on every GPS or network
     * fix.
     */
    private double mLatitude = -1;// 纬度
    private double mLongitude = -1;// 经度

    /**
     * 格式化时间
     */
    private SimpleDateFormat simpleDateFormat;

    public SettedStationFragment settedStationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_set_station);
        initViews();
        initGPS();
        mPermissionsChecker = new PermissionsChecker(mActivity);
        // When permissions are already held, location starts here; on API 23 and later onResume
        // runs the same pair again, and the null and isStarted guards keep that second call from
        // creating or starting a second client.
        if (!mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            initLocation();
            startLocation();
        }
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 this block is skipped, so location then relies on the start made in
        // onCreate.
        if (Build.VERSION.SDK_INT >= 23) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            } else {
                initLocation();
                startLocation();
            }
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(mActivity, REQ_PERMISSION, PERMISSIONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQ_PERMISSION:
                // Only a result code of 0 from the permission screen starts location; any other
                // code shows a toast and closes the screen.
                if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                    initLocation();
                    startLocation();
                } else {
                    ToastUtils.showShort("请打开位置权限");
                    finish();
                }

                break;
            default:
                break;
        }
    }

    private void initViews() {
        shuttleId = getIntent().getStringExtra("com.pinba.uhoodriver.value");
        shuttleType = getIntent().getIntExtra("com.pinba.uhoodriver.shuttletype", -10);
        String shuttleName = getIntent().getStringExtra("com.pinba.uhoodriver.name");
        titleView = this.findViewById(R.id.titleView);
        titleView.setTitle(shuttleName);
        mTabs = findViewById(R.id.busmain_tabs);
        mTabs.setShouldExpand(true);
        mViewPager = findViewById(R.id.busmain_viewpager);
        BusMainAdapter adapter = new BusMainAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabs.setViewPager(mViewPager);
        // Kept final so the one-shot layout callback below can call onPageSelected(0), giving the
        // first page a selection callback once layout has finished.
        final MyOnPageChangeListener listener = new MyOnPageChangeListener();
        mTabs.setOnPageChangeListener(listener);
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listener.onPageSelected(0);
                // Removing itself stops the callback from running again on every later layout
                // pass.
                mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void OnInnerClicked() {

    }

    @Override
    public void OnInnerClickedWithId(int view_id) {

        // Any id other than the four constants is ignored.
        switch (view_id) {
            case REGULARBUSREFRESH:
                regularBusNeedRefresh = true;
                break;
            case COMMONROUTEREFRESH:
                commonRouteNeedRefresh = true;
                break;
            case TAKEBUSREFRESH:
                takeBusNeedRefresh = true;
                break;
            case HISTORYSTROKEREFRESH:
                historyStrokeNeedRefresh = true;
                break;

        }

    }

    @Override
    public void OnInnerClickedWithIdAndParams(int view_id, Object... data) {

    }

    /**
     * 查看是否打开GPS
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // This only warns: location setup continues whether or not the user turns GPS on, and the
        // REQ_GPS result falls into the default branch of onActivityResult.
        if (!gps) {
            ToastUtils.showShort("请打开GPS");
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("请打开GPS并开启高精度定位。");
            dialog.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQ_GPS);
                        }
                    });
            dialog.setNeutralButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        // Creating the client once keeps the listener from being registered twice when both
        // onCreate and onResume call this.
        if (locationClient == null) {
            locationClient = new LocationClient(mContext);
            locationClient.setLocOption(Tool.getOption(1000));
            locationClient.registerLocationListener(locationListener);// 注册监听函数
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // This is a no-op before initLocation has run or while the client is already running.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();// 开始定位
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();// 停止定位
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates together with the activity.
        stopLocation();
    }

    /**
     * 定位监听事件
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            int locType = location.getLocType();// 定位类型
            // Only GPS and network fixes are kept; every other location type just dismisses the
            // loading dialog.
            if (locType == BDLocation.TypeGpsLocation
                    || locType == BDLocation.TypeNetWorkLocation) {
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                // Both coordinates must be strictly positive, so a fix such as 31.2, 121.5 is
                // passed to the application, while one with a zero or negative coordinate is only
                // kept in the fields.
                if (mLatitude > 0 && mLongitude > 0) {
                    UHOODriverApplication.getInstance().setMyLocation(location);
                }
                // The fix's own time is replaced by the local clock, formatted with the pattern
                // set up in onCreate.
                String locTime = simpleDateFormat.format(new Date());
                location.setTime(locTime);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                dismissLoadingDialog();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {
        }
    };

    /**
     * 页面改变监听
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }


    /**
     * Two tabs, whose order in titles matches the fragment order built in getItem.
     */
    private class BusMainAdapter extends FragmentStatePagerAdapter {

        private String[] titles = {"未设置", "已设置"};

        public BusMainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // titles is set at construction and never reassigned, so this returns 2.
            return titles != null ? titles.length : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates both fragments and reassigns both public fields, then returns the
            // one at position (0 unset, 1 set), so the field for the other tab refers to the
            // instance made in this call.
            List<Fragment> fragments = new ArrayList<Fragment>();
            int index = 0;
            while (fragments.size() < titles.length) {
                if (index == 0) {
                     unsetStationFragment = new UnsetStationFragment(shuttleId, shuttleType,BusSetStationActivity.this);
                    fragments.add(unsetStationFragment);
                }else if(index == 1){
                    settedStationFragment = new SettedStationFragment(shuttleId, shuttleType,BusSetStationActivity.this);
                    fragments.add(settedStationFragment);
                }
                index ++;
            }
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
