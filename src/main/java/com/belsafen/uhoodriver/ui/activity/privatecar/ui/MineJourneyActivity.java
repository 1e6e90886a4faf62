/*
 * Journey history screen: a pull-to-refresh LRecyclerView shows pages of journeys loaded through
 * MineJourneyPresenter. A refresh resets to page 1 and replaces the list, while load-more requests
 * the next page and appends it. setMineJourneyData is where each successful reply updates the page
 * counters and the list. showMsg ends the loading state on failure.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.privatecar.adapters.MineJourneyListAdapter;
import com.belsafen.uhoodriver.ui.activity.privatecar.bean.MineJourneyBean;
import com.belsafen.uhoodriver.ui.activity.privatecar.interfaces.IMineJourneyView;
import com.belsafen.uhoodriver.ui.activity.privatecar.presenters.MineJourneyPresenter;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MineJourneyActivity extends BaseMvpActivity<IMineJourneyView, MineJourneyPresenter>
        implements IMineJourneyView, OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private LRecyclerView rvMineJourney;
    private LRecyclerViewAdapter lrRvAdapter;
    private MineJourneyListAdapter mineJourneyListAdapter;
    private ArrayList<MineJourneyBean> mineJourneyList = new ArrayList<>();
    /**
     * Number of the next page to request; onRefresh sets it to 1 and each successful reply
     * advances it.
     */
    private int pageNum = 0;
    /**
     * Total pages reported by the server, defaulting to 1 until the first reply.
     */
    private int pageCount = 1;
    /**
     * Tells setMineJourneyData whether a reply is appended (load more) or replaces the list
     * (refresh).
     */
    private Boolean isLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_journey);

        initView();
        // The first load goes through the refresh path, so it starts from page 1.
        rvMineJourney.refresh();
    }
    private void initView() {
        rvMineJourney = findViewById(R.id.rv_mine_journey);
        mineJourneyListAdapter = new MineJourneyListAdapter(this, mineJourneyList);
        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.transparent)
                .build();

        rvMineJourney.addItemDecoration(divider);
        rvMineJourney.setLayoutManager(new LinearLayoutManager(mContext));
        lrRvAdapter = new LRecyclerViewAdapter(mineJourneyListAdapter);
        rvMineJourney.setAdapter(lrRvAdapter);
        rvMineJourney.setPullRefreshEnabled(true);
        rvMineJourney.setLoadMoreEnabled(true);
        rvMineJourney.setFooterViewHint("拼命加载中", "数据已经全部加载完毕", "网络不给力啊，点击再试一次吧");
        lrRvAdapter.setOnItemClickListener(this);
        rvMineJourney.setOnRefreshListener(this);
        rvMineJourney.setOnLoadMoreListener(this);
    }
    @Override
    public MineJourneyPresenter initPresenter() {
        return new MineJourneyPresenter();
    }

    @Override
    public void getMineJourneyData(int pageNum, int pageSize) {
        presenter.getMineJourneyData(pageNum, pageSize);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onRefresh() {
        mineJourneyListAdapter.clear();
        lrRvAdapter.notifyDataSetChanged();
        pageNum = 1;
        isLoadMore = false;
        getMineJourneyData(pageNum, 10);
    }

    @Override
    public void onLoadMore() {
        // Stops once every page is loaded: with num_pages 3, loading pages 1 to 3 leaves pageNum
        // at 4, which exceeds pageCount.
        if (pageNum > pageCount) {
            rvMineJourney.setNoMore(true);
            return;
        }
        isLoadMore = true;
        getMineJourneyData(pageNum, 10);
    }

    @Override
    public void setMineJourneyData(Code<List<MineJourneyBean>> code) {
        // The page count is taken from every reply, so the load-more limit follows the latest
        // total.
        pageCount = code.getNum_pages();
        if (!isLoadMore) {
            mineJourneyListAdapter.clear();
        }
        // Advanced only on success, so a failed load-more retries the same page.
        pageNum++;
        mineJourneyList.addAll(code.getResults());
        lrRvAdapter.notifyDataSetChanged();
        // Ends the refresh or load-more indicator, passing the page size of 10 used by the
        // requests.
        rvMineJourney.refreshComplete(10);
    }

    @Override
    public void showMsg(String msg) {
        // The indicator is ended here too, so a failed request does not leave the list stuck
        // loading.
        rvMineJourney.refreshComplete(10);
        ToastUtils.showShort(msg);
    }
}
