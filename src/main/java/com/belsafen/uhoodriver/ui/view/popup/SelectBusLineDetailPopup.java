/*
 * Lets a driver pick a departure time and a vehicle for one shuttle line, in the outbound or the
 * return direction, and hands the choice back through BusLineListener. On creation the popup
 * builds its views, wires the listeners and requests the line's dates. deliver splits the response
 * into goTimes and backTimes. The checked direction is then copied into busLineTimeBeans, the list
 * the grid adapter shows. Switching direction reuses that direction's cached list when it is
 * non-empty and fetches again only when it is empty. Confirm needs both a selected grid index and
 * a vehicle, which setBusVehicle supplies.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.BusLineTimeBean;
import com.belsafen.uhoodriver.entity.BusShiftBean;
import com.belsafen.uhoodriver.entity.BusVehicleBean;
import com.belsafen.uhoodriver.ui.activity.bus.BusSetStationActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.SelectCarActivity;
import com.belsafen.uhoodriver.ui.adapter.BaseListAdapter;
import com.belsafen.uhoodriver.ui.adapter.ViewHolder;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectBusLineDetailPopup extends PopupWindow implements View.OnClickListener {


    /**
     * 去程
     */
    public static final int SHUTTLE_TYPE_GO = -10;

    /**
     * 回程
     */
    public static final int SHUTTLE_TYPE_BACK = 10;


    /**
     * Upper bound passed to setMaxDisplayCount; the adapter clamps it to the list size, so with 12
     * times loaded the grid shows 12.
     */
    private static final int DEFAULT_MAX = 900;

    public LayoutInflater mInflater;
    private Activity activity;
    private View view;

    private RadioGroup rg_line_type;
    private RadioButton rb_go;
    private GridView gv_start_time;
    private ProgressBar pb_loading;
    private TextView tv_empty_tip;
    private CheckBox cb_expand;
    private TextView tv_close;
    private Button btn_confirm;
    private Button btn_selected_car;
    private View btn_setStationLocation;

    /**
     * Backing list of the grid adapter; the shown code only clears and refills it in place, so the
     * adapter always works on this same instance.
     */
    private List<BusLineTimeBean> busLineTimeBeans = new ArrayList<>();
    /**
     * Caches filled by deliver from a single response; the request does not depend on direction,
     * so one fetch can fill both.
     */
    private List<BusLineTimeBean> goTimes = new ArrayList<>();
    private List<BusLineTimeBean> backTimes = new ArrayList<>();

    private BusShiftBean busShiftBean;
    private BusVehicleBean busVehicleBean;

    private BusLineListener mListener;

    /**
     * Either SHUTTLE_TYPE_GO or SHUTTLE_TYPE_BACK; deliver compares the shuttle_type of each time
     * entry against SHUTTLE_TYPE_GO.
     */
    private int shuttleType = SHUTTLE_TYPE_GO;

    /**
     * initView must run before initEvent, because initEvent's listeners and first request use the
     * adapter and views created there; setBusVehicle comes last so a non-null vehicle appears on
     * the car button already found.
     */
    public SelectBusLineDetailPopup(Activity context, BusShiftBean busShiftBean, BusVehicleBean busVehicleBean, BusLineListener listener) {
        super(context);
        this.activity = context;
        this.busShiftBean = busShiftBean;
        this.mListener = listener;
        this.busVehicleBean = busVehicleBean;
        mInflater = LayoutInflater.from(activity);
        view = mInflater.inflate(R.layout.v_select_bus_line_detail, null);
        setContentView(view);
        setAnimationStyle(R.style.PopupAnimation);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        initView();
        initEvent();

        setBusVehicle(busVehicleBean);
    }

    @Override
    public void onClick(View view) {
        // Branches that break end in the dismiss below; the car button returns so the popup stays
        // open while SelectCarActivity runs, and a failed check in confirm also returns; tv_close
        // matches no case and so only dismisses.
        switch (view.getId()) {

            case R.id.btn_setStationLocation: {

                Intent intent = new Intent(activity, BusSetStationActivity.class);

                intent.putExtra("com.pinba.uhoodriver.value", busShiftBean.getId());

                // Read from the radio button at click time so the station screen gets the
                // direction currently on screen.
                shuttleType = rb_go.isChecked() ? SHUTTLE_TYPE_GO : SHUTTLE_TYPE_BACK;
                intent.putExtra("com.pinba.uhoodriver.shuttletype", shuttleType);
                intent.putExtra("com.pinba.uhoodriver.name", busShiftBean.getShuttle_name());
                activity.startActivity(intent);
                break;
            }
            case R.id.btn_selected_car: {

                Intent intent = new Intent(activity, SelectCarActivity.class);
                // The result goes to the hosting activity's onActivityResult, not to this popup; a
                // vehicle reaches the popup only through setBusVehicle.
                activity.startActivityForResult(intent, 100);
                return;
            }
            case R.id.btn_confirm: {

                // -1 means nothing is selected; the index refers to busLineTimeBeans, which holds
                // only the direction currently shown.
                if (adapter.getSelectedIndex() < 0) {
                    ToastUtils.showShort("请选择开车时间");
                    return;
                }

                if (busVehicleBean == null) {
                    ToastUtils.showShort("请选择车辆");
                    return;
                }


                BusLineTimeBean busLineTimeBean = busLineTimeBeans.get(adapter.getSelectedIndex());
                // The vehicle is stored on the chosen entry before it is handed on, so the
                // listener sees it both inside the entry and as its own argument.
                busLineTimeBean.setVehicle_vo(busVehicleBean);

                if (mListener != null)
                    mListener.onDetailSet(busLineTimeBean, busVehicleBean, busShiftBean, rb_go.isChecked());

                break;
            }
        }
        dismiss();
    }

    public void setBusVehicle(BusVehicleBean busVehicleBean) {
        this.busVehicleBean = busVehicleBean;
        // A null vehicle only clears the field; the button keeps whatever text and background it
        // had before.
        if (busVehicleBean != null) {
            btn_selected_car.setText(busVehicleBean.getCar_no());
            btn_selected_car.setBackgroundResource(R.drawable.bg_orange);
        }
    }

    private void initView() {

        TextView tv_title = getView(R.id.tv_title, view);
        tv_close = getView(R.id.tv_close, view);
        btn_confirm = getView(R.id.btn_confirm, view);
        btn_setStationLocation = getView(R.id.btn_setStationLocation, view);

        tv_close.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_setStationLocation.setOnClickListener(this);


        rg_line_type = getView(R.id.rg_line_type, view);
        rb_go = getView(R.id.rb_go, view);
        gv_start_time = getView(R.id.gv_start_time, view);
        pb_loading = getView(R.id.pb_loading, view);
        tv_empty_tip = getView(R.id.tv_empty_tip, view);
        cb_expand = getView(R.id.cb_expand, view);

        tv_title.setText(busShiftBean.getShuttle_name());

        btn_selected_car = getView(R.id.btn_selected_car, view);
        btn_selected_car.setOnClickListener(this);

        // The adapter is built on busLineTimeBeans, so later clear and addAll calls on that list
        // change what the grid shows once it is notified.
        adapter = new Adapter(activity, busLineTimeBeans);
        gv_start_time.setAdapter(adapter);
    }

    private void initEvent() {

        // 切换线路事件
        rg_line_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // The list, selection, expand box and empty tip are reset first, so an index
                // picked in the other direction can never be confirmed against the new list.
                shuttleType = checkedId == R.id.rb_go ? SHUTTLE_TYPE_GO : SHUTTLE_TYPE_BACK;
                busLineTimeBeans.clear();
                adapter.setSelectedIndex(-1);
                adapter.notifyDataSetChanged();
                cb_expand.setVisibility(View.GONE);
                cb_expand.setChecked(false);
                tv_empty_tip.setVisibility(View.VISIBLE);

                // 如果数据源数据为空就从接口获取数据
                if (shuttleType == SHUTTLE_TYPE_GO) {
                    if (!goTimes.isEmpty()) {
                        tv_empty_tip.setVisibility(View.GONE);
                        busLineTimeBeans.addAll(goTimes);
                        // Must follow addAll: setMaxDisplayCount clamps to the current list size,
                        // so calling it on the emptied list would fix the count at 0.
                        adapter.setMaxDisplayCount(DEFAULT_MAX);
                        return;
                    }

                } else {
                    if (!backTimes.isEmpty()) {
                        tv_empty_tip.setVisibility(View.GONE);
                        busLineTimeBeans.addAll(backTimes);
                        adapter.setMaxDisplayCount(DEFAULT_MAX);
                        return;
                    }

                }

                // Reached only when this direction's cache is empty; type only decides which cache
                // is displayed after the response.
                getBusLineTimes(busShiftBean.getId(), shuttleType);
            }
        });

        cb_expand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Both branches end clamped to the list size, so with fewer than DEFAULT_MAX
                // entries checking and unchecking give the same count.
                if (isChecked) {

                    if (adapter != null)
                        adapter.setMaxDisplayCount(busLineTimeBeans.size());
                } else {
                    if (adapter != null)
                        adapter.setMaxDisplayCount(DEFAULT_MAX);
                }
            }
        });

        // Initial load for the outbound direction, matching shuttleType's default.
        getBusLineTimes(busShiftBean.getId(), SHUTTLE_TYPE_GO);
    }

    private Adapter adapter;

    private void getBusLineTimes(String shuttlebusId, final int type) {
        // The progress bar shows and the empty tip hides until a callback chooses between the list
        // and the tip.
        pb_loading.setVisibility(View.VISIBLE);
        tv_empty_tip.setVisibility(View.GONE);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shuttle_bus_id", shuttlebusId);
        OKHttpManager.getInstance(activity).requestAsynWithAuth("/api/v1/driver/shuttlebusdates/get_available_shuttle_bus_date/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                pb_loading.setVisibility(View.GONE);
                List<BusLineTimeBean> beans = JSON.parseArray(result, BusLineTimeBean.class);

                // deliver leaves the caches untouched on a null or empty response, so the list is
                // then rebuilt from whatever was cached before.
                deliver(beans);
                busLineTimeBeans.clear();
                if (type == SHUTTLE_TYPE_GO)
                    busLineTimeBeans.addAll(goTimes);
                else
                    busLineTimeBeans.addAll(backTimes);

                if (busLineTimeBeans.isEmpty()) {
                    tv_empty_tip.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                // This call, not the notify above, sets displayCount from the new list size, and
                // it notifies again.
                adapter.setMaxDisplayCount(DEFAULT_MAX);
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                pb_loading.setVisibility(View.GONE);
                tv_empty_tip.setVisibility(View.VISIBLE);
                ToastUtils.showShort("" + errorMsg);

            }
        });
    }

    /**
     * 将数据源按照去程和回程整理好
     */
    private void deliver(List<BusLineTimeBean> beans) {

        if (beans == null || beans.isEmpty()) {
            return;
        }

        goTimes.clear();
        backTimes.clear();

        for (BusLineTimeBean busLineTimeBean : beans) {
            BusLineTimeBean time = busLineTimeBean.getShuttle_bus_time_vo();

            // Entries without a nested time object land in neither cache and never appear in the
            // grid.
            if (time == null) {
                continue;
            }


            // Any shuttle_type other than SHUTTLE_TYPE_GO, not only SHUTTLE_TYPE_BACK, goes to
            // backTimes.
            if (SHUTTLE_TYPE_GO == time.getShuttle_type()) {
                goTimes.add(busLineTimeBean);
            } else {
                backTimes.add(busLineTimeBean);
            }
        }

    }

    public void show() {
        // Anchored to the activity's decor view, which supplies the window the popup attaches to.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Unchecked cast to the type the caller assigns to; a wrong id-to-type pairing fails with
     * ClassCastException at that assignment.
     */
    protected <A extends View> A getView(int id, View view) {
        return (A) view.findViewById(id);
    }

    public interface BusLineListener {
        void onDetailSet(BusLineTimeBean busLineTimeBean, BusVehicleBean busVehicleBean, BusShiftBean shiftBean, boolean isGo);
    }

    /**
     * Shows at most displayCount entries of the shared list and keeps one single-choice selection
     * index, -1 for none.
     */
    class Adapter extends BaseListAdapter<BusLineTimeBean> {

        private int displayCount;
        private int selectedIndex = -1;

        public Adapter(Context context, List<BusLineTimeBean> list) {
            super(context, list);
            // The list is still empty when initView builds the adapter, so nothing shows until
            // setMaxDisplayCount runs.
            displayCount = list.size();
        }

        @Override
        public int getCount() {
            // Using the smaller of displayCount and the list size keeps positions valid after the
            // list is cleared without resetting displayCount.
            return displayCount > getList().size() ? getList().size() : displayCount;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_bus_start_time, parent, false);
            }

            CheckBox cb_time = ViewHolder.get(convertView, R.id.cb_time);
            // Set on every bind, because a recycled view still carries the checked state of its
            // previous position.
            cb_time.setChecked(selectedIndex == position);
            cb_time.setOnClickListener(onClickListener);
            // The position travels in the tag to the shared click listener below.
            cb_time.setTag(position);
            BusLineTimeBean bean = getList().get(position);
            BusLineTimeBean timeBean = bean.getShuttle_bus_time_vo();

            cb_time.setText(timeBean == null ? "" : timeBean.getDeparture_time());


            return convertView;
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // Tapping the selected time again clears the selection and tapping another moves
                // it; the full notify redraws both the old box and the new one.
                if (selectedIndex != position) {
                    selectedIndex = position;
                } else {
                    selectedIndex = -1;

                }
                notifyDataSetChanged();
            }
        };

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }


        public void setMaxDisplayCount(int count) {

            // Clamps to the range 0 through list size; for example 900 with 7 entries gives 7, and
            // -3 gives 0.
            if (count < 0)
                displayCount = 0;
            else if (count > getList().size())
                displayCount = getList().size();
            else
                displayCount = count;

            notifyDataSetChanged();
        }

    }

}
