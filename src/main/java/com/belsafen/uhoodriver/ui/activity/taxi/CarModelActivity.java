/*
 * Lets a driver pick one vehicle, either from a paged server list or from a short list of commonly
 * used vehicles kept in MSharedPreference, and returns its car_no and id to the caller as the
 * activity result. The driver_auth value "10", "20" or "30" chooses both the endpoint and which
 * stored common-vehicle list is read and written. Pull-to-refresh, search and load-more all go
 * through listOfficial, which shares pageNum and pageCount with them: pageNum is the next page to
 * request and is advanced after each successful response. A car id passed in by the caller is
 * marked as selected the first time it appears in a loaded page.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;
import com.belsafen.uhoodriver.parser.OfficalCarListParser;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.CarModelAdapter;
import com.belsafen.uhoodriver.ui.adapter.CommonlyCarAdapter;
import com.belsafen.uhoodriver.ui.view.FastDeleteEditText;
import com.belsafen.uhoodriver.util.MSharedPreference;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 选择公务用车车辆（车型）
 *
 */

public class CarModelActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener, View.OnClickListener, View.OnKeyListener {

    private LRecyclerView listView;
    private TextView emptyView;
    private LRecyclerViewAdapter lAdapter;

    /**
     * Rows loaded so far; cleared when a response is not a load-more append, and read by
     * setCheckedCar to offset the positions of a newly arrived page.
     */
    private ArrayList<OfficialcarVechiclesBean> dataList = new ArrayList<>();
    private CarModelAdapter adapter;
    private FastDeleteEditText searchView;
    private TextView searchBtn;

    private String carType;

    private String url;

    /**
     * Total pages reported by the last successful response; 0 until one arrives.
     */
    private int pageCount;
    /**
     * Next page to request: starts at 1, is reset to 1 before a fresh list or a new search, and is
     * incremented after every successful response.
     */
    private int pageNum = 1;
    private TextView confirmBtn;
    /**
     * Id of the car to preselect, taken from the caller's intent; set to null once matched so that
     * later pages never move the selection.
     */
    private String chooseCarId;
    private LinearLayoutManager layoutManager;
    private MSharedPreference pref;
    private CommonlyCarAdapter gridAdapter;
    private GridView commonlyGridView;

    /**
     * initView reads carType and pref through initCommonlyView, so initData must have set them
     * before it runs; the first page is then fetched with no search key.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_car_model);
        initView();
        listOfficial();
    }

    @Override
    protected void initData(Bundle instance) {
        chooseCarId = getIntent().getStringExtra("com.pinba.uhoodriver.id");
        carType = Tool.getValue("driver_auth");

        // The same three driver_auth values also pick the stored common-vehicle list in
        // initCommonlyView and saveToSp; any other value leaves url null.
        if ("10".equals(carType)) {
            url = "/api/v1/driver/officialcarvehicles/";
        } else if ("20".equals(carType)) {
            url = "/api/v3/driver/busvehicles/";
        } else if ("30".equals(carType)) {
            url = "/api/v1/driver/off3/vehicle/";
        }
        pref = MSharedPreference.getInstance();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        searchView = findViewById(R.id.car_model_search_edittext);
        searchView.setOnKeyListener(this);
        searchBtn = findViewById(R.id.car_model_search_btn);
        searchBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.car_model_commit);
        confirmBtn.setOnClickListener(this);

        listView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.gray_light)
                .build();
        listView.addItemDecoration(divider);

        adapter = new CarModelAdapter(this, dataList);
        lAdapter = new LRecyclerViewAdapter(adapter);
        lAdapter.setOnItemClickListener(this);
        listView.setAdapter(lAdapter);
        listView.setPullRefreshEnabled(true);
        listView.setLoadMoreEnabled(true);

        listView.setFooterViewHint("拼命加载中", "数据已经全部加载完毕", "网络不给力啊，点击再试一次吧");
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);  //加载更多

        initCommonlyView();
    }

    private void initCommonlyView() {
        //常用车信息
        ArrayList<OfficialcarVechiclesBean> commonlyList = null;
        if ("10".equals(carType)) {
            commonlyList = pref.getCommonlyOfficialCar();
        } else if ("20".equals(carType)) {
            commonlyList = pref.getCommonlyBusCar();
        } else if ("30".equals(carType)) {
            commonlyList = pref.getVehicle3();
        }

        // The panel is made visible, and gridAdapter created, only when a non-empty list is
        // stored; saveCommonlyCar treats a null gridAdapter as having no saved list.
        if (commonlyList != null && !commonlyList.isEmpty()) {
            View commonlyView = findViewById(R.id.car_commonly_layout);
            setViewVisible(commonlyView, View.VISIBLE);
            commonlyGridView = findViewById(R.id.car_model_commonly_grid);
            // Passing this as the listener routes taps on grid items to onClick under
            // commonly_item_btn.
            gridAdapter = new CommonlyCarAdapter(this, commonlyList, this);
            commonlyGridView.setAdapter(gridAdapter);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on key-up searches once per Enter press; returning false lets the edit text
        // still handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) { //回车键
            search();
        }
        return false;
    }

    /**
     * 检索
     */
    private void search() {
        String key = getSearchKey().trim();
        // Re-enables load-more in case an earlier list had already reached its last page.
        listView.setNoMore(false);
        // An empty key falls back to a full refresh, which fetches page 1 with no search filter.
        if (TextUtils.isEmpty(key)) {
            onRefresh();
            Tool.hideInputMethod(this, searchBtn);
        } else {
            adapter.clear();
            lAdapter.notifyDataSetChanged();
            // A new search must start from page 1, not from the page the previous list had
            // reached.
            pageNum = 1;
            Tool.hideInputMethod(this, searchBtn);
            listOfficial(false, getSearchKey());
        }
    }

    /**
     * 获取检索关键字
     */
    private String getSearchKey() {
        return searchView != null ? searchView.getText().toString() : null;
    }


    @Override
    public void onItemClick(View itemView, int position) {
        //通知适配器变化
        int lastPosition = adapter.getPosition();
        // Tapping the already selected row clears the selection to -1, which chooseConfirm treats
        // as nothing chosen.
        if (position == lastPosition) { //点击了已选择车辆
            adapter.setPosition(-1);
        } else {
            adapter.setPosition(position);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_model_search_btn:
                search();
                break;
            case R.id.car_model_commit:
                chooseConfirm();
                break;
            case R.id.commonly_item_btn: //选中常用车辆
                checkCommonlyItem(v);
                break;
        }
    }

    /**
     * 选择常用车辆
     */
    private void checkCommonlyItem(View v) {
        // The grid adapter stores each item's position in the button's tag.
        int position = (Integer) v.getTag();
        OfficialcarVechiclesBean carBean = gridAdapter.getItem(position);
        ArrayList<OfficialcarVechiclesBean> dataList = gridAdapter.getList();

        //将本条数据置于首位
        if (position > 0) {
            // Moving the tapped car to index 0 keeps the stored list in most-recently-used order,
            // e.g. tapping index 2 of [A, B, C] saves [C, A, B]; at index 0 the order is
            // unchanged, so nothing is saved.
            dataList.remove(carBean);
            dataList.add(0, carBean);
            saveToSp(dataList);
        }
        onConfirm(carBean);
    }

    /**
     * 选择
     */
    private void chooseConfirm() {
        //获取选中的车辆的信息
        int position = adapter.getPosition();
        if (position == -1) {
            ToastUtils.showShort(R.string.please_choose_car);
        } else {
            OfficialcarVechiclesBean carBean = adapter.getItem(position);
            saveCommonlyCar(carBean);
            onConfirm(carBean);
        }
    }

    /**
     * 记录常用车辆
     */
    private void saveCommonlyCar(OfficialcarVechiclesBean carBean) {
        ArrayList<OfficialcarVechiclesBean> dataList;
        // No grid adapter means no stored list was found at start, so the saved list holds only
        // this car.
        if (gridAdapter == null) {
            dataList = new ArrayList<>();
            dataList.add(carBean);
            dataList.trimToSize();
        } else {
            dataList = gridAdapter.getList();
            // A new car goes to the front while one already stored keeps its place. The list is
            // capped at 6 by dropping the last entry: 6 stored plus a new car gives 7, then the
            // one at the end is removed. At most one car is added per call, so one removal keeps
            // the cap.
            if (!dataList.contains(carBean)) {
                dataList.add(0, carBean);
            }
            if (dataList.size() > 6) {
                dataList.remove(dataList.size() - 1);
            }
        }
        saveToSp(dataList);
    }

    /**
     * Writes the list back to the store matching carType; any other carType writes nothing.
     */
    private void saveToSp(ArrayList<OfficialcarVechiclesBean> dataList) {
        if ("10".equals(carType)) {
            pref.setCommonlyOfficialCar(dataList);
        } else if ("20".equals(carType)) {
            pref.setCommonlyBusCar(dataList);
        } else if ("30".equals(carType)) {
            pref.setVehicle3(dataList);
        }
    }

    /**
     * 车辆选取完成
     */
    private void onConfirm(OfficialcarVechiclesBean carBean) {
        // The extras use the same id key that initData reads, so a caller can pass the returned id
        // back in to preselect it; onBackPressed then closes the activity with this result.
        Intent intent = new Intent();
        intent.putExtra("com.pinba.uhoodriver.car_no", carBean.getCar_no());
        intent.putExtra("com.pinba.uhoodriver.id", carBean.getId());
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // A refresh always drops any search key and restarts at page 1 through listOfficial().
        adapter.clear();
        lAdapter.notifyDataSetChanged();
        listOfficial();
    }

    @Override
    public void onLoadMore() {
        // pageNum already names the next page to fetch, so exceeding pageCount means all pages are
        // loaded; e.g. after page 3 of 3, pageNum is 4 and the footer switches to no more.
        if (pageNum > pageCount) {
            listView.setNoMore(true);
        } else {
            //加载数据
            loadMore();
        }
    }

    private void loadMore() {
        // Passes the current search key so that later pages stay filtered the same way.
        listOfficial(true, getSearchKey());
    }

    /**
     * 拉取公务车列表
     */
    private void listOfficial() {
        pageNum = 1;
        listOfficial(false, null);
    }

    /**
     * 拉取公务车列表
     * loadMore false:刷新列表
     */
    private void listOfficial(final boolean loadMore, String searchKey) {
        showLoadingDialog();

        HashMap<String, String> params = new HashMap<>();
        // A search request sends its page number too.
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("search", searchKey);
        }
        params.put("page", String.valueOf(pageNum));

        OKHttpManager.getInstance(this).requestAsynWithAuth(url, 0, params, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                OfficalCarListParser parser = gson.fromJson(result, OfficalCarListParser.class);

                pageCount = parser.getNum_pages();

                // On a fresh list the rows are cleared here as well as before the request, so the
                // response replaces the list instead of appending.
                if (!loadMore) {
                    dataList.clear();
                }
                pageNum++;

                // setCheckedCar must run before addAll, because it offsets a match by
                // dataList.size(), the row count before this page is added.
                setCheckedCar(parser.getResults());
                adapter.addAll(parser.getResults());

                listView.refreshComplete(20);
            }

            @Override
            public void onReqFailed(String errorCode, String response) {
                dismissLoadingDialog();
                listView.refreshComplete(100);
                ToastUtils.showShort(response);
            }
        });
    }

    /**
     * 设置已绑定的车辆为选中状态
     */
    private void setCheckedCar(ArrayList<OfficialcarVechiclesBean> results) {
        // Stops at the first matching id and clears chooseCarId, so the preselection happens once;
        // with 20 rows loaded and a match at i = 3, position 23 is selected.
        if (!TextUtils.isEmpty(chooseCarId)) {
            for (int i = 0; i < results.size(); i++) {
                OfficialcarVechiclesBean carBean = results.get(i);
                if (TextUtils.equals(carBean.getId(), chooseCarId)) {
                    adapter.setPosition(dataList.size() + i);
                    chooseCarId = null;
                    break;
                }
            }
        }
    }
}
