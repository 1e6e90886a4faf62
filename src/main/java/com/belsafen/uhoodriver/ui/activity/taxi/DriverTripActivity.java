/*
 * Lists the driver's carpooled official-car orders, where each row is one carpool group, with
 * refresh and paging like the cost screen. A tap picks the next screen from the lowest order
 * status in the group. A second path serves trip editing. deleteTrips posts the master ids at the
 * selected positions and shows a progress dialog. OKHTTPUtil callbacks become Handler messages:
 * what is the request id on success and the id plus 256 on failure. Message 121 fills list and the
 * editable subset editList, and message 128 removes the deleted trips. positionList holds indexes
 * into editList and is shared with editAdapter, so the two must change together.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.Code;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.NewDriverTripAdapter;
import com.belsafen.uhoodriver.ui.adapter.TripEditAdapter;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @title 行程
 */
public class DriverTripActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OKHTTPUtil.OKHTTPResponseListener, OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = DriverTripActivity.class.getSimpleName();

    private TitleView titleView;
    private LRecyclerView rvMineJourney;
    private NewDriverTripAdapter adapter;
    private LRecyclerViewAdapter lrRvAdapter;
    /**
     * Next page to ask for; onRefresh sets it to 1 and each successful response adds one.
     */
    private int pageNum = 0;
    private int pageCount = 1;
    /**
     * Tells the success callback whether to keep the current rows (load more) or clear them first
     * (refresh).
     */
    private Boolean isLoadMore = false;

    private boolean isEdit = false;
    private boolean canBeDeleted = false;
    private TripEditAdapter editAdapter;
    private List<SurroundPassenger> list = new ArrayList<>();
    private List<SurroundPassenger> editList = new ArrayList<>();
    /**
     * Selected row indexes into editList, shared by reference with editAdapter through
     * setSelectedList.
     */
    private LinkedList<Integer> positionList = new LinkedList<>();

    /**
     * Progress dialog from deleteTrips; dismiss() closes it after any response or handler message.
     */
    private ProgressDialog dialog = null;

    /**
     * Each inner list is one carpool group of orders; the same list is given to
     * NewDriverTripAdapter and indexed by position in onItemClick.
     */
    ArrayList<ArrayList<OfficialcarOrderBean>> carpoolList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_trip);

        initTitleView();
        initViews();
    }

    private void initViews() {
        rvMineJourney = findViewById(R.id.rv_mine_trip);

        adapter = new NewDriverTripAdapter(this, carpoolList);
        //添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.transparent)
                .build();
        rvMineJourney.addItemDecoration(divider);

        rvMineJourney.setLayoutManager(new LinearLayoutManager(mContext));
        lrRvAdapter = new LRecyclerViewAdapter(adapter);
        rvMineJourney.setAdapter(lrRvAdapter);
        rvMineJourney.setPullRefreshEnabled(true);
        rvMineJourney.setLoadMoreEnabled(true);
        rvMineJourney.setFooterViewHint("拼命加载中", "数据已经全部加载完毕", "网络不给力啊，点击再试一次吧");

        lrRvAdapter.setOnItemClickListener(this);
        rvMineJourney.setOnRefreshListener(this);
        rvMineJourney.setOnLoadMoreListener(this);

        // Built over editList with the shared positionList, so selections made in it are what
        // deleteTrips reads.
        editAdapter = new TripEditAdapter(this, editList, R.layout.item_driver_trip);
        editAdapter.setSelectedList(positionList);
    }

    private void initTitleView() {
        titleView = findViewById(R.id.titleView);
    }

    @Override
    public void onRefresh() {
        adapter.clear();
        lrRvAdapter.notifyDataSetChanged();
        // Resets paging to the first page and marks the next response as a replacement.
        pageNum = 1;
        isLoadMore = false;
        getData(pageNum, 10);
    }

    @Override
    public void onLoadMore() {
        // With pageCount 2, pages 1 and 2 leave pageNum at 3, and 3 > 2 ends paging with the "all
        // loaded" footer.
        if (pageNum > pageCount) {
            rvMineJourney.setNoMore(true);
        } else {
            isLoadMore = true;
            getData(pageNum, 10);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // 以拼单中最小的订单状态决定跳转的页面
        int order_status = 100;
        // Starts from 100 and keeps the smallest status: a group with statuses 60 and 40 yields
        // 40, which opens DrivingActivity. An empty group stays at 100, so no screen opens.
        for (int i = 0; i < carpoolList.get(position).size(); i++) {
            int status = carpoolList.get(position).get(i).getOrder_status();
            if (status < order_status) {
                order_status = status;
            }
        }
        Intent intent = null;
        // -10 to 30 open TripStartOrEndActivity, 40 to 55 open DrivingActivity, and 60 or 70 open
        // PayAndEvaluateActivity. Any other minimum leaves intent null and the tap does nothing.
        switch (order_status) {
            case -10:
                intent = new Intent(this, TripStartOrEndActivity.class);
                break;
            case 10:
                intent = new Intent(this, TripStartOrEndActivity.class);
                break;
            case 20:
                intent = new Intent(this, TripStartOrEndActivity.class);
                break;
            case 30:
                intent = new Intent(this, TripStartOrEndActivity.class);
                break;
            case 40:
                intent = new Intent(this, DrivingActivity.class);
                break;
            case 50:
                intent = new Intent(this, DrivingActivity.class);
                break;
            case 55:
                intent = new Intent(this, DrivingActivity.class);
                break;
            case 60:
                intent = new Intent(this, PayAndEvaluateActivity.class);
                break;
            case 70:
                intent = new Intent(this, PayAndEvaluateActivity.class);
                break;
        }
        if (intent != null) {
            ArrayList<OfficialcarOrderBean> orderList = carpoolList.get(position);
            Bundle data = new Bundle();
            // The whole group is passed as a parcelable list under the key "carpoolorderlsit",
            // spelled as the target screens read it.
            data.putParcelableArrayList("carpoolorderlsit", orderList);
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        rvMineJourney.refresh();
    }

    private void getData(int page, int pageSize) {
        Log.i(TAG, "查询公务车订单（拼单）");

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", page + "");
        paramsMap.put("page_size", pageSize + "");

        OKHttpManager.getInstance(mContext).requestAsynWithAuth(
                "/api/v1/driver/officialcarorders/carpool/", 0, paramsMap,
                new OKHttpManager.ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        Log.i(TAG, "查询公务车订单成功");
                        // Closes any progress dialog still showing, even though this request did
                        // not open one.
                        dismiss();
                        Gson gson = new Gson();
                        Type type = new TypeToken<Code<ArrayList<ArrayList<OfficialcarOrderBean>>>>() {
                        }.getType();
                        Code<ArrayList<ArrayList<OfficialcarOrderBean>>> code
                                = gson.fromJson(result, type);

                        // Unlike the cost list, the response is not checked for zero rows, so
                        // pageCount and pageNum advance on every success.
                        pageCount = code.getNum_pages();
                        if (!isLoadMore) {
                            adapter.clear();
                        }
                        pageNum++;
                        adapter.addAll(code.getResults());

                        adapter.notifyDataSetChanged();
                        rvMineJourney.refreshComplete(10);
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        Log.i(TAG, "查询公务车订单失败");
                        ToastUtils.showShort(errorMsg);
                        rvMineJourney.refreshComplete(10);
                    }
                }
        );
    }

    protected void deleteTrips() {
        dialog = Tool.showProgressDialog(this, "正在删除所选订单...");
        StringBuilder sb = new StringBuilder();
        // Joins the master ids at the selected positions with commas: selections 0 and 2 with ids
        // m0 and m2 send "m0,m2".
        for (int i = 0; i < positionList.size(); i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(editList.get(positionList.get(i)).getMaster_id());
        }
        JSONObject json = new JSONObject();
        json.put("session_id", Tool.getValue("session_id"));
        json.put("master_id", sb.toString());
        // Request id 128 comes back to onSuccess or onFail, and the handler turns it into delete()
        // or an error toast.
        OKHTTPUtil.POST(128, "/meitu/v1/driver/order/delete_order?rd=", json.toJSONString(), this);
    }

    @Override
    public void onSuccess(int requestId, TransObject object) {
        sendHandler(requestId, object.getData());
    }

    /**
     * Sends the result through the Handler so it is handled on the main thread, where the views
     * and adapters are updated.
     */
    private void sendHandler(int requestId, Object data) {
        Message msg = new Message();
        msg.what = requestId;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(int requestId, int code, String errorStr) {
        // 失败消息的 what 为 requestId + 256
        sendHandler(requestId + 256, errorStr);
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismiss();
            // 128 is a successful delete and 121 a trip list; 384 and 377 are their failures
            // carrying the error text from onFail.
            switch (msg.what) {
                case 128:
                    delete();
                    break;
                case 256 + 121:
                case 256 + 128:
                    Tool.toast((String) msg.obj);
                    break;
                case 121:
                    addList((List<SurroundPassenger>) msg.obj);
                    break;
            }
            return false;
        }
    });

    private void delete() {
        // Errors while removing rows are only logged, so the empty view and both adapters are
        // still updated below. positionList holds indexes into editList, so the trips are taken
        // first and then removed from both lists.
        try {
            List<SurroundPassenger> deleted = new ArrayList<>();
            for (int i : positionList) {
                deleted.add(editList.get(i));
            }
            list.removeAll(deleted);
            editList.removeAll(deleted);
        } catch (Exception e) {
            Log.i("info", "删除成功后出现错误，请联系服务商或开发者");
        }
        positionList.clear();
        // The empty view follows editList here, while addList sets it from list.
        if (editList.size() == 0) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty).setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        editAdapter.notifyDataSetChanged();
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void addList(List<SurroundPassenger> obj) {
        // Replaces the whole trip list, then rebuilds editList from it; both adapters are notified
        // afterwards.
        list.clear();
        list.addAll(obj);
        if (list.size() == 0) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty).setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        editList.clear();
        // 没有订单或全部订单状态为 6/7 的行程才可编辑
        for (int i = 0; i < list.size(); i++) {
            // A trip with no order list is always editable.
            if (list.get(i).getOrder_lists() == null) {
                editList.add(list.get(i));
                continue;
            }
            int j = 0;
            for (; j < list.get(i).getOrder_lists().size(); j++) {
                if (list.get(i).getOrder_lists().get(j).getOrder_status() != 6 && list.get(i).getOrder_lists().get(j).getOrder_status() != 7) {
                    break;
                }
            }
            // j reaches the size only when no order broke the loop: statuses 6 and 7 give j = 2,
            // so the trip is added, while 6 and 3 stop at j = 1 and it is skipped.
            if (j == list.get(i).getOrder_lists().size()) {
                editList.add(list.get(i));
            }
        }
        editAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the application while it is in front; onDestroy removes it
        // again.
        UHOODriverApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UHOODriverApplication.getInstance().popActivity(this);
    }
}
