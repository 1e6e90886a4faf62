/*
 * Lists the bus stations already set for one shuttle and lets the driver unset a selected one.
 * onActivityCreated restores shuttle_id and shuttle_type from the arguments, takes the host
 * activity, then runs initViews, initEvents and initDatas in that order. initDatas calls
 * refresh(), which triggers the refresh listener; that listener clears the adapter and calls
 * requestData. The adapter reports a tapped station through OnInnerClickedWithIdAndParams with id
 * 1298, which stores the selection and enables the unset button. A successful unset removes that
 * station locally and raises unSetFragmentRefresh on the host activity. Separately,
 * setUserVisibleHint reloads this list when the host's settedFragmentRefresh flag is set.
 */
package com.belsafen.uhoodriver.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.BusStationBean;
import com.belsafen.uhoodriver.listener.OnInnerClickListener;
import com.belsafen.uhoodriver.ui.BaseFragment;
import com.belsafen.uhoodriver.ui.activity.bus.BusSetStationActivity;
import com.belsafen.uhoodriver.ui.adapter.SettedStationsListAdapter;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 已设置
 */
@SuppressLint("ValidFragment")
public class SettedStationFragment extends BaseFragment implements OnInnerClickListener {

    private static final String TAG = SettedStationFragment.class.getSimpleName();
    private String shuttleId;
    private int shuttleType;
    public LRecyclerView mRecyclerView;
    public ZrcListView zlv_historystrok_list;
    private SettedStationsListAdapter mDataAdapter;
    private int pageNum = 1;
    private int listAction = 0;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private int currentDataCount;
    public View lv_footer;
    private ArrayList<BusStationBean> dataList = new ArrayList<BusStationBean>();
    private View tv_setted_unset;
    private BusSetStationActivity activity;
    /**
     * Station picked in the adapter, or null when none is picked; set by the 1298 callback and
     * cleared after a successful unset.
     */
    private BusStationBean busStationBean;
    private OnInnerClickListener onInternalClickListener;
    private TextView tv_footer;

    /**
     * A fragment recreated through this empty constructor takes shuttleId and shuttleType from its
     * arguments and the activity from its host in onActivityCreated.
     */
    public SettedStationFragment() {

    }

    /**
     * Stores only the inner-click listener; shuttleId and shuttleType keep their defaults because
     * no arguments are set.
     */
    public SettedStationFragment(BusSetStationActivity busSetStationActivity) {
        this.onInternalClickListener = busSetStationActivity;
    }

    /**
     * The values go into the arguments as well as the fields, so onActivityCreated can restore
     * them after recreation through the empty constructor.
     */
    public SettedStationFragment(String shuttleId, int shuttleType, BusSetStationActivity activity) {
        this.shuttleId = shuttleId;
        this.shuttleType = shuttleType;
        this.activity = activity;
        Bundle arguments = new Bundle();
        arguments.putString("shuttle_id", shuttleId);
        arguments.putInt("shuttle_type", shuttleType);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_setted_station, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keys must match those written by the three-argument constructor; the argument values
        // overwrite the fields.
        if (getArguments() != null) {
            shuttleId = getArguments().getString("shuttle_id");
            shuttleType = getArguments().getInt("shuttle_type");
        }
        // The host must be a BusSetStationActivity, or this cast throws ClassCastException.
        activity = (BusSetStationActivity) getActivity();
        // Views must exist before initEvents attaches listeners, and listeners must exist before
        // initDatas triggers the first refresh.
        initViews();
        initEvents();
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // activity stays null until onActivityCreated, so a visibility change before then does
        // nothing. The flag is reset after use, so each request triggers only one reload.
        if (activity != null && activity.settedFragmentRefresh) {
            mRecyclerView.refresh();
            activity.settedFragmentRefresh = false;
        }
    }

    @Override
    protected void initViews() {
        tv_setted_unset = getView(R.id.tv_setted_unset);
        mRecyclerView = (LRecyclerView) findViewById(R.id.lrv_set_stations);

        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.transparent)
                .build();

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDataAdapter = new SettedStationsListAdapter(mActivity, dataList, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 是否开启下拉刷新功能
        mRecyclerView.setPullRefreshEnabled(true);
        // 在数据未加载完毕且未设置禁止加载更多情况下，到最底部自动加载更多
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setFooterViewHint("拼命加载中", "数据已经全部加载完毕", "网络不给力啊，点击再试一次吧");

    }

    @Override
    protected void initEvents() {

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override// ListItem点击事件
            public void onItemClick(View view, int position) {

            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is emptied and the wrapper notified before the request starts, so
                // old rows are not shown while the new ones load.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                requestData(false);
            }
        });

        tv_setted_unset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busStationBean == null) {
                    ToastUtils.showShort("请选择站点");
                } else {
                    unSetStation();
                }
            }
        });

    }

    private void requestData(boolean isloadmore) {
        showLoadingDialog("正在加载。。。");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("shuttle_type", shuttleType);
        paramsMap.put("is_set", true);
        // shuttleId goes into the path, so an id of 12 gives
        // "/api/v3/driver/shuttlebus/12/stations/".
        String url = String.format("/api/v3/driver/shuttlebus/%s/stations/", shuttleId);
        // unSetStation uses the same URL; only the second argument (0 here, 1 there) and the
        // parameters differ.
        OKHttpManager.getInstance(mActivity).requestAsynAuth(url, 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                // The response body is parsed as a JSON array of BusStationBean, and that list
                // replaces the adapter's data.
                List<BusStationBean> stationList = JSON.parseArray(result, BusStationBean.class);
                mDataAdapter.setDataList(stationList);
                mRecyclerView.refreshComplete(50);
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                dismissLoadingDialog();
                // Ends the pull-refresh state on failure too, so the header does not stay
                // spinning.
                mRecyclerView.refreshComplete(100);
                ToastUtils.showShort(errorMsg);
            }
        });

    }

    @Override
    protected void initDatas() {
        mRecyclerView.refresh();
    }

    @Override
    public void OnInnerClicked() {

    }

    @Override
    public void OnInnerClickedWithId(int view_id) {

    }

    @Override
    public void OnInnerClickedWithIdAndParams(int view_id, Object... params) {
        switch (view_id) {
            // 1298 is the id the adapter uses for a station tap. params[0] must be a
            // BusStationBean; anything else leaves the selection unchanged.
            case 1298:
                if (params != null && params[0] != null && params[0] instanceof BusStationBean) {
                    busStationBean = (BusStationBean) params[0];
                    // The button becomes usable only once a station has been picked.
                    tv_setted_unset.setBackgroundColor(getResources().getColor(R.color.buttom_blue));
                    tv_setted_unset.setEnabled(true);
                }
                break;

        }

    }

    private void unSetStation() {
        if (busStationBean == null) {
            ToastUtils.showShort("请选择站点");
        }
        showLoadingDialog("正在加载。。。");
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Only the selected station's id is sent.
        paramsMap.put("station", busStationBean.getId());

        String url = String.format("/api/v3/driver/shuttlebus/%s/stations/", shuttleId);
        OKHttpManager.getInstance(mActivity).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                ToastUtils.showShort("站点位置取消设置成功");
                // Removes the first entry whose id equals the selected id from the list returned
                // by getDataList, then notifies the adapter.
                List<BusStationBean> dataList = mDataAdapter.getDataList();
                for (int i = 0; i < dataList.size(); i++) {
                    String id = dataList.get(i).getId();
                    if (id.equals(busStationBean.getId())) {
                        dataList.remove(i);
                        break;
                    }
                }
                // With the selection cleared, another tap on the button shows the "select a
                // station" toast until a new station is picked.
                busStationBean = null;
                mDataAdapter.notifyDataSetChanged();
                // Works like settedFragmentRefresh, but in the other direction: the flag set on
                // the host activity lets the other station list know it should reload.
                activity.unSetFragmentRefresh = true;
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });

    }
}
