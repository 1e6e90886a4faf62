/*
 * Lists shuttle bus lines from the server one page at a time, filtered by a search key, and lets a
 * driver pick a line, a time slot and a car to start a trip. Pull-to-refresh, typing in the search
 * box and pressing Enter all reset the paging fields and the busLines list, then call getData for
 * page 1. Load-more raises pageNum and sets listAction to 1, so getData appends the page instead
 * of replacing the rows. Tapping a row opens a detail popup preset with the car remembered in
 * preferences; its listener saves the chosen car and calls start, which opens
 * BusLineStatusActivity through startJourney once the server accepts. Each refresh and the title's
 * right button also ask for a trip already running and open the same status screen when one
 * exists.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.BusLineTimeBean;
import com.belsafen.uhoodriver.entity.BusShiftBean;
import com.belsafen.uhoodriver.entity.BusStationBean;
import com.belsafen.uhoodriver.entity.BusVehicleBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.AboutActivity;
import com.belsafen.uhoodriver.ui.activity.CommentActivity;
import com.belsafen.uhoodriver.ui.activity.LoginActivity;
import com.belsafen.uhoodriver.ui.activity.MyInfoNewActivity;
import com.belsafen.uhoodriver.ui.activity.PriceRuleActivity;
import com.belsafen.uhoodriver.ui.activity.WalletActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairOrderListActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairReportedActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.SelectCarActivity;
import com.belsafen.uhoodriver.ui.adapter.BaseListAdapter;
import com.belsafen.uhoodriver.ui.adapter.ViewHolder;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.ui.view.FastDeleteEditText;
import com.belsafen.uhoodriver.ui.view.TwoButtonDialog;
import com.belsafen.uhoodriver.ui.view.popup.SelectBusLineDetailPopup;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.view.TitleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.sophix.SophixManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Implements TitleView.TitleClickListener so the title bar reports its left and right button
 * presses as action strings to onClick(String).
 */
public class SelectBusLineActivity extends BaseActivity implements TitleView.TitleClickListener {
    public static final String TAG = SelectBusLineActivity.class.getSimpleName();

    private TitleView titleView;
    private ZrcListView listView;
    private BusLineAdapter adapter;
    /**
     * The shuttle_type value that marks a return trip; startJourney compares it with the time
     * slot's shuttle_type to set the KEY_IS_BACK extra.
     */
    private final int BACK_TYPE = 10;
    /**
     * Rows behind item clicks: onItemClick indexes this list by position, so every load path
     * clears or appends it in step with the adapter.
     */
    private List<BusShiftBean> busLines = new ArrayList<BusShiftBean>();
    /**
     * Page numbers start at 1; every reset path sets this back to 1, and each load-more raises it
     * before requesting.
     */
    private int pageNum = 1;
    private final int PAGE_SIZE = 10;
    /**
     * Number of rows loaded so far; getData compares it with totalDataCount, the server's "count",
     * to decide whether to show the end footer and stop load-more.
     */
    private int currentDataCount;
    private int totalDataCount;
    private View lv_footer;
    private TextView tv_footer;
    private FastDeleteEditText et_search_key;
    /**
     * Time of the last Enter release, used to ignore a repeated Enter within 500 ms.
     */
    private long firstTime = 0;
    /**
     * The key of the last page-1 request; load-more sends it again so later pages match the first
     * page's filter.
     */
    private String mSearchKey;
    // 列表操作：0 刷新，1 加载更多
    private int listAction = 0;
    private DrawerLayout drawer;
    private RelativeLayout slideView;
    private ImageView avatarView;
    private TextView nameView, companyView, driverTypeView;
    /**
     * Scoped by the stored "id" value so each driver has their own remembered car; the value is
     * computed once, when the activity object is created.
     */
    private final String KEY_SELECTED_CAR = Tool.getValue("id") + "_selected_car";
    /**
     * Car preset in the detail popup; loaded from preferences in initData and replaced each time
     * the popup confirms a choice.
     */
    private BusVehicleBean lastSelectedCar;
    /**
     * The most recently opened detail popup; onActivityResult passes it a newly picked car only
     * while it is still showing.
     */
    private SelectBusLineDetailPopup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bus_line);
        // Bugly is set up here, before Beta.checkUpgrade at the end of onCreate uses it.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // initView creates the adapter and calls listView.refresh(), which reaches refresh() and
        // getData; the search box and list callbacks it registers use the adapter.
        initView();
        initToolbar();
        initDrawerView();
        initSlideData();
        Beta.checkUpgrade(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; request code 100 carries a BusVehicleBean under
        // SelectCarActivity.KEY_RESULT.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        BusVehicleBean selectedCar = data.getParcelableExtra(SelectCarActivity.KEY_RESULT);
                        // 如果当前线路详情弹窗正在显示，选择完车辆后的更新界面
                        if (selectedCar != null && popup != null && popup.isShowing()) {
                            popup.setBusVehicle(selectedCar);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(String action) {
        switch (action) {
            case "image_left":
                drawer.openDrawer(slideView);
                break;
            case "text_right":
                getRunningBusLine();
                break;
        }
    }

    public void click(View v) {
        // The drawer is closed before every branch, so it is not left open behind the screen or
        // dialog that follows.
        drawer.closeDrawer(slideView);
        switch (v.getId()) {
            case R.id.main_userInfo: // 点击个人信息头部

                startActivity(new Intent(this, MyInfoNewActivity.class));
                break;

            case R.id.main_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.main_logout:
                // The loading dialog stays up while the confirm dialog is shown; cancel dismisses
                // it, and confirm runs driverLogout, which finishes this activity.
                showLoadingDialog("正在退出注销账号，请稍后...");

                new TwoButtonDialog(this, "确认注销", "退出E企行司机端后，您将收不到来自E企行的消息", "取消", "退出") {

                    @Override
                    public void confirm() {
                        SelectBusLineActivity.this.driverLogout();
                    }

                    @Override
                    public void cancel() {
                        SelectBusLineActivity.this.dismissLoadingDialog();
                    }
                };
                break;
            case R.id.main_repair_reported://故障上报
                startActivity(new Intent(this, RepairReportedActivity.class));
                break;
            case R.id.main_repair_order_list://故障订单
                startActivity(new Intent(this, RepairOrderListActivity.class));
                break;

            case R.id.main_comment://评论管理

                startActivity(new Intent(this, CommentActivity.class));
                break;

            case R.id.main_wallet://钱包

                startActivity(new Intent(this, WalletActivity.class));
                break;


            case R.id.main_feeGuide://计费规则

                startActivity(new Intent(this, PriceRuleActivity.class));
                break;
        }
    }

    /**
     * The request is asynchronous, so Tool.clear, opening LoginActivity and finish run at once
     * without waiting; the callbacks only log and toast the outcome.
     */
    private void driverLogout() {
        Log.i(TAG, "用户注销");
        HashMap<String, String> headParams = new HashMap<>();
        // The token is read into the header map here, before Tool.clear below erases the stored
        // values.
        headParams.put("authorization", Tool.getValue("token"));

        OKHttpManager.getInstance(mContext)
                .requestAsyn("/api/v1/driver/auths/logout/", 1, null, headParams,
                        new OKHttpManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                Log.i(TAG, "注销成功");
                                ToastUtils.showShort("注销成功");
                            }

                            @Override
                            public void onReqFailed(String errorCode, String errorMsg) {
                                Log.i(TAG, "注销失败");
                                ToastUtils.showShort(errorMsg);
                            }
                        });
        Tool.clear();
        startActivity(new Intent(mActivity, LoginActivity.class));
        finish();
    }

    /**
     * Called by the detail popup when the driver confirms a time slot and car; the car is kept in
     * the field and in preferences so the next popup opens with it preset, then start asks the
     * server to begin the trip.
     */
    private SelectBusLineDetailPopup.BusLineListener mListener = new SelectBusLineDetailPopup.BusLineListener() {

        @Override
        public void onDetailSet(BusLineTimeBean busLineTimeBean, BusVehicleBean car, BusShiftBean busLine, boolean isStart) {
            lastSelectedCar = car;
            saveSelectedCar(car);
            start(busLineTimeBean, car, busLine);
        }
    };

    /**
     * Stores the car as Gson JSON under the per-driver KEY_SELECTED_CAR.
     */
    private void saveSelectedCar(BusVehicleBean car) {
        Gson gson = new Gson();
        String beanJson = gson.toJson(car);
        Tool.commit(KEY_SELECTED_CAR, beanJson);

    }

    /**
     * Returns null when nothing, or an empty string, is stored under KEY_SELECTED_CAR; otherwise
     * it rebuilds the BusVehicleBean from the JSON that saveSelectedCar wrote.
     */
    private BusVehicleBean getLastSelectedCar() {
        String history = Tool.getValue(KEY_SELECTED_CAR);
        if (TextUtils.isEmpty(history)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(history, new TypeToken<BusVehicleBean>() {
        }.getType());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Gives the first detail popup the car chosen in an earlier session.
        lastSelectedCar = getLastSelectedCar();
    }

    private void initToolbar() {
        titleView = super.findViewById(R.id.titleView);
        titleView.setTitleClickListener(this);
    }

    private void initView() {
        et_search_key = this.findViewById(R.id.et_search_key);
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke resets paging and reloads page 1 with the raw, untrimmed text,
                // kept in mSearchKey for the load-more pages.
                listAction = 0;
                currentDataCount = 0;
                totalDataCount = 0;
                pageNum = 1;
                busLines.clear();
                adapter.notifyDataSetChanged();
                mSearchKey = s.toString();
                getData(mSearchKey);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Handles Enter from the keyboard; onKey returns false, so the key event is not consumed.
        et_search_key.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Jumps back to the first row before the new search replaces the list.
                    if (busLines != null && !busLines.isEmpty()) {
                        listView.setSelection(0);
                    }
                    // 500毫秒内的重复回车不再搜索
                    if (firstTime + 500 <= System.currentTimeMillis()) {
                        showLoadingDialog("正在搜索...");
                        listAction = 0;
                        // Removes any end, empty or failure footer from the last result so it does
                        // not stay under the new rows.
                        listView.removeFooterView(lv_footer);
                        currentDataCount = 0;
                        pageNum = 1;
                        busLines.clear();
                        adapter.notifyDataSetChanged();
                        // 取出EditText输入的搜索关键字
                        mSearchKey = et_search_key.getText().toString().trim();
                        getData(mSearchKey);
                    }
                    // Updated on every Enter release, including the skipped ones.
                    firstTime = System.currentTimeMillis();
                }
                return false;
            }

        });
        listView = this.findViewById(R.id.lv_bus_line);

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        listView.setFootable(footer);

        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 加载更多脚部局
        lv_footer = mInflater.inflate(R.layout.view_listview_footer, null);
        tv_footer = lv_footer.findViewById(R.id.listview_foot_more);

        adapter = new BusLineAdapter(this, busLines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view,
                                    int position, long id) {
                // The click position is used directly as an index into busLines.
                BusShiftBean shift = busLines.get(position);
                showLineDetail(shift);

            }

        });

        // 下拉刷新事件回调（可选）
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A pull-down always counts as a refresh, so getData replaces the rows rather than
                // appending them.
                listAction = 0;
                refresh();
            }
        });

        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // pageNum is raised before the request, and mSearchKey is sent again so the next
                // page uses the same filter as page 1.
                pageNum++;
                listAction = 1;
                getData(mSearchKey);
            }
        });

        // 开始自动刷新
        listView.refresh();
    }

    /**
     * Resets all paging fields, reads the trimmed search text and reloads page 1; it also calls
     * getRunningBusLine, so every refresh, including the first automatic one, may jump straight to
     * a running trip.
     */
    private void refresh() {
        listView.removeFooterView(lv_footer);
        pageNum = 1;
        currentDataCount = 0;
        totalDataCount = 0;
        busLines.clear();
        adapter.notifyDataSetChanged();
        mSearchKey = et_search_key.getText().toString().trim();
        getData(mSearchKey);
        getRunningBusLine();
    }

    /**
     * Fills the drawer header with the name, company and avatar read from stored values, and a
     * fixed bus-driver label in the field named for the phone.
     */
    private void initDrawerView() {
        drawer = findViewById(R.id.drawerLayout);
        slideView = findViewById(R.id.slideView);
        avatarView = findViewById(R.id.main_avatar);
        nameView = findViewById(R.id.main_user_name);
        companyView = findViewById(R.id.main_company);
        driverTypeView = findViewById(R.id.main_phone);

        nameView.setText(Tool.getValue("real_name"));
        companyView.setText(Tool.getValue("company_name"));
        driverTypeView.setText(R.string.bus_driver_text);
        setViewVisible(findViewById(R.id.main_userInfo), View.VISIBLE);

        ImageLoader.getInstance().displayImage(Tool.getValue("driver_avatar"), avatarView, Tool.getCircleOptions(R.drawable.default_avatar));
    }

    private void initSlideData() {
        // 设置侧拉显示的数据
        ImageLoader.getInstance().displayImage(Tool.getValue("driver_avatar"), avatarView, Tool.getCircleOptions(R.drawable.default_avatar));
    }

    /**
     * Each row shows the shuttle name and the first and last stations of the outbound route.
     */
    private class BusLineAdapter extends BaseListAdapter<BusShiftBean> {

        public BusLineAdapter(Context context, List<BusShiftBean> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list provides one and inflates item_bus_line only
            // when it does not.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_bus_line, parent,
                        false);
            }
            TextView tv_line_name = ViewHolder.get(convertView, R.id.tv_line_name);
            TextView tv_start_place = ViewHolder.get(convertView, R.id.tv_start_place);
            TextView tv_end_place = ViewHolder.get(convertView, R.id.tv_end_place);

            if (getList() != null && getList().size() != 0 && position >= 0) {
                BusShiftBean bean = getList().get(position);
                tv_line_name.setText(bean.getShuttle_name());

                bean.getStations_json();
                ArrayList<BusStationBean> goStations = bean.getGo_stations_json();
                bean.getReturn_stations_json();

                // With fewer than two outbound stations both texts are blanked, which also clears
                // text left on a recycled row; for stations [A, B, C] the row shows A as the start
                // and C as the end.
                if (goStations == null || goStations.size() < 2) {
                    tv_start_place.setText("");
                    tv_end_place.setText("");
                } else {
                    String start_station_name = goStations.get(0).getStation_name();
                    tv_start_place.setText(start_station_name);
                    String end_station_name = goStations.get(goStations.size() - 1).getStation_name();
                    tv_end_place.setText(end_station_name);
                }
            }
            return convertView;
        }
    }

    /**
     * Each tap builds a new popup and replaces the reference that onActivityResult uses.
     */
    private void showLineDetail(BusShiftBean busShiftBean) {
        popup = new SelectBusLineDetailPopup(this, busShiftBean, lastSelectedCar, mListener);
        popup.show();
    }

    /**
     * Needs a non-null time slot and car, since both ids are read at once; on success the loading
     * dialog closes and startJourney opens the status screen, and on failure the server's message
     * is shown and the driver stays on this list.
     */
    private void start(final BusLineTimeBean busLineTimeBean, BusVehicleBean car, final BusShiftBean busLine) {
        showLoadingDialog("开始行程...");
        Log.i(TAG, "开始行程");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("shuttle_bus_date_id", busLineTimeBean.getId());
        paramsMap.put("bus_vehicle_id", car.getId());

        OKHttpManager.getInstance(mContext)
                .requestAsynWithAuth("/api/v3/driver/busjourney/start_shuttle_bus_date/", 1, paramsMap,
                        new OKHttpManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                dismissLoadingDialog();
                                startJourney(busLineTimeBean, busLine);
                            }

                            @Override
                            public void onReqFailed(String errorCode, String errorMsg) {
                                dismissLoadingDialog();
                                ToastUtils.showShort(errorMsg);
                            }
                        });
    }

    /**
     * Needs the time slot's shuttle_bus_vo and shuttle_bus_time_vo to be present. isBack is true
     * only when shuttle_type equals BACK_TYPE, so 10 gives true and any other value gives false;
     * the seat count, the line and the time slot also travel as extras.
     */
    private void startJourney(BusLineTimeBean busLineTimeBean, BusShiftBean busLine) {
        Intent intent = new Intent(this, BusLineStatusActivity.class);
        String shuttleId = busLineTimeBean.getId();
        String shuttleName = busLineTimeBean.getShuttle_bus_vo().getShuttle_name();
        boolean isBack = BACK_TYPE == busLineTimeBean.getShuttle_bus_time_vo().getShuttle_type();
        // 班次ID、班次名称、最大客量、去回程标识
        intent.putExtra(BusLineStatusActivity.KEY_SHUTTLE_ID, shuttleId);
        intent.putExtra(BusLineStatusActivity.KEY_SHUTTLE_NAME, shuttleName);
        intent.putExtra(BusLineStatusActivity.KEY_IS_BACK, isBack);
        intent.putExtra("com.pinba.uhoodriver.value", busLineTimeBean.getShuttle_bus_vo().getSeats());
        intent.putExtra("com.pinba.uhoodriver.object", busLine);//线路班次
        intent.putExtra("busLine", busLineTimeBean);//线路班次时间表

        startAnimActivityforResult(intent, 200);
    }

    /**
     * Asks the server for a trip already running; the reply is parsed with fastjson into a
     * BusLineTimeBean and passed to startJourney with its own shuttle_bus_vo used as the line.
     */
    private void getRunningBusLine() {
        Log.i(TAG, "查询正在跑的线路");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        OKHttpManager.getInstance(mContext)
                .requestAsynWithAuth("/api/v1/driver/shuttlebusdates/running_shuttle_bus_date/", 0, paramsMap,
                        new OKHttpManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                Log.i(TAG, "查询正在跑的线路成功");
                                try {
                                    BusLineTimeBean busLineTimeBean = JSON.parseObject(result, BusLineTimeBean.class);
                                    // A missing object, an empty id or a missing shuttle_bus_vo
                                    // all count as no running line and only show a toast.
                                    if (busLineTimeBean == null || TextUtils.isEmpty(busLineTimeBean.getId()) || busLineTimeBean.getShuttle_bus_vo() == null) {
                                        ToastUtils.showShort("没有正在跑的线路");
                                    } else {
                                        startJourney(busLineTimeBean, busLineTimeBean.getShuttle_bus_vo());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort("数据解析失败");
                                }
                            }

                            @Override
                            public void onReqFailed(String errorCode, String errorMsg) {
                                ToastUtils.showShort("没有正在跑的线路");
                                Log.i(TAG, "查询正在跑的线路失败");
                            }
                        });
    }

    /**
     * Requests page pageNum of PAGE_SIZE rows filtered by key; the reply must hold the total under
     * "count" and the rows under "results". Example with 23 lines: refresh loads 10 (10 < 23,
     * load-more on), page 2 brings 20, page 3 brings 3 and reaches 23 >= 23, so the end footer is
     * shown and load-more stops.
     */
    private void getData(final String key) {
        Log.i(TAG, "查询巴士线路");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("search", key);
        paramsMap.put("page", pageNum + "");
        paramsMap.put("page_size", PAGE_SIZE + "");

        OKHttpManager.getInstance(mContext)
                .requestAsynWithAuth("/api/v1/driver/shuttlebuses/", 0, paramsMap,
                        new OKHttpManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                dismissLoadingDialog();
                                Log.i(TAG, "查询巴士线路成功");

                                JSONObject json;
                                try {
                                    json = JSON.parseObject(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort("无法解析后台数据");
                                    tv_footer.setText(R.string.getdata_failed);
                                    listView.addFooterView(lv_footer, null, false);
                                    listView.setRefreshFail();
                                    return;
                                }
                                listView.setRefreshSuccess();
                                totalDataCount = json.getInteger("count");
                                String results = json.getString("results");
                                List<BusShiftBean> data = JSON.parseArray(results,
                                        BusShiftBean.class);
                                listView.setRefreshSuccess();
                                listView.removeFooterView(lv_footer);// 先移除FootView

                                if (data != null && data.size() > 0) {
                                    currentDataCount += data.size();
                                    // On a refresh the count is reset to this page's size,
                                    // replacing the sum just added, and the old rows are dropped
                                    // before the new ones are set.
                                    if (listAction == 0) {
                                        adapter.removeAll();
                                        busLines.clear();
                                        currentDataCount = data.size();
                                        busLines.addAll(data);
                                        adapter.setList(data);
                                        // Load-more is enabled first and turned off again below if
                                        // this single page already holds every row.
                                        listView.startLoadMore();
                                        if (currentDataCount >= totalDataCount) {
                                            tv_footer.setText(R.string.getalldata_end);
                                            listView.addFooterView(lv_footer, null, false);
                                            listView.stopLoadMore();
                                        }
                                    } else {
                                        // Appends to the adapter and to busLines alike, so click
                                        // positions keep matching the shown rows.
                                        adapter.addAll(data);
                                        busLines.addAll(data);
                                        if (currentDataCount >= totalDataCount) {
                                            tv_footer.setText(R.string.getalldata_end);
                                            listView.addFooterView(lv_footer, null, false);
                                            listView.stopLoadMore();
                                        } else {
                                            listView.startLoadMore();
                                        }
                                    }
                                } else {
                                    // An empty page on refresh shows the empty footer; an empty
                                    // page on load-more means the server has no more rows, so the
                                    // end footer is shown.
                                    if (listAction == 0) {// 刷新
                                        adapter.removeAll();
                                        tv_footer.setText(R.string.getdata_empty);
                                        listView.addFooterView(lv_footer, null, false);
                                        listView.setRefreshSuccess();
                                        listView.stopLoadMore();
                                    } else {// 加载更多
                                        tv_footer.setText(R.string.getalldata_end);
                                        listView.addFooterView(lv_footer, null, false);
                                        listView.stopLoadMore();
                                    }
                                }
                                dismissLoadingDialog();

                            }

                            @Override
                            public void onReqFailed(String errorCode, String errorMsg) {
                                Log.i(TAG, "查询巴士线路失败");
                                dismissLoadingDialog();
                                ToastUtils.showShort(errorMsg);
                                tv_footer.setText(R.string.getdata_failed);
                                listView.addFooterView(lv_footer, null, false);
                                listView.setRefreshFail();
                                listView.stopLoadMore();
                            }
                        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the application's activity list; onDestroy removes it
        // again.
        UHOODriverApplication.getInstance().pushActivity(this);

        // The needRestart flag calls for a dialog with no cancel button that can't be dismissed,
        // so the driver can only confirm the restart.
        if (Tool.getBooleanValue("needRestart")) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle("更新完毕").setMessage("补丁修复完毕，需要重启客户端").hideCancelBtn().setCancelable(false)
                    .setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {

                        @Override
                        public void onPositiveClick(View view) {
                            // 重启客户端
                            Tool.commit("needRestart", false);
                            SophixManager.getInstance().killProcessSafely();
                        }

                        @Override
                        public void onNegativeClick(View view) {
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in onResume, removing this activity from the application's list.
        UHOODriverApplication.getInstance().popActivity(this);
    }
}
