/*
 * Lists the driver's repair orders page by page in a pull-to-refresh, load-more list, and lets a
 * row confirm acceptance without opening it. requestData fetches the page held in pageNum, records
 * the server's page count and appends the results. A refresh empties the list and restarts at page
 * 1, while load-more continues until pageNum passes pageCount. Tapping a row opens the detail
 * screen with that order's bean, and when the detail screen reports a change the whole list is
 * reloaded.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.Activity;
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
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.RepairOrderBean;
import com.belsafen.uhoodriver.parser.RepairOrderListParser;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.RepairOrderListAdapter;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class RepairOrderListActivity extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener, OnItemClickListener, View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the detail screen's reply.
     */
    private final static int REQUEST_DETAIL = 0;

    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private RepairOrderListAdapter mDataAdapter;
    /**
     * Next page to request, starting at 1 and advanced after each successful load; pageCount is
     * the page total from the last response. With 3 pages, loading pages 1 to 3 leaves pageNum at
     * 4, and the next load-more finds 4 > 3 and marks the list as complete.
     */
    private int pageNum = 1;
    private int pageCount;
    // 用来保存实例数据的集合
    private ArrayList<RepairOrderBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_order_list);
        initView();
        requestData();
    }

    /**
     * The row adapter is wrapped in LRecyclerViewAdapter and only the wrapper is set on the list;
     * item taps are registered on the wrapper, while refresh and load-more events come from the
     * list itself, and all of them go to this activity. The footer texts cover loading, all data
     * loaded, and a failed load with tap to retry.
     */
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.transparent)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mDataAdapter = new RepairOrderListAdapter(this, dataList, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setFooterViewHint("拼命加载中",
                "数据已经全部加载完毕",
                "网络不给力啊，点击再试一次吧");
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    /**
     * Passes the tapped order under the key the detail screen reads, so it opens without fetching
     * the order again.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, RepairOrderDetailActivity.class);
        RepairOrderBean bean = mDataAdapter.getItem(position);
        intent.putExtra("com.pinba.uhoodriver.object", bean);
        startAnimActivityforResult(intent, REQUEST_DETAIL);
    }

    /**
     * Reloads from page 1 only when the detail screen returned RESULT_OK with an intent, which it
     * does only after a successful cancel or accept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case REQUEST_DETAIL:
                    if(data != null){
                        refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The accept button in a row carries its adapter position as the view tag; the position is
     * captured here and used once the dialog's positive button is pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.repair_confirm_accept_btn:
                final int position = (int) v.getTag();
                new CustomDialog(this)
                        .setTitle("确认验收")
                        .setMessage("请检查报修车辆是否已维修完成")
                        .setMessageTwo("确认验收该次报修?")
                        .setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
                            @Override
                            public void onPositiveClick(View v) {
                                confirmAcceptance(position);
                            }

                            @Override
                            public void onNegativeClick(View v) {
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Clears the rows and notifies the wrapper before the request, so the old list disappears at
     * once; resetting pageNum makes requestData fetch page 1 and replace the data.
     */
    private void refresh(){
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        pageNum = 1;
        requestData();
    }

    /**
     * Stops paging once every page has been loaded; otherwise appends the page held in pageNum.
     */
    @Override
    public void onLoadMore() {
        if(pageNum > pageCount){
            mRecyclerView.setNoMore(true);
        }else {
            requestData(true);
        }
    }

    private void requestData() {
        requestData(false);
    }

    /**
     * On success, a load that is not load-more clears dataList before the new results are added.
     * pageNum advances only here, so a failed request leaves it on the same page for a retry. Both
     * outcomes call refreshComplete so the header or footer leaves its loading state.
     */
    private void requestData(final boolean loadMore) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNum));
        OKHttpManager.getInstance(this).requestAsynWithAuth("/api/v3/driver/vehiclerepairorders/",
                0, params, new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        dismissLoadingDialog();
                        Gson gson = new Gson();
                        RepairOrderListParser parser = gson.fromJson(result, RepairOrderListParser.class);
                        pageCount = parser.getNum_pages();
                        if(!loadMore){
                            dataList.clear();
                        }
                        pageNum++;
                        mDataAdapter.addAll(parser.getResults());
                        mRecyclerView.refreshComplete(20);
                        MLog.i(getLocalClassName(), "dataAdapter count = " + mDataAdapter.getItemCount());
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        dismissLoadingDialog();
                        mRecyclerView.refreshComplete(100);
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    private void sortList(){
    }

    /**
     * On success, changes the bean at the captured position in place to complete with its
     * localised status name and redraws only that row instead of reloading the list; a failure
     * only toasts the message.
     */
    private void confirmAcceptance(final int position) {
        RepairOrderBean bean = mDataAdapter.getItem(position);
        showLoadingDialog();
        String url = String.format("/api/v3/driver/vehiclerepairorders/%s/accept/", bean.getId());
        OKHttpManager.getInstance(this).requestAsynWithAuth(url, 1, null,
                new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        dismissLoadingDialog();
                        RepairOrderBean bean = mDataAdapter.getItem(position);
                        bean.setStatus(RepairOrderBean.STATUS_COMPLETE);
                        bean.setStatus_name(getString(R.string.already_complete_text));
                        mDataAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }
}
