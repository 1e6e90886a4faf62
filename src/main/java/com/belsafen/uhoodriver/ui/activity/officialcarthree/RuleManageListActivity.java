/*
 * Shows a paged, pull-to-refresh list of rules fetched through RuleManagePresenter; tapping a row
 * opens RuleManageParticularsActivity with the rule's name and content as extras. Paging state is
 * split between pageNum, the last page requested, and mTotalPage, taken from each response.
 * Control runs from autoRefresh or a swipe into onRefresh or onLoadMore, then into onRefreshList
 * and the presenter, and it comes back through onRuleList on success or showMsg on failure.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.RuleManageListAdapter;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.RuleManageBean;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces.IRuleManageListView;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.presenters.RuleManagePresenter;
import com.belsafen.uhoodriver.util.RefreshLayoutUtils;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RuleManageListActivity extends BaseMvpActivity<IRuleManageListView,RuleManagePresenter> implements IRuleManageListView, OnRefreshLoadMoreListener {

    @BindView(R.id.smartrefreshlayout_hander_footer)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview_header)
    RecyclerView recyclerviewHeader;
    private RuleManageListAdapter listAdapter;
    private List<RuleManageBean.ResultsBean> mList = new ArrayList<>();
    /**
     * Holds the last page requested rather than the next one; it stays 0 until the first refresh.
     */
    int pageNum=0;//下一页page数,从1开始，1表示下拉刷新

    /**
     * Until a response arrives this is 0, so a load-more before then finds page 1 greater than 0
     * and reports no more data.
     */
    int mTotalPage = 0;  // 总页数

    @Override
    public RuleManagePresenter initPresenter() {
        return new RuleManagePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_manage_list);
        // Binding must come before init, since init uses both bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        listAdapter = new RuleManageListAdapter(mList);
        recyclerviewHeader.setBackgroundResource(R.color.col_F6F6F6);
        recyclerviewHeader.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerviewHeader.setAdapter(listAdapter);
        // Shown by the adapter whenever its data list is empty, including after a page-1 response
        // with no results.
        listAdapter.setEmptyView(View.inflate(this,R.layout.recyclerview_dinner_empty_view,null));
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RuleManageBean.ResultsBean item= (RuleManageBean.ResultsBean) adapter.getItem(position);
                // getItem can return null for a position outside the data, so the click is ignored
                // in that case.
                if(item!=null){
                    startActivity(new Intent(RuleManageListActivity.this,RuleManageParticularsActivity.class)
                            .putExtra("name",item.getName())
                            .putExtra("content",item.getContent()));
                }
            }
        });

        RefreshLayoutUtils.initRefresLayout(mRefreshLayout,this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen reloads page 1 and restarts
        // paging.
        mRefreshLayout.autoRefresh();//刷新
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: with pageNum 2 and mTotalPage 2, this makes 3, and 3 > 2 ends paging without a
        // request; pageNum stays 3 until the next refresh sets it back to 1.
        pageNum++;
        if(pageNum>mTotalPage){
            ToastUtils.showLong("已经没有更多数据了！");
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }else{
            onRefreshList(pageNum);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page 1 restarts paging. onRuleList treats 1 as "replace the list".
        pageNum=1;
        onRefreshList(1);
    }


    @Override
    public void onRuleList(RuleManageBean ruleList,int page) {
        // Stops the refresh or load-more indicator whether or not a body came back; a null
        // response leaves the list unchanged.
        RefreshLayoutUtils.GoneRefreshLayout(mRefreshLayout);
        if(ruleList!=null){
            mTotalPage = ruleList.getNum_pages();
            List<RuleManageBean.ResultsBean> results=ruleList.getResults();
            // Page 1 replaces everything shown, and any other page is appended to the end.
            if(page==1){
                listAdapter.setNewData(results);
            }else{
                listAdapter.addData(results);
            }
        }
    }
    @Override
    public void showMsg(String msg) {
        RefreshLayoutUtils.GoneRefreshLayout(mRefreshLayout);
        // The failed page is asked for again by the next load-more.
        pageNum--;
        ToastUtils.showLong(msg);
    }

    //加载第num页
    private void onRefreshList(int num){
        if(num == 1){
            // Turns load-more back on after an earlier finishLoadMoreWithNoMoreData, so a fresh
            // refresh can page again.
            mRefreshLayout.setNoMoreData(false);
        }
        // The answer arrives later through onRuleList on success or showMsg on failure.
        presenter.getRuleList(num);
    }
}
