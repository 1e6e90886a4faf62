/*
 * Lists the shuttle-bus stations that still lack a position and lets the driver record the current
 * location fix as the chosen station's position. onActivityCreated restores shuttleId and
 * shuttleType from arguments, takes the host activity, builds the pull-to-refresh list and starts
 * a refresh that GETs the stations. Selecting a row arrives through OnInnerClickedWithIdAndParams
 * and enables the set button; pressing it runs getLocation, which checks the cached fix's age,
 * accuracy and coordinates before setStation POSTs them. Reloads are coordinated with the host
 * through its unSetFragmentRefresh and settedFragmentRefresh flags.
 */
package com.belsafen.uhoodriver.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.BusStationBean;
import com.belsafen.uhoodriver.listener.OnInnerClickListener;
import com.belsafen.uhoodriver.ui.BaseFragment;
import com.belsafen.uhoodriver.ui.activity.bus.BusSetStationActivity;
import com.belsafen.uhoodriver.ui.adapter.UnsetStationsListAdapter;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * Android recreates fragments through the no-arg constructor. A recreated instance takes shuttleId
 * and shuttleType from its arguments and the activity from its host in onActivityCreated.
 */
@SuppressLint("ValidFragment")
public class UnsetStationFragment extends BaseFragment implements OnInnerClickListener {
    public View lv_footer;
    public LRecyclerView mRecyclerView;
    public ZrcListView zlv_historystrok_list;
    private TextView tv_footer;
    private View tv_unset_set;
    private UnsetStationsListAdapter mDataAdapter;
    private String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private int pageNum = 1;
    private int listAction = 0;
    private int pageCount;
    private int totalDataCount;
    private int currentDataCount;
    private ArrayList<BusStationBean> dataList = new ArrayList<>();
    private OnInnerClickListener onInternalClickListener;
    private final static int REQ_PERMISSION = 0;
    /**
     * -1 marks no fix yet; getLocation overwrites both and rejects zero or negative values.
     */
    private double mLatitude = -1, mLongitude = -1;
    /**
     * The station picked in the list; null means nothing is selected, and it is reset to null
     * after a successful POST.
     */
    private BusStationBean busStationBean;
    private String shuttleId;
    private int shuttleType;
    private BusSetStationActivity activity;
	private SimpleDateFormat simpleDateFormat;
	private static final String TAG = UnsetStationFragment.class.getSimpleName();

	public UnsetStationFragment() {
        super();
    }

	public UnsetStationFragment(BusSetStationActivity busSetStationActivity) {
		this.onInternalClickListener = busSetStationActivity;
	}

	public UnsetStationFragment(String shuttleId, int shuttleType, BusSetStationActivity activity) {
		this.shuttleId = shuttleId;
		this.shuttleType = shuttleType;
		this.activity = activity;
		// The values are also copied into the arguments, which onActivityCreated reads back.
		Bundle arguments = new Bundle();
		arguments.putString("shuttle_id", shuttleId);
		arguments.putInt("shuttle_type", shuttleType);
		setArguments(arguments);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_unset_station, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments win over constructor fields; with no arguments the fields keep what the
        // constructor set.
        if (getArguments() != null) {
            shuttleId = getArguments().getString("shuttle_id");
            shuttleType = getArguments().getInt("shuttle_type");
        }
        // The cast requires a BusSetStationActivity host; any other host throws
        // ClassCastException.
        activity = (BusSetStationActivity) getActivity();
        // initViews must run first, since initEvents and initDatas use the recycler view and
        // adapters it creates.
        initViews();
        initEvents();
        initDatas();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       // The flag is cleared after one refresh, so each request from the activity causes exactly
       // one reload.
       if (activity != null && activity.unSetFragmentRefresh){
		   mRecyclerView.refresh();
		   activity.unSetFragmentRefresh = false;
	   }
    }

    @Override
    protected void initViews() {
		// getLocation parses the location time with this pattern; text in any other form fails to
		// parse and is reported as a location failure.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tv_unset_set = getView(R.id.tv_unset_set);
        mRecyclerView = (LRecyclerView) findViewById(R.id.lrv_unset_stations);
        // 分割线
        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.transparent)
                .build();
        mRecyclerView.addItemDecoration(divider);
        // 布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // 适配器
        mDataAdapter = new UnsetStationsListAdapter(mActivity, dataList, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 配置
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off because one GET returns the whole station list; only pull-to-refresh
        // reloads it.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setFooterViewHint("拼命加载中", "数据已经全部加载完毕", "网络不给力啊，点击再试一次吧");
    }


    @Override
    protected void initEvents() {
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // 刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are cleared and redrawn before the request so stale stations do not
                // show while loading.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                requestData(false);
            }
        });

        tv_unset_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection only a toast appears; getLocation repeats this check itself.
                if (busStationBean == null) {
                    ToastUtils.showShort("请选择站点");
                } else {
					getLocation();
                }
            }
        });
    }

    private void requestData(boolean loadMore) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("shuttle_type", shuttleType);
        // Same endpoint as setStation; here method 0 is used and shuttle_type is sent as a
        // parameter.
        String url = String.format("/api/v3/driver/shuttlebus/%s/stations/", shuttleId);
        // 0: GET
        OKHttpManager.getInstance(mActivity).requestAsynAuth(url, 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                // The response is parsed as a JSON array of BusStationBean and replaces the
                // adapter's data as a whole.
                List<BusStationBean> unSetStationList = JSON.parseArray(result, BusStationBean.class);
                mDataAdapter.setDataList(unSetStationList);
                mRecyclerView.refreshComplete(100);
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                dismissLoadingDialog();
				// refreshComplete is called on failure too, so the refresh header stops either
				// way.
				mRecyclerView.refreshComplete(100);
				ToastUtils.showShort(errorMsg);
            }
        });
    }

    @Override
    protected void initDatas() {
		// Starts the same refresh a pull gesture would, which clears the list and requests the
		// stations.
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
			// station selected in the list
			case 1298:
                // The instanceof check also rejects null, so only a BusStationBean in the first
                // slot is accepted.
                if (params == null || params[0] == null || !(params[0] instanceof BusStationBean)) {
                    return;
                }
                busStationBean = (BusStationBean) params[0];
                // A selection turns the button blue and enables it.
                tv_unset_set.setBackgroundColor(getResources().getColor(R.color.buttom_blue));
                tv_unset_set.setEnabled(true);
                break;
        }
    }

	private void getLocation() {
		if (busStationBean == null) {
			ToastUtils.showShort("请选择站点");
			return;
		}
		// simpleDateFormat is only created in initViews, so this guards calls made before that.
		if (simpleDateFormat == null) {
			ToastUtils.showShort("时间配置器为空");
			return;
		}

		BDLocation myLocation = UHOODriverApplication.getInstance().getMyLocation();
		if (myLocation == null) {
			ToastUtils.showShort("定位失败，请重试");
			return;
		}
		String time = myLocation.getTime();
		Date locationDate = null;
		try {
			locationDate = simpleDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (locationDate == null) {
			ToastUtils.showShort("定位失败，请重试");
			return;
		}
		Date currentDate = new Date();
		long currentTime = currentDate.getTime();
		long locatedTime = locationDate.getTime();
		Log.i(TAG, "定位时间：" + time);
		Log.i(TAG, "当前时间：" + simpleDateFormat.format(currentDate));
		// A fix more than 1900 ms older than the device clock is rejected; e.g. fix at
		// 10:00:00.000 and now 10:00:01.950 gives 1950 > 1900.
		if ((currentTime - locatedTime) > 1900) {
			ToastUtils.showShort("当前定位时间间隔过长");
			return;
		}
		// A radius above 100 means the fix is too imprecise to store.
		if (myLocation.getRadius() > 100) {
			ToastUtils.showShort("当前定位不够精准，请重试");
			return;
		}

		mLatitude = myLocation.getLatitude();
		mLongitude = myLocation.getLongitude();
		// Zero or negative coordinates count as no fix.
		if (mLatitude <= 0 || mLongitude <= 0) {
			ToastUtils.showShort("定位失败，请重试");
			return;
		}
		setStation();
	}

	/**
	 * 设置站点
	 */
	private void setStation() {
		// The loading dialog is dismissed in both callbacks.
		showLoadingDialog("正在加载。。。");
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("station", busStationBean.getId());
		paramsMap.put("longitude", mLongitude);
		paramsMap.put("latitude", mLatitude);
		String url = String.format("/api/v3/driver/shuttlebus/%s/stations/", shuttleId);
		// 1: POST
		OKHttpManager.getInstance(mActivity).requestAsynAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
			@Override
			public void onReqSuccess(String result) {
				dismissLoadingDialog();
				ToastUtils.showShort("站点位置设置成功");
				// Removes the first row whose id equals the selected station's, so it disappears
				// without a reload.
				List<BusStationBean> list = mDataAdapter.getDataList();
				for (int i = 0; i < list.size(); i++) {
					String id = list.get(i).getId();
					if (id.equals(busStationBean.getId())) {
						list.remove(i);
						break;
					}
				}
				// Clearing the selection makes the next button press ask for a new station.
				busStationBean = null;
				mDataAdapter.notifyDataSetChanged();
				if (activity != null) {
					// Raises the host's settedFragmentRefresh flag, the counterpart of the
					// unSetFragmentRefresh flag read in setUserVisibleHint.
					activity.settedFragmentRefresh = true;
				}
			}

			@Override
			public void onReqFailed(String code, String errorMsg) {
				dismissLoadingDialog();
				// On failure the selection is kept, so the driver can press the button again.
				ToastUtils.showShort(errorMsg);
			}
		});
	}
}
