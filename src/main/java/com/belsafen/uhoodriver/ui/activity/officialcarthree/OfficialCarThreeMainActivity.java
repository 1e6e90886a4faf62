/*
 * Driver home screen that lists journeys page by page, filtered by a tab (waiting, running, other)
 * and a date range, with a side drawer of account, report and logout links. The presenter does the
 * fetching and the dialogs and answers through the view callbacks here, such as onDataList,
 * setTabNumber, onConfigurationData and onLocationData. Refresh, tab changes and date selection
 * all go through onRefreshList, which owns the paging state in pageNum and mTotalPage. While the
 * presenter reports that location upload is on, a location client buffers fixes and uploads them
 * in batches of six.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.AboutActivity;
import com.belsafen.uhoodriver.ui.activity.LoginActivity;
import com.belsafen.uhoodriver.ui.activity.MyInfoNewActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ThreeJourneyAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.EventBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.LocationBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.OfficialCarThreeRuleBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.ThreeJourneyBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.IOfficialCarThreeMainView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters.OfficialCarThreePresenter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.view.ThreeSelersTimePopup;
import com.belsafen.uhoodriver.ui.activity.taxi.MainActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairOrderListActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairReportedActivity;
import com.belsafen.uhoodriver.util.AppDateMgr;
import com.belsafen.uhoodriver.util.EventBusUtils;
import com.belsafen.uhoodriver.util.RefreshLayoutUtils;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class OfficialCarThreeMainActivity extends BaseMvpActivity<IOfficialCarThreeMainView, OfficialCarThreePresenter> implements IOfficialCarThreeMainView, OnRefreshLoadMoreListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.uhoo_main_title)
    TitleView uhooMainTitle;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.recyclerview_header)
    RecyclerView recyclerviewHeader;
    @BindView(R.id.smartrefreshlayout_hander_footer)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.main_user_name)
    TextView mainUserName;//用户姓名
    @BindView(R.id.main_company)
    TextView mainCompany;//所属公户
    @BindView(R.id.main_phone)
    TextView mainPhone;//手机号码
    @BindView(R.id.main_userInfo)
    TextView mainUserInfo;//个人信息

    @BindView(R.id.main_about)
    TextView mainAbout;//关于我们
    @BindView(R.id.main_follow_eqx)
    TextView mainFollowEqx;//费用跟踪
    @BindView(R.id.main_help_or_feenback)
    TextView mainHelpOrFeenback;//报修
    @BindView(R.id.main_transport_rules)
    TextView main_transport_rules;// 规章制度
    @BindView(R.id.main_travel_statistics)
    TextView main_travel_statistics;//行程统计
    @BindView(R.id.main_logout)
    TextView mainLogout;//退出登录
    @BindView(R.id.main_order_list)
    TextView mainOrderList;//报修记录
    @BindView(R.id.slideView)
    RelativeLayout slideView;//侧滑菜单对象
    ThreeSelersTimePopup threeSelersTimePopup;
    /**
     * Backed by the data list; from then on, onDataList replaces or extends its contents through
     * setNewData and addData.
     */
    ThreeJourneyAdapter mAdapter;//适配器
    LocationClient location;
    /**
     * Last page requested; 0 until the first refresh, set to 1 by onRefresh and onRefreshList, and
     * raised by onLoadMore.
     */
    int pageNum = 0;
    /**
     * Page count from the latest response; onLoadMore stops once pageNum passes it.
     */
    int mTotalPage = 0;
    List<ThreeJourneyBean.ResultsBean> data = new ArrayList<>();
    /**
     * Current filter sent to getJourneyList; onTabClick maps tab 0, 1 and 2 to "wait", "running"
     * and "other".
     */
    String tab = "wait";
    /**
     * Date range for the list; stays null unless setInitTime returns exactly two values or the
     * selection popup reports a range.
     */
    String start_date = null;
    String end_date = null;
    /*  配置项*/
    boolean driver_go_off = false;
    /*存储坐标list*/
    ArrayList<LocationBean> mList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_car_three_main);
        // Binding must follow setContentView so the ids resolve, and must come before initView,
        // which uses the bound views.
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        initView();
//bugly注册
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
    /**
     * Being sticky, this also gets the most recent sticky-posted EventBean at registration, not
     * only later posts; it stops the trace and re-queries running orders.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onThreeOrder(EventBean mBean) {
        mApplication.stopTrace();
        presenter.getRunningOrders(mApplication);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mApplication.pushActivity(this);
        // autoRefresh fires onRefresh, so every return to this screen reloads page 1 of the
        // current tab and dates.
        mRefreshLayout.autoRefresh();
        presenter.getRunningOrders(mApplication);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.popActivity(this);
        EventBusUtils.unregister(this);
       // The client exists only after onLocationData first turned upload on, so the stop and
       // unregister run only in that case, and buffered fixes are dropped.
       if (location!=null){
           location.stop();
           location.unRegisterLocationListener(locationListener);
           if (mList != null && mList.size() > 0) {
               mList.clear();
           }
       }
    }

    @Override
    public OfficialCarThreePresenter initPresenter() {
        return new OfficialCarThreePresenter();
    }

    private void initView() {
        presenter.setTab(tablayout);
        ArrayList<String> mTimelist = presenter.setInitTime(this);
        // Both dates are set only when the presenter returns a two-element list; otherwise they
        // stay null and are sent as null.
        if (mTimelist != null && mTimelist.size() == 2) {
            start_date = mTimelist.get(0);
            end_date = mTimelist.get(1);
        }

        mAdapter = new ThreeJourneyAdapter(data);
        recyclerviewHeader.setBackgroundResource(R.color.col_F6F6F6);
        recyclerviewHeader.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerviewHeader.setAdapter(mAdapter);
        mAdapter.setEmptyView(View.inflate(this, R.layout.recyclerview_empty_view, null));
        recyclerviewHeader.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ThreeJourneyBean.ResultsBean item = (ThreeJourneyBean.ResultsBean) adapter.getItem
                        (position);

                switch (view.getId()) {
                    case R.id.tv_spell:
                    case R.id.tv_status_click:
                        //上下车 出发
                        presenter.showStatePopup(OfficialCarThreeMainActivity.this, item, driver_go_off);
                        break;
                    case R.id.llt_item:
                    case R.id.llt_item2:
                    case R.id.recyclerview:
                        // Status 30 or 40 opens the on-road screen and any other status opens the
                        // order details; both receive the order id under "id".
                        if (item.getStatus() == 40 || item.getStatus() == 30) {
                            startActivity(new Intent(OfficialCarThreeMainActivity.this, OfficialCarThreeOnRoadActivity.class).putExtra("id", item.getId()));
                        } else {
                            startActivity(new Intent(OfficialCarThreeMainActivity.this, OfficialThreeOrderParticularsActivity.class).putExtra("id", item.getId()));
                        }
                        break;
                }
            }
        });
        RefreshLayoutUtils.initRefresLayout(mRefreshLayout, this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        uhooMainTitle.setTitleClickListener(new TitleView.TitleClickListener() {
            @Override
            public void onClick(String action) {
                switch (action) {
                    case "image_left":
                        // The date-selection popup is dismissed first so it is not left showing
                        // over the drawer.
                        if (threeSelersTimePopup != null) {
                            threeSelersTimePopup.dismiss();
                        }
                        drawerLayout.openDrawer(slideView);
                        break;
                    case "text_right":
                        // The popup reference is kept only so that opening the drawer can dismiss
                        // it; the chosen range arrives later in onSelectionData.
                        threeSelersTimePopup = presenter.setSelection(OfficialCarThreeMainActivity.this, uhooMainTitle);
                        break;
                }
            }
        });


        // An empty or missing stored value shows as an empty label instead.
        if (!TextUtils.isEmpty(Tool.getValue("real_name"))) {
            mainUserName.setText(Tool.getValue("real_name"));
        } else {
            mainUserName.setText("");
        }
        if (!TextUtils.isEmpty(Tool.getValue("company_name"))) {
            mainCompany.setText(Tool.getValue("company_name"));
        } else {
            mainCompany.setText("");
        }
        mainPhone.setText(R.string.taxi_driver_text);
    }

    @OnClick({R.id.main_userInfo, R.id.main_about, R.id.main_follow_eqx, R.id.main_help_or_feenback,
            R.id.main_transport_rules, R.id.main_travel_statistics, R.id.main_logout, R.id.main_order_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_userInfo://个人信息
                startActivity(new Intent(OfficialCarThreeMainActivity.this, MyInfoNewActivity.class));
                break;
            case R.id.main_follow_eqx://费用跟踪
                startActivity(new Intent(OfficialCarThreeMainActivity.this, CostListActivity.class));
                break;
            case R.id.main_help_or_feenback://报修
                startActivity(new Intent(OfficialCarThreeMainActivity.this, RepairReportedActivity.class));
                break;
            case R.id.main_order_list://报修记录
                startActivity(new Intent(OfficialCarThreeMainActivity.this, RepairOrderListActivity.class));
                break;
            case R.id.main_travel_statistics://行程统计
                startActivity(new Intent(OfficialCarThreeMainActivity.this, TravelStatisticsActivity.class));
                break;
            case R.id.main_transport_rules://规则制度
                startActivity(new Intent(OfficialCarThreeMainActivity.this, RuleManageListActivity.class));
                break;
            case R.id.main_about:
                startActivity(new Intent(OfficialCarThreeMainActivity.this, AboutActivity.class));
                break;
            case R.id.main_logout://退出登录
                presenter.setLogoutDialog(this);
                break;
        }
    }

    @Override
    public void onShow(String msg) {
        // Ends both the loading dialog and the refresh or load-more animation, so a failed request
        // does not leave either spinning.
        dismissLoadingDialog();
        RefreshLayoutUtils.GoneRefreshLayout(mRefreshLayout);
        ToastUtils.showLong(msg);
    }

    @Override
    public void onTabClick(int type) {
        showLoadingDialog();
        if (type == 0) {
            tab = "wait";
        } else if (type == 1) {
            tab = "running";

        } else if (type == 2) {
            tab = "other";
        }
        showLoadingDialog();
        // A tab change always reloads from page 1, which also resets paging.
        onRefreshList(1);
    }

    /**
     * 0 关闭上传坐标
     * 其他值 开启上传坐标
     */
    @Override
    public void onLocationData(int state) {
        // State 0 stops the client and drops buffered fixes; any other value starts it, creating
        // and registering the client once on first use and reusing it later.
        if (state == 0) {
            if (location != null) {
                location.stop();
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
            }
        } else {
            if (location != null) {
                location.start();
            } else {
                // 10000 is passed through as the presenter's second argument to getLocation.
                location = presenter.getLocation(this, 10000);
                location.registerLocationListener(locationListener);
                location.start();
            }

        }

    }


    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                // The check before adding clears a full batch left from the previous upload.
                // Example: fixes 1 to 6 are added, the sixth triggers an upload, and the seventh
                // callback first clears the list, so it restarts at size 1.
                if (mList != null && mList.size() == 6) {
                    mList.clear();
                }
                // Only fixes with both latitude and longitude above zero are buffered; others are
                // skipped but still count as a callback.
                if (latitude > 0 && longitude > 0) {
                    LocationBean locationBean = new LocationBean(longitude, latitude, AppDateMgr.todayYyyyMmDdHhMmSs());
                    mList.add(locationBean);
                }
                if (mList != null && mList.size() == 6) {
                    // The same list instance is handed to the presenter and is cleared on the next
                    // fix callback.
                    presenter.getUploadLocation(mList);
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }

    };

    @Override
    public void onDataList(ThreeJourneyBean journeyBean, int page) {
        dismissLoadingDialog();
        RefreshLayoutUtils.GoneRefreshLayout(mRefreshLayout);
        if (journeyBean != null) {
            // The page count is refreshed from every response, so a later load-more is checked
            // against the newest total.
            mTotalPage = journeyBean.getNum_pages();
            List<ThreeJourneyBean.ResultsBean> results = journeyBean.getResults();
            // Page 1 replaces the adapter contents; any other page is appended after the rows
            // already shown.
            if (page == 1) {
                mAdapter.setNewData(results);
            } else {
                mAdapter.addData(results);
            }

        }


    }

    @Override
    public void onSelectionData(String startTime, String endTime) {
        start_date = startTime;
        end_date = endTime;
        // A new date range restarts at page 1 with the current tab.
        onRefreshList(1);
    }
    @Override
    public void onLogoutSuccess(String logout) {
        ToastUtils.showLong(logout);
        // Stored user values are cleared and the trace stopped before opening login, and finish
        // removes this screen from the back stack.
        Tool.clear();
        mApplication.stopTrace();
        startActivity(new Intent(OfficialCarThreeMainActivity.this, LoginActivity.class));
        finish();
    }



    @Override
    public void onConfirmOrderSuccess(String msg) {
        dismissLoadingDialog();
        ToastUtils.showLong(msg);
        // Every confirmed state change reloads page 1 so row statuses update.
        onRefreshList(1);
        // The start-order and end-order messages post an EventBean, which onThreeOrder receives to
        // stop the trace and re-query running orders; the passenger-alighted message only
        // re-queries running orders.
        if (msg.equals("开始接单成功") || msg.equals("结束订单成功")) {
            EventBusUtils.post(new EventBean(msg));
        } else if (msg.equals("乘客下车成功")) {
            presenter.getRunningOrders(mApplication);
        }

    }


    /**
     * 初始化设置  标题数量
     */
    @Override
    public void setTabNumber(int waitCount, int runningCount) {
        String mTitle[] = {"待接单", "行程中", "其他"};
        // Relies on the tab layout already holding three tabs, set up by presenter.setTab in
        // initView. A count shows only when above zero: with waitCount 3 the first tab reads
        // "待接单(3)", and with 0 it reads "待接单".
        for (int i = 0; i < mTitle.length; i++) {
            if (i == 0) {
                if (waitCount > 0) {
                    tablayout.getTabAt(i).setText(mTitle[i] + "(" + waitCount + ")");
                } else {
                    tablayout.getTabAt(i).setText(mTitle[i]);
                }
            } else if (i == 1) {
                if (runningCount > 0) {
                    tablayout.getTabAt(i).setText(mTitle[i] + "(" + runningCount + ")");
                } else {
                    tablayout.getTabAt(i).setText(mTitle[i]);
                }
            } else {
                tablayout.getTabAt(i).setText(mTitle[i]);
            }
        }

    }

    @Override
    public void onConfigurationData(OfficialCarThreeRuleBean ruleBean) {
        if (ruleBean != null) {
            // The flag is kept both here, for the state popup, and in the adapter, and
            // notifyDataSetChanged redraws the rows already shown with the new value.
            driver_go_off = ruleBean.isDriver_go_off();
            mAdapter.setDriverGoOff(ruleBean.isDriver_go_off());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Example: with mTotalPage 3 after a refresh, two load-mores fetch pages 2 and 3; the
        // third raises pageNum to 4, which is above 3, so the footer switches to no more data and
        // nothing is fetched.
        pageNum++;
        if (pageNum > mTotalPage) {
            ToastUtils.showLong("已经没有更多数据了！");
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            onRefreshList(pageNum);
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        onRefreshList(1);
    }



    private void onRefreshList(int num) {
        // Any reload from page 1 (refresh, tab, dates) restarts paging and clears the no-more-data
        // state left by an earlier load-more, so the next load-more asks for page 2.
        if (num == 1) {
            pageNum = 1;
            mRefreshLayout.setNoMoreData(false);
        }
        // The current tab and date fields are read at call time, so the field changes made just
        // before this call are what the request uses.
        presenter.getJourneyList(start_date, end_date, tab, num);
    }


}
