/*
 * Shows the driver's official car trips as a paged list, 10 per page, filtered by a status picked
 * from a drop-down popup. Any refresh of the LRecyclerView runs onRefresh, which resets to page 1
 * and asks the presenter for trips; a refresh comes from onResume, a pull or a popup confirm.
 * Scrolling to the end runs onLoadMore for the next page. The presenter answers through
 * setMyOfficialCarTripList or showMsg, and both end the refresh indicator. pageNum, pageCount,
 * isLoadMore and currentSelectStatus are shared by these callbacks and decide which page is
 * requested and whether the answer replaces or extends the list.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.ui.BaseMvpActivity;
import com.belsafen.uhoodriver.ui.activity.newtaxi.adpaters.MyOfficialCarTripListAdapter;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.OfficialCarTripBean;
import com.belsafen.uhoodriver.ui.activity.newtaxi.beans.StatusBean;
import com.belsafen.uhoodriver.ui.activity.newtaxi.interfaces.IMyOfficialCarTripView;
import com.belsafen.uhoodriver.ui.activity.newtaxi.presenters.MyOfficialCarTripPresenter;
import com.belsafen.uhoodriver.ui.view.popup.SelectStatusPopup;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公车行程
 */

public class MyOfficailCarTripActivity extends BaseMvpActivity<IMyOfficialCarTripView, MyOfficialCarTripPresenter> implements IMyOfficialCarTripView,
        OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    @BindView(R.id.my_officialcar_trip_title)
    TitleView myOfficialcarTripTitle;
    @BindView(R.id.iv_status_select)
    ImageView ivStatusSelect;
    @BindView(R.id.ll_status_select)
    LinearLayout llStatusSelect;
    @BindView(R.id.rv_myofficialcar_trip_list)
    LRecyclerView rvMyofficialcarTripList;


    /**
     * Next page to request. It is reset to 1 on refresh and goes up by one after each successful
     * response.
     */
    private int pageNum = 1;
    /**
     * Total pages from the last response. It is 0 until the first one arrives, so a load-more
     * before then ends the list at once.
     */
    private int pageCount = 0;

    /**
     * Tells setMyOfficialCarTripList whether to append the response (true) or replace the list first
     * (false). onRefresh and onLoadMore set it just before each request.
     */
    private Boolean isLoadMore = false;
    private MyOfficialCarTripListAdapter myOfficialCarTripListAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private SelectStatusPopup selectStatusPopup;
    /**
     * Status entries for the popup. They are filled once in onCreate, before the popup can be
     * built.
     */
    private ArrayList<StatusBean> statusBeans = new ArrayList<>();
    /**
     * Status key sent with every request. It starts equal to the key of the first entry in
     * statusBeans and changes only when the popup is confirmed.
     */
    private String currentSelectStatus = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_officail_car_trip);
        // Must follow setContentView, because the bindings look up views in the content just set.
        ButterKnife.bind(this);

        initStatusData();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the front, through the refresh
        // listener registered in initViews.
        rvMyofficialcarTripList.refresh();
    }

    @Override
    public MyOfficialCarTripPresenter initPresenter() {
        return new MyOfficialCarTripPresenter();
    }

    private void initViews() {
        myOfficialcarTripTitle.getTitle().setTextColor(getResources().getColor(R.color.white));
        myOfficialCarTripListAdapter = new MyOfficialCarTripListAdapter(this);
        // The LRecyclerView holds this wrapper, so change notifications and item clicks go through
        // it and not through the inner adapter.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(myOfficialCarTripListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyofficialcarTripList.setLayoutManager(layoutManager);
        rvMyofficialcarTripList.setAdapter(lRecyclerViewAdapter);
        rvMyofficialcarTripList.setOnRefreshListener(this);
        rvMyofficialcarTripList.setOnLoadMoreListener(this);
        lRecyclerViewAdapter.setOnItemClickListener(this);

    }

    private void initStatusData() {
        // Each entry pairs the key sent to the server with the label shown in the popup.
        statusBeans.add(new StatusBean("", "全选"));
        statusBeans.add(new StatusBean("-5", "已驳回"));
        statusBeans.add(new StatusBean("-10", "已取消"));
        statusBeans.add(new StatusBean("1", "审批中"));
        statusBeans.add(new StatusBean("10", "待派单"));
        statusBeans.add(new StatusBean("30", "待接送"));
        statusBeans.add(new StatusBean("40", "接送中"));
        statusBeans.add(new StatusBean("60", "已完成"));
        statusBeans.add(new StatusBean("70", "已评价"));


    }

    @OnClick(R.id.ll_status_select)
    public void onViewClicked() {
        ivStatusSelect.setImageResource(R.drawable.ic_up_arrow);
        // The popup and its listeners are built on the first click only and reused afterwards, so
        // each listener is registered once.
        if (selectStatusPopup == null) {
            selectStatusPopup = new SelectStatusPopup(this, statusBeans);
            selectStatusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivStatusSelect.setImageResource(R.drawable.ic_down_arrow);
                }
            });
            selectStatusPopup.setOnConfimBtnCilckListener(new SelectStatusPopup.OnConfimBtnCilckListener() {
                @Override
                public void OnConfimBtnCilck(String key) {
                    // The list reloads at once with the new choice.
                    currentSelectStatus = key;
                    rvMyofficialcarTripList.refresh();
                }
            });
        }

        // Drops the popup down below llStatusSelect.
        selectStatusPopup.showAsDropDown(llStatusSelect);
    }

    @Override
    public void setMyOfficialCarTripList(Code<List<OfficialCarTripBean>> code) {
        // Stored first so that onLoadMore compares pageNum against the newest total.
        pageCount = Integer.valueOf(code.getNum_pages());
        // A response to a refresh clears the old rows first; a load-more response keeps them.
        if (!isLoadMore) {
            myOfficialCarTripListAdapter.clear();
        }
        // Example with pageCount 3: the refresh answer moves pageNum from 1 to 2, and two
        // load-more answers take it to 4. The next onLoadMore then sees 4 > 3 and sets no-more.
        pageNum++;
        myOfficialCarTripListAdapter.getDataList().add(code.getResults());
        lRecyclerViewAdapter.notifyDataSetChanged();
        // The 10 matches the page size passed in every request.
        rvMyofficialcarTripList.refreshComplete(10);
        dismissLoadingDialog();
    }

    @Override
    public void showMsg(String msg) {
        // The message path also ends the pull and load-more indicator, so the list does not stay
        // stuck loading.
        dismissLoadingDialog();
        rvMyofficialcarTripList.refreshComplete(10);
        ToastUtils.showShort(msg);
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onRefresh() {

        // The list is emptied before the request, so old rows do not show while page 1 loads.
        myOfficialCarTripListAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        pageNum = 1;
        // Makes the coming response replace the list instead of appending to it.
        isLoadMore=false;
        presenter.getOfficialCarTrips(pageNum, 10, currentSelectStatus);
    }

    @Override
    public void onLoadMore() {
        // pageNum already points past the last loaded page, so this is true once every page the
        // server reported has been fetched.
        if (pageNum > pageCount) {
            rvMyofficialcarTripList.setNoMore(true);
        } else {
            isLoadMore=true;
            presenter.getOfficialCarTrips(pageNum, 10, currentSelectStatus);
        }
    }
}
