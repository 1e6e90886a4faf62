/*
 * Shows a paged list of expense records, reloads it from page 1 every time the screen resumes,
 * loads further pages on pull-up and opens a detail screen when an item is tapped. A pull-down
 * refresh resets pageNum to 1, and load-more raises it until it passes mTotalPage, which each
 * server response sets from num_pages. The presenter delivers pages to onDataList and errors to
 * onShowMsg. Filter choices arrive through onSelectionData, are kept in startDate, endDate and
 * status, and are sent with every later request.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.CostListAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CostListBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.ICostListView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters.CostListPresenter;
import com.belsafen.uhoodriver.util.RefreshLayoutUtils;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 费用
 */
public class CostListActivity extends BaseMvpActivity<ICostListView, CostListPresenter> implements ICostListView
        , OnRefreshLoadMoreListener {


    /**
     * Tapping this row opens the filter selection through the presenter.
     */
    @BindView(R.id.llt_screening  )
    LinearLayout lltScreening;
    @BindView(R.id.recyclerview_header)
    RecyclerView recyclerviewHeader;
    @BindView(R.id.smartrefreshlayout_hander_footer)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.main_title)
    TitleView mainTitle;
    /**
     * Page 1 replaces the adapter's data and later pages are appended to it.
     */
    CostListAdapter adapter;  //费用列表

    /**
     * Page number of the last request: 0 before the first refresh, and raised before each
     * load-more request is sent.
     */
    int pageNum = 0;            //当前页
    /**
     * Taken from num_pages of the latest response and 0 until one arrives, so a load-more before
     * any response gives pageNum 1 > 0 and ends with no more data.
     */
    int mTotalPage = 0;         // 总页数

    /**
     * A null filter value means no choice was made, and it is passed to presenter.getList as it
     * is.
     */
    String startDate = null;  //开始时间
    String endDate = null;    //结束时间
    String status = null;   //状态
    /**
     * Initial backing list handed to the adapter.
     */
    List<CostListBean.ResultsBean> mlist = new ArrayList<>();  //费用列表的bean


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_cost_list);
        ButterKnife.bind(this);
        // initView uses the bound views, so it must run after ButterKnife.bind.
        initView();
    }

    private void initView() {

        adapter = new CostListAdapter(mlist);
        recyclerviewHeader.setBackgroundResource(R.color.col_F6F6F6);
        recyclerviewHeader.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerviewHeader.setAdapter(adapter);
        // This view is shown while the adapter holds no items, for example when page 1 returns an
        // empty result.
        adapter.setEmptyView(View.inflate(this, R.layout.recyclerview_empty_view, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CostListBean.ResultsBean item = (CostListBean.ResultsBean) adapter.getItem(position);
                // CostParticularsActivity reads the same "id" key to fetch this record.
                startActivity(new Intent(CostListActivity.this, CostParticularsActivity.class).putExtra("id",item.getId()));
            }
        });


        RefreshLayoutUtils.initRefresLayout(mRefreshLayout, this);
        // This activity handles both the refresh callback and the load-more callback.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mainTitle.setTitleClickListener(new TitleView.TitleClickListener() {
            @Override
            public void onClick(String action) {
                // "image_left" closes the screen, "text_right" opens cost entry, and any other
                // action is ignored.
                switch (action) {
                    case "image_left":
                        CostListActivity.this.finish();
                        break;
                    case "text_right":
                        startActivity(new Intent(CostListActivity.this, CostInputActivity.class));
                        break;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires onRefresh, so returning from the detail or entry screen reloads page 1
        // with the current filters.
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onDataList(CostListBean costList, int page) {
        // The refresh and load indicator is stopped even when costList is null.
        RefreshLayoutUtils.GoneRefreshLayout(mRefreshLayout);
        if (costList != null) {
            mTotalPage = costList.getNum_pages();
            List<CostListBean.ResultsBean> results = costList.getResults();
            // For example, page 1 with 10 items replaces the list, and a following page 2 with 10
            // items brings it to 20.
            if (page == 1) {
                adapter.setNewData(results);
            } else {
                adapter.addData(results);
            }
        }

    }

    //点击筛选的回调
    @Override
    public void onSelectionData(String key, String start, String end) {
        startDate = start;
        endDate = end;
        status = key;
        // Restarting at page 1 keeps pages fetched under the old filters from being mixed with the
        // new results.
        mRefreshLayout.autoRefresh();

    }

    @Override
    public CostListPresenter initPresenter() {
        return new CostListPresenter();
    }

    /**
     * 上拉加载 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With mTotalPage 3 and pageNum 3, this gives 4 > 3, so the toast shows and load-more is
        // switched off; pageNum stays at 4 until the next refresh resets it.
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
        onRefreshList(pageNum);

    }

    private void onRefreshList(int num) {
        // The no-more-data flag set at the last page is cleared only when page 1 is requested
        // again, which turns load-more back on.
        if (num == 1) {
            mRefreshLayout.setNoMoreData(false);
        }
        presenter.getList(startDate, endDate, status, num);
    }

    @Override
    public void onShowMsg(String msg) {
        RefreshLayoutUtils.GoneRefreshLayout(mRefreshLayout);
        // The failed page is asked for again by the next load-more.
        pageNum--;
        ToastUtils.showLong(msg);
    }

    @OnClick(R.id.llt_screening)
    public void onViewClicked() {
        // Passes this activity and the screening row to the presenter's selection; the chosen
        // values come back through onSelectionData.
        presenter.setSelection(this,lltScreening);
    }
}
