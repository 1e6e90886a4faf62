/*
 * Lets a driver look up waiting passengers within a chosen time window and accept one of their
 * orders. Picking a place starts SearchPlaceActivity for a result, and the Address it returns
 * becomes myAddr and triggers a search around that position. With the field empty, the search
 * button asks for all passengers with an empty location instead. Both searches and the accept call
 * post JSON through OKHTTPUtil with this activity as listener, and each reply reaches handler as a
 * Message, which updates list and adapter. startT and endT hold the window sent with each search,
 * and acceptPos ties an accept request to its reply.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.Address;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.SearchOrderAdapter;
import com.belsafen.uhoodriver.ui.view.popup.SearchTimePopup;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.TimeUtil;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.view.MyEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderActivity extends BaseActivity
        implements MyEditText.EditTextListener, SearchOrderAdapter.ReceiveOrderListener, OKHTTPUtil.OKHTTPResponseListener {
    private ProgressDialog dialog;
    private ListView searchOrderList;
    private SearchOrderAdapter adapter;
    private MyEditText editAddr;
    private TextView startTime, endTime;
    private List<SurroundPassenger> list;

    private Address myAddr;
    private SearchTimePopup popup;

    /**
     * Tells the shared submit button of the time popup whether its choice goes to the start (true)
     * or the end (false) of the window.
     */
    private boolean isLeftTime = true;
    /**
     * Both hold full date-time strings sent as time_begin and time_end; initView fills them before
     * any search can run.
     */
    private String startT = "", endT = "";
    /**
     * Request code for the place picker; onActivityResult acts only on results that carry it.
     */
    private static final int EDITADDR = 0x123;

    /**
     * Index in list of the passenger whose accept request is pending, or -1 when none is pending;
     * handler reads it when the reply arrives.
     */
    private int acceptPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_search_order);

        initView();
        initListView();
    }

    private void initView() {
        editAddr = super.findViewById(R.id.editAddr);
        startTime = super.findViewById(R.id.searchStartTime);
        endTime = super.findViewById(R.id.searchEndTime);

        editAddr.setEditTextListener(this);

        // The start label is built from the time 3,600,000 ms (one hour) before now, joined with
        // TimeUtil.getBeforeHour, while the end label shows tomorrow at the formatted time.
        startTime.setText(
                TimeUtil.getTime(System.currentTimeMillis() - 60 * 60 * 1000) + " " + TimeUtil.getBeforeHour("HH:mm"));
        endTime.setText("明天  " + TimeUtil.getTomorrow("HH:mm"));

        // The formatters give minutes only, so ":00" is appended to form a yyyy-MM-dd HH:mm:ss
        // value.
        startT = TimeUtil.getBeforeHour("yyyy-MM-dd HH:mm") + ":00";
        endT = TimeUtil.getTomorrow("yyyy-MM-dd HH:mm") + ":00";

    }

    private void initListView() {
        searchOrderList = super.findViewById(R.id.searchOrderList);
        list = new ArrayList<>();
        // The adapter is given this list once and all later updates change it in place, so
        // reassigning list would leave the adapter showing the old rows.
        adapter = new SearchOrderAdapter(this, list, R.layout.item_search_order);
        adapter.setReceiveOrderListener(this);
        searchOrderList.setAdapter(adapter);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.editAddr:
                Intent intent = new Intent(this, SearchPlaceActivity.class);
                intent.putExtra("isSearchAddr", true);
                startActivityForResult(intent, EDITADDR);
                break;
            case R.id.searchOrder:
                // A non-empty field runs a located search, which still needs myAddr from the
                // picker; an empty field falls back to clear(), which loads passengers without a
                // location.
                if (editAddr.length() > 0) {
                    search(editAddr.getText().toString().trim());
                } else {
                    clear();
                }
                break;
            case R.id.searchStartTime:
                isLeftTime = true;
                // A new popup is made on each open and only the latest is kept; searchTimeSubmit
                // reads from it, so one of the time labels must have been opened first.
                popup = new SearchTimePopup(this);
                popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                popup.setValue(0);
                break;
            case R.id.searchEndTime:
                isLeftTime = false;
                popup = new SearchTimePopup(this);
                popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                popup.setValue(1);
                break;
            case R.id.searchTimeSubmit:
                if (isLeftTime) {
                    // The label takes the popup's text form while the variable keeps its date
                    // string, so the two can be formatted differently.
                    startTime.setText(popup.toString());
                    startT = popup.getDate();
                } else {
                    endTime.setText(popup.toString());
                    endT = popup.getDate();
                }
                popup.dismiss();
                break;
        }
    }

    /**
     * Called by the adapter when a row's accept action is used; pos indexes list.
     */
    public void receiveOrder(int pos) {
        dialog = Tool.showProgressDialog(this, "正在接单，请稍后...");

        // Stored so the success reply can find and remove the same row; a second accept before the
        // reply overwrites it.
        acceptPos = pos;

        JSONObject json = new JSONObject();
        json.put("master_id", list.get(pos).getMaster_id());
        json.put("order_type", list.get(pos).getOrder_type());
        // Only the first entry of the passenger's order list supplies the departure time, so that
        // list must not be empty.
        json.put("start_off_time", list.get(pos).getOrder_lists().get(0).getStart_off_time());
        json.put("session_id", Tool.getValue("session_id"));
        // Request id 113 is what handler switches on; a failure arrives as 113 + 0x100 = 369.
        OKHTTPUtil.POST(113, "/meitu/v1/driver/order/receive_order?rd=", json.toJSONString(), this);
    }

    @Override
    public void onSuccess(final int requestId, final TransObject object) {
        sendHandler(requestId, object.getData());
    }

    private void sendHandler(final int requestId, final Object data) {
        Message msg = new Message();
        msg.what = requestId;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(final int requestId, final int code, final String errorStr) {
        // Failures are shifted by 0x100 (256) so they can't collide with success ids: 105 becomes
        // 361 and 113 becomes 369.
        sendHandler(requestId + 0x100, errorStr);
    }

    public void clear() {
        // Hides the time controls and sends an empty driver_location, using the same endpoint and
        // id 105 as search() but without a position.
        super.findViewById(R.id.searchTimeLayout).setVisibility(View.GONE);

        dialog = Tool.showProgressDialog(this, "正在获取所有乘客列表，请稍后...");

        JSONObject json = new JSONObject();
        json.put("driver_location", "");
        json.put("time_begin", startT);
        json.put("time_end", endT);
        json.put("session_id", Tool.getValue("session_id"));
        OKHTTPUtil.POST(105, "/meitu/v1/driver/order/surround_passenger?rd=", json.toJSONString(), this);
    }

    public void back() {
        finish();
    }

    /**
     * Returns whether a showing progress dialog was closed; handler calls it after every message,
     * so each reply ends the wait.
     */
    private boolean dismiss() {
        boolean result = false;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            result = true;
        }

        return result;
    }

    public void search(String key) {
        // myAddr is set only by onActivityResult, so without a picked place the search stops with
        // a toast and shows no dialog.
        if (myAddr == null) {
            Tool.toast("您尚未定位或定位信息丢失");
            return;
        }

        dialog = Tool.showProgressDialog(this, "正在获取附近乘客列表，请稍后...");

        JSONObject json = new JSONObject();
        // Longitude comes before latitude, joined by a comma.
        json.put("driver_location", myAddr.getLontitude() + "," + myAddr.getLatitude());
        json.put("time_begin", startT);
        json.put("time_end", endT);
        json.put("session_id", Tool.getValue("session_id"));
        OKHTTPUtil.POST(105, "/meitu/v1/driver/order/surround_passenger?rd=", json.toJSONString(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes or a cancelled picker leave the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == EDITADDR) {
            super.findViewById(R.id.searchTimeLayout).setVisibility(View.VISIBLE);
            // The picker returns the chosen Address under "searchAddr". It is shown in the field
            // and searched at once, with the time controls revealed.
            myAddr = (Address) data.getSerializableExtra("searchAddr");
            editAddr.setText(myAddr.getAddr());
            search(editAddr.getText().toString().trim());
        }

    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity; OKHTTPUtil
     * callbacks reach the views and list only through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // passenger list loaded
                case 105:
                    // Each reply replaces the whole list, whether it came from search() or
                    // clear().
                    list.clear();
                    list.addAll((List<SurroundPassenger>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                // order accepted
                case 113:
                    if (acceptPos != -1) {
                        // The item is read before removal, since its order type and master_id
                        // choose the next screen.
                        SurroundPassenger sp = list.get(acceptPos);
                        list.remove(acceptPos);
                        adapter.notifyDataSetChanged();

                        Intent intent = null;
                        // Type 1 opens DrivingActivity and types 2 and 3 open
                        // TripStartOrEndActivity, after which this screen finishes; any other type
                        // only drops the row and stays.
                        switch (sp.getOrder_type()) {
                            case 1:
                                intent = new Intent(SearchOrderActivity.this, DrivingActivity.class);
                                Tool.toast("接单成功，请立即开始接送");
                                break;
                            case 2:
                            case 3:
                                intent = new Intent(SearchOrderActivity.this, TripStartOrEndActivity.class);
                                Tool.toast("接单成功");
                                break;
                        }

                        if (intent != null) {
                            intent.putExtra("master_id", sp.getMaster_id());
                            startActivity(intent);
                            finish();
                        }

                        acceptPos = -1;
                    }
                    break;
                // accepting the order failed
                case 369:
                    // Clears the pending accept, then falls through to the next case to show the
                    // error text.
                    acceptPos = -1;
                // loading the passenger list failed
                case 361:
                    Tool.toast((String) msg.obj);
                    break;
            }

            dismiss();
            // Returning false lets the Handler's own handleMessage run as well, which here is the
            // default one.
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with the application on each resume; onDestroy removes it.
        UHOODriverApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UHOODriverApplication.getInstance().popActivity(this);
    }
}
