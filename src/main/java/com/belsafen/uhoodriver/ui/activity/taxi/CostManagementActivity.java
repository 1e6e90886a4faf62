/*
 * Shows the driver's official-car cost orders as a paged list, with pull-to-refresh and load-more.
 * Each time the screen starts, the list refreshes: onRefresh goes to refresh(), which clears the
 * rows, resets pageNum to 1 and fetches page one. getCostOrderList then parses the JSON into
 * Code<List<OfficialCarCostOrderDetailBean>>, stores the page total and appends the rows.
 * onLoadMore uses pageNum and pageCount to decide whether to fetch again. Tapping a row opens its
 * detail screen, and the title's right text opens cost input.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.entity.OfficialCarCostOrderDetailBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.OfficialCarCostOrderListAdapter;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 费用管理（公务车费用）
 *
 */
public class CostManagementActivity extends BaseActivity implements OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {

    private TitleView titleView;
    private LRecyclerView costManagementRV;
    private OfficialCarCostOrderListAdapter adapter;
    private LRecyclerViewAdapter lrRvAdapter;

    /**
     * Backing list handed to the adapter in initView; onItemClick reads ids from it by position.
     */
    private ArrayList<OfficialCarCostOrderDetailBean> dataList = new ArrayList<>();
    /**
     * Next page to request; refresh() sets it to 1 and each successful non-empty response adds
     * one.
     */
    private int pageNum = 0;
    /**
     * Page total from the last non-empty response, compared with pageNum in onLoadMore.
     */
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_cost_management);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks the list to refresh whenever the screen becomes visible, so returning from cost
        // input or a detail screen reloads page one through onRefresh.
        costManagementRV.refresh();
    }

    private void initView() {
        titleView = findViewById(R.id.cost_management_title);
        titleView.setTextRight("费用录入");
        titleView.setTitleClickListener(new TitleView.TitleClickListener() {
            @Override
            public void onClick(String event) {
                // "image_left" closes this screen and "text_right" (the cost-entry text set above)
                // opens CostInputActivity; other events are ignored.
                switch (event) {
                    case "image_left":
                        CostManagementActivity.this.finish();
                        break;
                    case "text_right":
                        CostManagementActivity.this.startAnimActivity(new Intent(
                                CostManagementActivity.this, CostInputActivity.class
                        ));
                        break;
                }
            }
        });

        costManagementRV = findViewById(R.id.cost_management_rv);

        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.transparent)
                .build();
        costManagementRV.addItemDecoration(divider);

        costManagementRV.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OfficialCarCostOrderListAdapter(this, dataList);
        lrRvAdapter = new LRecyclerViewAdapter(adapter);
        costManagementRV.setAdapter(lrRvAdapter);
        costManagementRV.setPullRefreshEnabled(true);
        costManagementRV.setLoadMoreEnabled(true);
        costManagementRV.setFooterViewHint("拼命加载中", "数据已经全部加载完毕",
                "网络不给力啊，点击再试一次吧");

        lrRvAdapter.setOnItemClickListener(this);
        costManagementRV.setOnRefreshListener(this);
        costManagementRV.setOnLoadMoreListener(this);
    }

    /**
     * loadMore false means the response replaces the rows, and true means it appends them; the
     * page sent is the current pageNum with a fixed size of 10.
     */
    private void getCostOrderList(final boolean loadMore) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", pageNum + "");
        paramsMap.put("page_size", "10");
        OKHttpManager.getInstance(this).requestAsynWithAuth(
                "/api/v2/driver/officialcarfees/", 0, paramsMap,
                new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Code<List<OfficialCarCostOrderDetailBean>>>() {
                        }.getType();
                        Code<List<OfficialCarCostOrderDetailBean>> code = gson.fromJson(result, type);

                        // A count of 0 means no orders, so pageNum stays put and the footer
                        // switches to the "all loaded" hint instead of adding rows.
                        if (code.getCount() != 0) {
                            pageCount = code.getNum_pages();
                            if (!loadMore) {
                                dataList.clear();
                            }
                            // With pageCount 3, pages 1, 2 and 3 leave pageNum at 4, so the next
                            // onLoadMore sees 4 > 3 and stops.
                            pageNum++;
                            adapter.addAll(code.getResults());
                        } else {
                            costManagementRV.setNoMore(true);
                        }

                        costManagementRV.refreshComplete(20);
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        // On failure pageNum is left unchanged, so the next load-more asks for the
                        // same page again.
                        costManagementRV.refreshComplete(100);
                        ToastUtils.showShort(errorMsg);
                    }
                }
        );
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is taken as an index into dataList; the order id goes to the detail screen
        // under the "orderId" extra.
        String orderId = dataList.get(position).getId();
        Intent intent = new Intent(this, OfficialCarCostOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startAnimActivity(intent);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        if (pageNum > pageCount) {
            costManagementRV.setNoMore(true);
        } else {
            getCostOrderList(true);
        }
    }

    private void refresh() {
        // Clears the adapter before fetching, so the list is briefly empty until page one arrives.
        adapter.clear();
        lrRvAdapter.notifyDataSetChanged();
        pageNum = 1;
        getCostOrderList(false);
    }
}
