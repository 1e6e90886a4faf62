/*
 * Shows a driver the details of a carpool trip order and lets them acknowledge it, start picking
 * up passengers, and call passengers. Orders arrive either as a parcelable list in the launching
 * intent or by fetching details for an order id, and every load path ends in initData, which fills
 * the passenger list and decides whether the action button shows. The button moves through two
 * server calls in order: confirmOrder marks the order as read, then the PickupPopup confirmation
 * leads to dialogClick, which starts the pickup and hands the returned orders to DrivingActivity.
 * A broadcast receiver listens for push messages and shows a cancel popup, and the stored push
 * entity is later read by the popup's submit button.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.NoOffTrackBean;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.entity.PassengerInfoBean;
import com.belsafen.uhoodriver.entity.PushEntity;
import com.belsafen.uhoodriver.listener.OnInnerClickListener;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.adapter.OfficialcarTripDetialAdapter;
import com.belsafen.uhoodriver.ui.view.popup.CallPopup;
import com.belsafen.uhoodriver.ui.view.popup.PickupPopup;
import com.belsafen.uhoodriver.ui.view.popup.WorkPopup;
import com.belsafen.uhoodriver.util.EventBusUtils;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.belsafen.uhoopublic.view.MyListView;
import com.belsafen.uhoopublic.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the PickupPopup listener, the OKHTTPUtil response listener (routed through the handler)
 * and the adapter's inner-click listener for phone calls.
 */
public class TripStartOrEndActivity extends BaseActivity implements PickupPopup.DialogClickListener, OKHTTPUtil
        .OKHTTPResponseListener, OnInnerClickListener {

    private static final String TAG = TripStartOrEndActivity.class.getSimpleName();

    Button startPickUp;
    private TitleView titleView;
    /**
     * Orders of one carpool trip; the first element alone drives the button state, the vehicle
     * stored and the ids sent to the server.
     */
    private ArrayList<OfficialcarOrderBean> orderList;

    /**
     * Last push message received; set only by the receiver and read by the dialogSubmit branch,
     * which does nothing while it is still null.
     */
    private PushEntity entity = null;
    //点击开始或到达后确认框
    private PopupWindow popup;

    private ProgressDialog dialog = null;

    public static final String KEY_ORDER_ID = "order_id";
    private String orderId = "";
    /**
     * Starts false, is taken from the first order in initData, and becomes true after a successful
     * confirmOrder; it decides whether the button confirms the order or opens the pickup popup.
     */
    private boolean is_driver_read = false;     //是否已读取订单


    /**
     * Receives OKHTTPUtil results on the main thread; failures arrive with 256 added to the
     * request id, so 116 succeeds and 116 + 256 = 372 reports that same request failing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any result closes the open popup before it is handled.
            dismiss();
            switch (msg.what) {
                case 114:
                    // Stores the passenger for the later 116 case, which reads its master id.
                    sp = (SurroundPassenger) msg.obj;
                    initData();
                    break;
                case 116:
                    Tool.toast((String) msg.obj);
                    Intent intent = new Intent(TripStartOrEndActivity.this, DrivingActivity.class);
                    // Relies on sp having been set by an earlier 114 message.
                    intent.putExtra("master_id", sp.getMaster_id());
                    startActivity(intent);
                    finish();
                    break;
                case 372:
                    Tool.toast("开始接送失败：" + msg.obj);
                    break;
                case 370:
                    Tool.toast((String) msg.obj);
                default:
                    break;
            }
            return false;
        }
    });

    private MyListView lv_passengerdetial;
    private SurroundPassenger sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_trip_start_end);

        // Must stay paired with the unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter("action_jpush"));
        mPermissionsChecker = new PermissionsChecker(this);
        titleView = super.findViewById(R.id.titleView);
        startPickUp = findViewById(R.id.startPickUp);

        Intent intent = getIntent();
        // A missing extra leaves orderList null, so the code falls back to loading by order id; if
        // that id is also empty, nothing is loaded and the button keeps its layout state.
        orderList = intent.getExtras().getParcelableArrayList("carpoolorderlsit");
        //从消息跳转
        orderId = intent.getStringExtra(KEY_ORDER_ID);
        if (orderList != null && orderList.size() > 0) {
            initData();
        } else {
            if (!TextUtils.isEmpty(orderId)) {
                getOrderDetails();
            }
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    static final String[] PERMISSIONS = new String[]{       // 所需的全部权限
            Manifest.permission.CALL_PHONE
    };
    private static final int REQUEST_CODE = 103; // 权限请求码


    /**
     * 查询推送订单详情
     */
    protected void getOrderDetails() {
        Log.i(TAG, "查询推送订单详情");
        HashMap<String, String> paramsMap = new HashMap<>();
        OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/driver/officialcarorders/" + orderId
                + "/order_detial_carpool/", 1, paramsMap, new OKHttpManager
                .ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Log.i(TAG, "查询推送订单详情");
                orderList = (ArrayList<OfficialcarOrderBean>) JSON.parseArray(result, OfficialcarOrderBean
                        .class);
                if (orderList == null || orderList.isEmpty()) {
                    Log.i(TAG, "推送订单为空");
                    ToastUtils.showShort("查询不到订单");
                    return;
                }

                initData();
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "查询推送订单详情失败");
                // A 404 is shown as a cancelled order; every other failure code gets the generic
                // message.
                if (code.equals("404")) {
                    ToastUtils.showShort("订单已取消");
                } else {
                    ToastUtils.showShort("查询推送订单详情失败");
                }
            }
        });
    }


    /**
     * Builds a new adapter every time it is called, so repeated loads replace the list contents
     * instead of appending to them.
     */
    private void initData() {
        lv_passengerdetial = findViewById(R.id.lv_passengerdetial);
        OfficialcarTripDetialAdapter adapter = new OfficialcarTripDetialAdapter(mContext, orderList, this);
        lv_passengerdetial.setAdapter(adapter);
        if (orderList != null && orderList.size() > 0) {
            is_driver_read = orderList.get(0).is_driver_read();
            int status = orderList.get(0).getOrder_status();
            // Only status 30 shows the button; for example, status 30 with is_driver_read false
            // shows "确认接单", while any other status hides the button but keeps its space in the
            // layout.
            if (status == 30) {
                findViewById(R.id.startPickUp).setVisibility(View.VISIBLE);
                // When the order is already read, the label is left as the layout or confirmOrder
                // set it.
                if (!is_driver_read) {
                    startPickUp.setText("确认接单");
                }
            } else {
                findViewById(R.id.startPickUp).setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Handles clicks bound to the start button and to the popup's submit button.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.startPickUp:
                //开始接送
                String runningorderString = Tool.getValue("runningorder");
                // A non-empty stored "runningorder" value blocks a second pickup and only shows a
                // toast.
                if (TextUtils.isEmpty(runningorderString)) {
                    // An unread order must be confirmed first; the pickup popup opens only on the
                    // next click after confirmOrder succeeds.
                    if (!is_driver_read) {
                        confirmOrder();
                        return;
                    }
                    popup = new PickupPopup(this);
                    popup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    ((PickupPopup) popup).setDialogClickListener(this);
                } else {
                    ToastUtils.showShort("已有正在接送的订单，请先完成订单");
                }
                break;
            case R.id.dialogSubmit:
                dismiss();
                // Marks every order status 40 and reopens this activity with the updated list; the
                // current screen closes only when the push's master id equals this intent's
                // "master_id".
                if (entity != null) {
                    for (int i = 0; i < orderList.size(); i++) {
                        orderList.get(i).setOrder_status(40);
                    }
                    Intent intent = new Intent(TripStartOrEndActivity.this, TripStartOrEndActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("carpoolorderlsit", orderList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    if (entity.getExtras().getMaster_id().equals(getIntent().getStringExtra("master_id")))
                        finish();
                }
                break;
        }
    }

    /**
     * Sends the read acknowledgement for the first order's id only; on success it flips
     * is_driver_read and relabels the button, so the next click goes to the pickup popup.
     */
    private void confirmOrder() {
        Log.i(TAG, "确认收到订单");
        HashMap<String, String> paramsMap = new HashMap<>();
        OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/driver/" +
                        "officialcarorders/" + orderList.get(0).getId() + "/read/",
                0,
                paramsMap, new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        Log.i(TAG, "确认收到订单成功");
                        is_driver_read = true;
                        startPickUp.setText("开始接送");
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        Log.i(TAG, "确认收到订单失败");
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }


    /**
     * The index argument is ignored; the progress dialog stays up until one of the callbacks calls
     * dismissDialog.
     */
    @Override
    public void dialogClick(int index) {
        dialog = Tool.showProgressDialog(this, "正在获取我的行程信息，请稍后...");
        Log.i(TAG, "开始接送");
        // The vehicle of the first order is saved as "car_id" before the request, so it is kept
        // even if the request fails.
        Tool.commit("car_id", orderList.get(0).getVehicle());
        String id = orderList.get(0).getId();
        HashMap<String, String> paramsMap = new HashMap<>();
        OKHttpManager.getInstance(mContext).requestAsynWithAuth("/api/v1/driver/" +
                        "officialcarorders/" + id + "/receive_customer/",
                1,
                paramsMap, new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        dismissDialog();
                        Log.i(TAG, "开始接送成功");
                        ToastUtils.showShort("已开始接送乘客");

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<OfficialcarOrderBean>>() {
                        }.getType();
                        // Gson builds the List type as an ArrayList, which lets the result go
                        // straight back into orderList and into the bundle.
                        orderList = gson.fromJson(result, type);
                        Intent intent = new Intent(TripStartOrEndActivity.this, DrivingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("carpoolorderlsit", orderList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Notifies event bus subscribers before this screen finishes.
                        EventBusUtils.post(new NoOffTrackBean());
                        finish();
                    }

                    @Override
                    public void onReqFailed(String code, String errorMsg) {
                        Log.i(TAG, code + ":" + errorMsg);
                        dismissDialog();
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }


    /**
     * Closes only the progress dialog from dialogClick; dismiss() below handles the popup.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 关闭弹窗
     */
    private void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }


    @Override
    public void onSuccess(int requestId, TransObject object) {
        // Passes only the payload on; the request id becomes the message code.
        sendHandler(requestId, object.getData());
    }

    private void sendHandler(int requestId, Object data) {
        Message msg = new Message();
        msg.what = requestId;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(int requestId, int code, String errorStr) {
        // Adds 256 so the handler can tell a failure apart from a success for the same request.
        sendHandler(requestId + 256, errorStr);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Balances the pushActivity call made in onResume.
        UHOODriverApplication.getInstance().popActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UHOODriverApplication.getInstance().pushActivity(this);
        // Runtime permission requests exist only from Android M; below it the permission is not
        // checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
    }

    @Override
    public void OnInnerClicked() {

    }

    @Override
    public void OnInnerClickedWithId(int view_id) {

    }

    @Override
    public void OnInnerClickedWithIdAndParams(int view_id, final Object... params) {
        // The call intents below need CALL_PHONE, so without it the method only shows a toast and
        // opens no popup.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            ToastUtils.showShort("请先到手机设置--应用权限管理--设置打开允许拨打电话权限");
        } else {
            //拨打乘客电话
            switch (view_id) {
                // The passenger's name and phone come from the order's staff_vo.
                case 1296://打首座乘客电话
                    if (params != null) {
                        if (params[0] != null && params[0] instanceof OfficialcarOrderBean) {
                            OfficialcarOrderBean bean = (OfficialcarOrderBean) params[0];
                            String name = bean.getStaff_vo().getReal_name();
                            final String phone = bean.getStaff_vo().getPhone();
                            // The call starts only when the popup's button is pressed, using the
                            // phone captured here.
                            CallPopup callPopup = new CallPopup(mActivity, name, phone, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                }
                            });
                            callPopup.showAtLocation(lv_passengerdetial, Gravity.CENTER, 0, 0);
                        }
                    }

                    break;
                case 1297://打其他乘客电话
                    if (params != null) {
                        if (params[0] != null && params[0] instanceof OfficialcarOrderBean) {
                            OfficialcarOrderBean bean = (OfficialcarOrderBean) params[0];
                            // With an index, that passenger of use_staffs; without, the order's real passenger.
                            PassengerInfoBean staff = params.length > 1 ? bean.getUse_staffs().get((int) params[1]) : null;
                            String name = staff != null ? staff.getReal_name() : bean.getPassenger_name();
                            // Only the staff phone is trimmed; the order's own passenger phone is
                            // used as stored.
                            final String phone = staff != null ? staff.getPhone().trim() : bean.getPassenger_phone();
                            CallPopup callPopup = new CallPopup(mActivity, name, phone, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                }
                            });
                            callPopup.showAtLocation(lv_passengerdetial, Gravity.CENTER, 0, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Public way to reload the screen for another order id; the result replaces orderList and
     * rebuilds the list through initData.
     */
    public void updateOrderDetail(String orderId) {
        this.orderId = orderId;
        getOrderDetails();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The entity is kept even when no popup is shown, so a later dialogSubmit click still
            // sees the latest push.
            entity = (PushEntity) intent.getSerializableExtra("EXTRA_EXTRA");
            // Only "cancel_order" pushes for the master id this intent carries show the cancel
            // popup; other pushes are stored and nothing else happens.
            if (entity.getContent_type().equals("cancel_order")) {
                if (entity.getExtras().getMaster_id().equals(getIntent().getStringExtra("master_id"))) {

                    // Replaces popup, so a PickupPopup that is still open can no longer be closed
                    // through dismiss().
                    popup = new WorkPopup(TripStartOrEndActivity.this);
                    ((WorkPopup) popup).setCancelDriving();
                    if (entity.getExtras().getMaster_id().equals(getIntent().getStringExtra("master_id")))
                        ((WorkPopup) popup).setSubmit();
                    popup.showAtLocation(titleView, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    /**
     * Returns the id from the intent or from updateOrderDetail; it is null when the intent had no
     * such extra.
     */
    public String getOrderId() {
        return orderId;
    }
}
