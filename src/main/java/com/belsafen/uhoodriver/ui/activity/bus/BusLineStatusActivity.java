/*
 * Shows the live station list of one shuttle bus trip and lets the driver advance the bus station
 * by station, scan tickets, or cancel the trip. onCreate reads the intent extras, builds the
 * views, then starts a pull-to-refresh that calls getJourney. The getJourney response and the
 * setBusJourney response both go through update. update replaces the shared busLineSiteBeans list,
 * recomputes the remaining seats and currentStation, and restyles the next-station button. The
 * click handlers use currentStation to pick the station to post next or the station name passed to
 * the scan screen. checkMode and orderMode from the shift bean decide which bottom buttons are
 * shown and wired.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.BusLineSiteBean;
import com.belsafen.uhoodriver.entity.BusLineTimeBean;
import com.belsafen.uhoodriver.entity.BusShiftBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.BaseListAdapter;
import com.belsafen.uhoodriver.ui.adapter.ViewHolder;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.ui.view.popup.SelectBusLineDetailPopup;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.util.MLog;
import com.belsafen.uhoopublic.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 定制巴士行程页面
 *
 */
public class BusLineStatusActivity extends BaseActivity implements View.OnClickListener, TitleView.TitleClickListener {
    private static final String TAG = BusLineStatusActivity.class.getSimpleName();

    /**
     * These are the intent extra keys that initData reads; the seat count, shift bean and trip
     * time bean use other keys.
     */
    public static final String KEY_SHUTTLE_ID = "shuttle_id";
    public static final String KEY_SHUTTLE_NAME = "shuttle_name";
    public static final String KEY_IS_BACK = "is_back";


    /**
     * journey_status values sent to the server: 30 when the station being posted is the last one,
     * 20 otherwise.
     */
    private final int STATION_LAST = 30;
    private final int STATION_MIDDLE = 20;

    private TitleView titleView;

    private TextView remainSeatView;
    private TextView carNumView;
    private TextView carStartTimeView;
    private TextView tv_next_station;


    private String shuttleId;
    private String shuttleName;
    private boolean isBack;
    /**
     * Index into busLineSiteBeans of the last station with arrive_status 0, or -1 when there is
     * none; only update assigns it.
     */
    private int currentStation;

    private View lv_footer;

    private TextView tv_footer;
    private ZrcListView lv_bus_station;
    private Adapter adapter;


    private int seatCount;
    private int orderMode;
    private int checkMode;


    /**
     * Shared with the adapter; update clears and refills this list instead of replacing the
     * reference.
     */
    private List<BusLineSiteBean> busLineSiteBeans = new ArrayList<>();
    private BusShiftBean shiftBean;
    private BusLineTimeBean busLineTimeBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_line_status);
        // initData must run before initView, which reads busLineTimeBean, checkMode and orderMode.
        // initView must run before refresh, which needs lv_bus_station and its refresh listener.
        initData();
        initView();
        lv_bus_station.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_reservation_btn:
                // Guards adapter.getItem(currentStation), which cannot work with an index of -1 or
                // an empty list.
                if (busLineSiteBeans.isEmpty() || currentStation < 0) {
                    ToastUtils.showShort("没有站点数据");
                    return;
                }
                BusLineSiteBean busLineSiteBean = adapter.getItem(currentStation);
                String currentStationName = busLineSiteBean.getArrived_station_vo().getStation_name();
                Intent intent = new Intent(this, BusFreeReservationActivity.class);
                intent.putExtra("com.pinba.uhoodriver.name", currentStationName);
                // The line label joins the first and last station names with a dash; for example,
                // stations A, B, C give "A-C".
                intent.putExtra("com.pinba.uhoodriver.line", String.format("%s-%s", adapter.getItem(0).getArrived_station_vo().getStation_name(), adapter.getItem(adapter.getCount() - 1).getArrived_station_vo().getStation_name()));
                startAnimActivity(intent);
                break;
            case R.id.tv_next_station:
                if (null == busLineSiteBeans || busLineSiteBeans.isEmpty()) {
                    ToastUtils.showShort("没有站点数据");
                    return;
                }
                // len is the last valid index. When the bus is already there, this button ends the
                // trip by closing the screen, and no request is sent.
                int len = busLineSiteBeans.size() - 1;
                if (currentStation == len) {
                    ToastUtils.showShort("行程结束");
                    finish();
                    return;
                }

                // The vehicle id is read from the first station entry only.
                String vehicle = busLineSiteBeans.get(0).getVehicle();
                // The last-station case has already returned, so this is the index after
                // currentStation. For example, with 5 stations (len 4), currentStation 1 posts
                // station 2 with status 20, currentStation 3 posts station 4 with status 30, and
                // currentStation -1 posts the first station with status 20.
                int position = currentStation == len ? currentStation : currentStation + 1;
                BusLineSiteBean nextStationBean = busLineSiteBeans.get(position);
                String id = nextStationBean.getArrived_station_vo().getId();
                int journeyStatus = currentStation == len - 1 ? STATION_LAST : STATION_MIDDLE;

                setBusJourney(vehicle, id, journeyStatus);

                break;
        }
    }


    @Override
    public void onClick(String action) {
        // Handles the title bar actions: the left image closes the screen, and the right text asks
        // for confirmation before cancelling.
        switch (action) {
            case "image_left":
                finish();
                break;
            case "text_right":
                CustomDialog customDialog = new CustomDialog(this);
                customDialog.setTitle(R.string.cancel_travel);
                customDialog.setMessage("确定要取消该行程?");
                customDialog.setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        showLoadingDialog("正在取消...");
                        // resetBusLine dismisses this loading dialog in both of its callbacks.
                        resetBusLine();
                    }

                    @Override
                    public void onNegativeClick(View v) {

                    }
                });
                customDialog.setCancelable(false);
                customDialog.show();
                break;
        }
    }

    private void resetBusLine() {
        OKHttpManager okHttpManager = OKHttpManager.getInstance(this);
        String url = "/api/v3/driver/busjourney/cancel/";
        // Sends no parameters. On success the screen closes; on failure the server's message is
        // shown and the screen stays open.
        okHttpManager.requestAsynWithAuth(url, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onReqFailed(String code,String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private void initData() {
        shuttleId = getIntent().getStringExtra(KEY_SHUTTLE_ID);
        shuttleName = getIntent().getStringExtra(KEY_SHUTTLE_NAME);
        // The fallback is the field's own current value, which is false on a fresh instance.
        isBack = getIntent().getBooleanExtra(KEY_IS_BACK, isBack);
        seatCount = getIntent().getIntExtra("com.pinba.uhoodriver.value", 0);
        // shiftBean must be present, because its order and check modes are read right away.
        this.shiftBean = getIntent().getParcelableExtra("com.pinba.uhoodriver.object");
        orderMode = shiftBean.getOrder_mode();
        checkMode = shiftBean.getCheck_mode();
        busLineTimeBean = getIntent().getParcelableExtra("busLine");
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setTitle(shuttleName);
        titleView.setTitleClickListener(this);

        remainSeatView = findViewById(R.id.current_remain_seat_view);
        carNumView = findViewById(R.id.current_bus_car_num);
        carStartTimeView = findViewById(R.id.current_bus_car_start_time);
        // When there is no vehicle, the car number line keeps its layout text.
        if (busLineTimeBean.getVehicle_vo() != null) {
            carNumView.setText("车牌号码：" + busLineTimeBean.getVehicle_vo().getCar_no());
        }
        carStartTimeView.setText("车辆行程：" + busLineTimeBean.getDeparture_datetime() + (busLineTimeBean.getShuttle_bus_time_vo().getShuttle_type() == SelectBusLineDetailPopup.SHUTTLE_TYPE_BACK ? " 返程" : " 去程"));

        tv_next_station = findViewById(R.id.tv_next_station);

        TextView freeReservationBtn = findViewById(R.id.free_reservation_btn);
        // With 10/10 only the next-station button is active, and it is stretched left into the
        // space of the hidden reservation button. With checkMode 10 and orderMode 20 both buttons
        // are active. With checkMode 20 only the scan button is active and the next-station button
        // is hidden. Any other combination leaves both buttons without listeners.
        if (checkMode == 10 && orderMode == 10) {
            tv_next_station.setOnClickListener(this);
            setViewVisible(freeReservationBtn, View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_next_station.getLayoutParams();
            layoutParams.leftMargin = 0;
            tv_next_station.setLayoutParams(layoutParams);
        } else if (checkMode == 10 && orderMode == 20) {
            tv_next_station.setOnClickListener(this);
            freeReservationBtn.setOnClickListener(this);
        } else if (checkMode == 20) {
            freeReservationBtn.setOnClickListener(this);
            setViewVisible(tv_next_station, View.GONE);
            titleView.setImageLeft(R.drawable.btn_nav_backblack);
        }

        //站点
        lv_bus_station = findViewById(R.id.lv_bus_station);
        SimpleHeader header = new SimpleHeader(mContext);
        header.setTextColor(getResources().getColor(R.color.unselected_tabtext));
        header.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_bus_station.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(mContext);
        footer.setCircleColor(getResources().getColor(R.color.unselected_tabtext));
        lv_bus_station.setFootable(footer);
        lv_bus_station.setItemAnimForTopIn(R.anim.topitem_in);
        lv_bus_station.setItemAnimForBottomIn(R.anim.bottomitem_in);
        lv_footer = mInflater.inflate(R.layout.view_listview_footer, null);

        tv_footer = lv_footer.findViewById(R.id.listview_foot_more);

        adapter = new Adapter(this, busLineSiteBeans);
        lv_bus_station.setAdapter(adapter);

        lv_bus_station.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, final int position, long id) {

            }
        });

        lv_bus_station.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The failure footer is removed first so it is not added twice if this fetch also
                // fails.
                lv_bus_station.removeFooterView(lv_footer);
                // The list is emptied so old stations are not shown during a refresh. The
                // load-more path below keeps the list, but update replaces it anyway.
                busLineSiteBeans.clear();
                adapter.notifyDataSetChanged();
                getJourney(shuttleId);
            }
        });


        lv_bus_station.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                lv_bus_station.removeFooterView(lv_footer);
                getJourney(shuttleId);
            }
        });

    }

    /**
     * 根据巴士行程id查询实时站点
     */
    private void getJourney(String busTimeId) {
        Log.i(TAG, "查询线路站点");
        HashMap<String, String> paramsMap = new HashMap<>();
        // The shuttle id from the intent is sent as shuttle_bus_date_id.
        paramsMap.put("shuttle_bus_date_id", busTimeId);
        OKHttpManager okHttpManager = OKHttpManager.getInstance(this);
        String url = "/api/v1/driver/busjourney/get_shuttle_bus_date_current_journey/";
        okHttpManager.requestAsynWithAuth(url, 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Log.i(TAG, "查询线路站点成功");
                // The refresh state is ended before update runs, so the spinner stops even when
                // parsing fails.
                lv_bus_station.setRefreshSuccess();
                update(result);
            }

            @Override
            public void onReqFailed(String code,String errorMsg) {
                Log.i(TAG, "查询线路站点失败");
                // On failure the footer shows a retry message and the list is marked as failed.
                tv_footer.setText("加载失败,请重试");
                lv_bus_station.addFooterView(lv_footer, null, false);
                lv_bus_station.setRefreshFail();
            }
        });
    }

    /**
     * 抵达车站路线更改
     *
     * @param vehicle  车辆id
     * @param stationId 站点id
     * @param status   状态：20 为途中站点   30 为最后一站
     */
    private void setBusJourney(String vehicle, String stationId, int status) {
        showLoadingDialog("正在提交...");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shuttle_bus_date_id", shuttleId);
        paramsMap.put("bus_vehicle_id", vehicle);
        paramsMap.put("station_id", stationId);
        // status is sent as its decimal string, for example "30".
        paramsMap.put("journey_status", status + "");
        OKHttpManager okHttpManager = OKHttpManager.getInstance(this);
        String url = "/api/v1/driver/busjourney/set_bus_journey/";
        okHttpManager.requestAsynWithAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                // The server answers with the updated station list, which update renders the same
                // way as a getJourney response.
                update(result);
            }

            @Override
            public void onReqFailed(String code,String errorMsg) {
                // On failure only the dialog closes. currentStation and the list keep their old
                // values, so pressing the button again posts the same station.
                dismissLoadingDialog();
            }
        });
    }

    private void update(String result) {
        List<BusLineSiteBean> beans;
        try {
            // If fastjson cannot parse the body, a toast is shown and the list, seat text and
            // currentStation stay unchanged.
            beans = JSON.parseArray(result, BusLineSiteBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("解析后台响应失败");
            return;
        }

        // For example, seatCount 40 with book_num values 3, 5 and 2 gives 30, and the first
        // occurrence of "30" in the formatted text is coloured blue.
        int currentSeatCount = getCurrentSeatCount(beans);
        String text = getString(R.string.current_remain_seat_format, currentSeatCount);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xff2f86f0), text.indexOf("" + currentSeatCount), text.indexOf(currentSeatCount + "") + String.valueOf(currentSeatCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainSeatView.setText(spannableString);

        // currentStation is computed from the new beans before the shared list is refilled, so
        // both reflect the same response.
        currentStation = getCurrentStation(beans);
        busLineSiteBeans.clear();
        busLineSiteBeans.addAll(beans);
        adapter.setList(busLineSiteBeans);
        adapter.notifyDataSetChanged();
        // At the last station the button becomes a grey end-trip button; otherwise the list
        // scrolls to the current station. With -1 the button text is left as it was.
        if (currentStation >= 0) {
            if (currentStation == busLineSiteBeans.size() - 1) {
                tv_next_station.setText("结束行程");
                tv_next_station.setBackgroundResource(R.drawable.bg_circle_gray_stroke);
                tv_next_station.setTextColor(getResources().getColor(R.color.word3));
            } else {
                lv_bus_station.setSelection(currentStation);
                tv_next_station.setText("下一站");
            }
        }

    }

    private int getCurrentSeatCount(List<BusLineSiteBean> list) {
        // Starts from the seat count passed in the intent and subtracts each station's book_num; a
        // null or empty list returns the count unchanged.
        int seats = this.seatCount;
        if (null == list || list.isEmpty()) {
            return seats;
        }

        for (BusLineSiteBean busLineSiteBean : list) {
            seats -= busLineSiteBean.getBook_num();
        }
        // A negative result is logged and clamped to 0; for example, 10 seats with bookings of 4
        // and 8 shows 0 instead of -2.
        if (seats < 0) {
            MLog.w(getLocalClassName(), "error : seatCount < 0");
            return 0;
        }

        return seats;
    }

    /**
     * Renders one row for each BusLineSiteBean in the shared list, styled by its arrive_status and
     * the activity's checkMode.
     */
    private class Adapter extends BaseListAdapter<BusLineSiteBean> {

        public Adapter(Context context, List<BusLineSiteBean> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.item_bus_journey, parent, false);
            }

            CheckBox cb_station_name = ViewHolder.get(convertView, R.id.cb_station_name);
            CheckBox cb_passenger_count = ViewHolder.get(convertView, R.id.cb_passenger_count);
            CheckBox cb_place_holder = ViewHolder.get(convertView, R.id.cb_place_holder);
            // The placeholder is hidden on every bind because rows are recycled; only status 0
            // with a checkMode other than 20 shows it again.
            cb_place_holder.setVisibility(View.GONE);
            if (getList() == null || getList().size() == 0 || position < 0) {

            } else {
                BusLineSiteBean busLineSiteBean = getList().get(position);
                cb_station_name.setText(busLineSiteBean.getArrived_station_vo().getStation_name());
                cb_passenger_count.setText(busLineSiteBean.getBook_num() + "人上车");
                cb_place_holder.setText(busLineSiteBean.getArrived_station_vo().getStation_name());
                int arrive_status = busLineSiteBean.getArrive_status();
                // Status 0 rows are checked and highlighted unless checkMode is 20, in which case
                // they look like status -10 rows. Status 10 rows are fully greyed and disabled.
                // Any other value leaves a recycled row with its previous state and colours.
                switch (arrive_status) {
                    case 0:
                        if (checkMode == 20) {
                            convertView.setEnabled(false);
                            cb_station_name.setEnabled(true);
                            cb_station_name.setChecked(false);
                            cb_station_name.setTextColor(Color.BLACK);
                            cb_passenger_count.setTextColor(0xff999999);
                        } else {
                            convertView.setEnabled(true);
                            cb_station_name.setEnabled(true);
                            cb_station_name.setChecked(true);
                            cb_station_name.setTextColor(Color.BLACK);
                            cb_place_holder.setVisibility(View.VISIBLE);
                            cb_passenger_count.setTextColor(Color.WHITE);
                        }
                        break;
                    case -10:
                        convertView.setEnabled(false);
                        cb_station_name.setEnabled(true);
                        cb_station_name.setChecked(false);
                        cb_station_name.setTextColor(Color.BLACK);
                        cb_passenger_count.setTextColor(0xff999999);
                        break;
                    case 10:
                        convertView.setEnabled(false);
                        cb_station_name.setEnabled(false);
                        cb_station_name.setChecked(false);
                        cb_station_name.setTextColor(0xff999999);
                        cb_passenger_count.setTextColor(0xff999999);
                        break;
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered with the application on each resume and removed in onDestroy.
        UHOODriverApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UHOODriverApplication.getInstance().popActivity(this);
    }

    /**
     * 获取当前站点， 返回列表中到达状态为 0 的最后一个位置，没有则返回 -1
     */
    private int getCurrentStation(List<BusLineSiteBean> list) {
        if (null == list || list.isEmpty()) {
            return -1;
        }

        int len = list.size();
        // Scanning from the end returns the last index with status 0; for example, statuses 10, 0,
        // 0, -10 give 2.
        for (int i = len - 1; i >= 0; i--) {
            BusLineSiteBean busLineSiteBean = list.get(i);
            if (busLineSiteBean.getArrive_status() == 0) {
                return i;
            }
        }

        return -1;
    }
}
