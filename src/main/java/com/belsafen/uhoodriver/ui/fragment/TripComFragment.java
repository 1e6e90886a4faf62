/*
 * Shows a driver one finished official-car order: its trip details, the fee lines added to it, the
 * driver's feedback and, for one order status, the passenger's comment and score. onCreateView
 * inflates the layout, binds the views in initViews and calls getOrderDetail, whose success
 * replaces the held order with the server's copy and redraws everything in initTripInfo. The fee
 * button opens SetFreeActivity, and the feedback button opens an input dialog; both end by calling
 * getOrderDetail again, so the screen is always rebuilt from a fresh fetch. A second path submits
 * a comment through OKHTTPUtil, whose callbacks reach the Handler, which updates the UI and tells
 * a SubmitCommentListener.
 */
package com.belsafen.uhoodriver.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarFreeBean;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;
import com.belsafen.uhoodriver.entity.StaffBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.SetFreeActivity;
import com.belsafen.uhoodriver.ui.adapter.OfficialFreeListAdapter;
import com.belsafen.uhoodriver.ui.view.InputOrderPriceDialog;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lint is silenced because this fragment takes its order through a non-default constructor. The
 * order must be set before onCreateView, since initViews reads it straight away; the constructor
 * also puts it in the arguments, where a fragment the system recreates finds it.
 */
@SuppressLint("ValidFragment")
public class TripComFragment extends Fragment implements OKHTTPUtil.OKHTTPResponseListener, View.OnClickListener {
    private static final String TAG = TripComFragment.class.getSimpleName();

    private View view;
    /**
     * Order list source for submitComment; pos picks the entry whose sub_id is posted.
     */
    private SurroundPassenger sp;
    /**
     * Index passed to the listener once a comment is accepted, so the host can tell which entry
     * was rated.
     */
    private int pos = 0;
    private EditText writeCommentForHim;
    private RatingBar hisRatingBar;


    private ImageView iv_tripfinish_userpassengerphone;
    private OfficialcarOrderBean officialcarOrderBean;
    private StaffBean staffBean;
    private OfficialcarVechiclesBean vehicleBean;
    private LinearLayout ll_tripfinish_realpassenger;
    private TextView tv_tripfinish_passenger_name;
    private TextView tv_tripfinish_passenger_phone;
    private ImageView iv_tripfinish_passengeravatar;
    private TextView tv_tripfinish_passengername;
    private TextView tv_tripfinish_passengercompany;
    private TextView tv_tripfinish_passengerdepartment;
    private TextView tv_tripfinish_ridetime;
    private TextView tv_tripfinish_endtime;
    private TextView tv_tripfinish_status;
    private TextView tv_tripfinish_addr;
    private TextView tv_tripfinish_des;
    private TextView tv_tripfinish_reason;
    private TextView tv_tripfinish_iscarpool;
    private TextView tv_tripfinish_isurgent;
    private TextView tv_tripfinish_passengernum;
    private TextView tv_tripfinish_remark;
    private LinearLayout ll_tripfinish_remark;
    private TextView tv_tripfinish_vehicle;
    private TextView tv_oil;
    private ImageView iv_tripfinish_passengerphone;

    private RatingBar myRatingBar;

    private LinearLayout llOfficailCarFrees;
    private TextView tv_driver_feedback;
    private RecyclerView rvOfficailCarFrees;
    private OfficialFreeListAdapter officialFreeListAdapter;
    /**
     * Request code for SetFreeActivity; onActivityResult refreshes only on this code.
     */
    private static final int SET_PRICE = 0x3E9;
    private Button btnSetFree;


    private ProgressDialog dialog = null;//加载框


    private Button btn_postFreeBack;

    /**
     * One list instance is shared with the adapter, so it is cleared and refilled in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<OfficialCarFreeBean> officialCarFreeBeanArrayList=new ArrayList<>();

    /**
     * Used when the system recreates the fragment; onCreateView then takes the order from the
     * arguments.
     */
    public TripComFragment() {

    }

    public TripComFragment(OfficialcarOrderBean officialcarOrderBean) {
        this.officialcarOrderBean = officialcarOrderBean;
        Bundle args = new Bundle();
        args.putParcelable("orderBean", officialcarOrderBean);
        setArguments(args);
    }

    /**
     * Built when the fragment is constructed, so it posts to that thread's looper and network
     * callbacks reach the views there. what values are request ids: success uses the id as is,
     * failure adds 256 in onFail, so request 129 fails as 129 + 256 = 385, which only shows the
     * error text. Returning false lets Handler's own handleMessage run after the callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // After a successful comment the submit button is hidden and both inputs are
                // locked, so the same rating cannot be sent twice.
                case 129:
                    Tool.toast((String)msg.obj);
                    getView().findViewById(R.id.submitComment).setVisibility(View.GONE);
                    hisRatingBar.setIsIndicator(true);
                    writeCommentForHim.setEnabled(false);
                    listener.submitComment(pos);
                    break;
                case 385:
                    Tool.toast((String)msg.obj);
                    break;
            }
            return false;
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_trip_pay_comment, container, false);
        view.findViewById(R.id.trip_comment_layout).setVisibility(View.VISIBLE);
        // The constructor's field is null after recreation, so the parcelled copy from the
        // arguments is used instead; initViews needs a non-null order.
        if (officialcarOrderBean == null)
            officialcarOrderBean = getArguments().getParcelable("orderBean");
        // Views must be bound before getOrderDetail, whose success writes into them.
        initViews();
        getOrderDetail();

        return view;
    }

    /**
     * Fetches the passenger's comment for this order and shows its text and score in the read-only
     * rating bar. It is called only from getOrderDetail, for status 70, and uses its own
     * ProgressDialog, closed through dismissDialog on both outcomes.
     */
    private void initComment(View view) {

        myRatingBar.setIsIndicator(true);

        final TextView passengerComment = ((TextView) view.findViewById(R.id.forMyComment));


        dialog = Tool.showProgressDialog(getActivity(), "正在获取评论信息，请稍后...");

        Log.i(TAG, "查询订单评论");

        HashMap<String, String> paramsMap = new HashMap<>();
        // The order id is the only query parameter.
        paramsMap.put("officialcar_order", officialcarOrderBean.getId());

        OKHttpManager.getInstance(getActivity()).requestAsynWithAuth("/api/v1/driver/officialcarordercomments/ordercomment", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissDialog();
                Log.i(TAG, "查询订单评论成功");
                ToastUtils.showShort("查询评价成功");
                JSONObject json = JSON.parseObject(result);
                String comment = json.getString("comment");
                passengerComment.setText(comment);
                // The score is an integer, so the bar shows whole stars only.
                int score = json.getInteger("score");
                myRatingBar.setRating(score);

            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "查询订单评论失败");
                dismissDialog();
                ToastUtils.showShort(errorMsg);
            }
        });


    }

    /**
     * Reads staff and vehicle from the order held at this point and binds every view field; it
     * fills no text, which waits for initTripInfo after the detail fetch. The fee adapter is
     * created over the shared list so later refills need only a notify.
     */
    private void initViews() {
        staffBean = officialcarOrderBean.getStaff_vo();
        vehicleBean = officialcarOrderBean.getVehicle_vo();

        // 订单使用人信息
        iv_tripfinish_passengeravatar = view.findViewById(R.id.iv_tripfinish_passengeravatar);
        iv_tripfinish_passengerphone = view.findViewById(R.id.iv_tripfinish_passengerphone);

        tv_tripfinish_passengername = view.findViewById(R.id.tv_tripfinish_passengername);
        tv_tripfinish_passengercompany = view.findViewById(R.id.tv_tripfinish_passengercompany);
        tv_tripfinish_passengerdepartment = view.findViewById(R.id.tv_tripfinish_passengerdepartment);
        tv_tripfinish_ridetime = view.findViewById(R.id.tv_tripfinish_ridetime);
        tv_tripfinish_endtime = view.findViewById(R.id.tv_tripfinish_endtime);
        tv_tripfinish_status = view.findViewById(R.id.tv_tripfinish_status);
        tv_tripfinish_addr = view.findViewById(R.id.tv_tripfinish_addr);
        tv_tripfinish_des = view.findViewById(R.id.tv_tripfinish_des);
        tv_tripfinish_iscarpool = view.findViewById(R.id.tv_tripfinish_iscarpool);
        tv_tripfinish_isurgent = view.findViewById(R.id.tv_tripfinish_isurgent);
        tv_tripfinish_passengernum = view.findViewById(R.id.tv_tripfinish_passengernum);
        tv_tripfinish_remark = view.findViewById(R.id.tv_tripfinish_remark);
        tv_tripfinish_reason = view.findViewById(R.id.tv_tripfinish_reason);
        ll_tripfinish_remark = view.findViewById(R.id.ll_tripfinish_remark);
        tv_tripfinish_vehicle = view.findViewById(R.id.tv_tripfinish_vehicle);
        tv_oil = view.findViewById(R.id.tv_oil);


        // 乘车人信息
        tv_tripfinish_passenger_name = view.findViewById(R.id.tv_tripfinish_passenger_name);
        tv_tripfinish_passenger_phone = view.findViewById(R.id.tv_tripfinish_passenger_phone);
        iv_tripfinish_userpassengerphone = view.findViewById(R.id.iv_tripfinish_userpassengerphone);
        ll_tripfinish_realpassenger = view.findViewById(R.id.ll_tripfinish_realpassenger);
        myRatingBar = view.findViewById(R.id.myRatingBar);

        llOfficailCarFrees= view.findViewById(R.id.ll_officail_car_frees);
        rvOfficailCarFrees= view.findViewById(R.id.rv_officail_car_frees);
        officialFreeListAdapter=new OfficialFreeListAdapter(getContext(),officialCarFreeBeanArrayList);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        rvOfficailCarFrees.setLayoutManager(layoutmanager);
        rvOfficailCarFrees.setAdapter(officialFreeListAdapter);

        tv_driver_feedback=view.findViewById(R.id.tv_driver_feedback);

        btnSetFree= view.findViewById(R.id.btn_setFree);
        btn_postFreeBack=view.findViewById(R.id.btn_postFreeBack);

        // Both buttons go through this fragment's onClick, which tells them apart by view id.
        btnSetFree.setOnClickListener(this);
        btn_postFreeBack.setOnClickListener(this);




    }

    /**
     * Draws the order held at the time of the call into the bound views; getOrderDetail calls it
     * after each fetch. Staff details come from staffBean, so the staff's company and department
     * must be present.
     */
    private void initTripInfo() {
        // 乘车人信息

        iv_tripfinish_userpassengerphone.setVisibility(View.GONE);

        // The passenger name and phone are written only for an order not for the order's own
        // staff; for self use they are cleared.
        if (!officialcarOrderBean.is_self_use()) {
            ll_tripfinish_realpassenger.setVisibility(View.GONE);
            tv_tripfinish_passenger_name.setText(officialcarOrderBean.getPassenger_name());
            tv_tripfinish_passenger_phone.setText(officialcarOrderBean.getPassenger_phone());
        } else {
            ll_tripfinish_realpassenger.setVisibility(View.GONE);
            tv_tripfinish_passenger_name.setText("");
            tv_tripfinish_passenger_phone.setText("");
        }

        // 订单使用人信息

        tv_tripfinish_passengername.setText(staffBean.getReal_name());
        tv_tripfinish_passengercompany.setText(staffBean.getCompany_vo()
                .getCompany_name());
        tv_tripfinish_passengerdepartment.setText(staffBean
                .getDepartment_vo().getDepartment_name());
        tv_tripfinish_ridetime.setText(officialcarOrderBean.getRide_time());
        tv_tripfinish_endtime.setText(officialcarOrderBean.getEnd_time());
        tv_tripfinish_status.setText(officialcarOrderBean.getOrder_status_name());
        tv_tripfinish_addr
                .setText(officialcarOrderBean.getSource_name());
        tv_tripfinish_des.setText(officialcarOrderBean
                .getDestination_name());
        tv_tripfinish_reason.setText(officialcarOrderBean.getReason());

        // Without a vehicle the field is blanked so a value from an earlier draw does not remain.
        if (vehicleBean != null) {
            String vehicleDetial = vehicleBean.getCar_no() + " " + vehicleBean.getCar_brand() + " " + vehicleBean.getCar_type_name();
            tv_tripfinish_vehicle.setText(vehicleDetial);
        } else {
            tv_tripfinish_vehicle.setText("");
        }

        // Mileage arrives as a numeric string in metres and is shown in kilometres to two
        // decimals: "12345" / 1000 = 12.345, × 100 = 1234.5, Math.round gives 1235, / 100.0 =
        // 12.35, shown as "12.35公里". An empty or null string shows 0 km.
        if (!TextUtils.isEmpty(officialcarOrderBean.getOrder_mileage())) {
            double km = Double.valueOf(officialcarOrderBean.getOrder_mileage()) / 1000;
            double roundedKm = Math.round(km * 100) / 100.0;
            tv_oil.setText(roundedKm + "公里");
        } else {
            tv_oil.setText(" 0 公里");
        }

        if (!TextUtils.isEmpty(officialcarOrderBean.getRemark())) {
            ll_tripfinish_remark.setVisibility(View.VISIBLE);
            tv_tripfinish_remark.setText(officialcarOrderBean.getRemark());
        } else {
            ll_tripfinish_remark.setVisibility(View.GONE);
        }

        // 拼车和是否加急
        if (officialcarOrderBean.is_carpool()) {
            tv_tripfinish_iscarpool.setVisibility(View.VISIBLE);
        } else {
            tv_tripfinish_iscarpool.setVisibility(View.INVISIBLE);
        }
        if (officialcarOrderBean.is_urgent()) {
            tv_tripfinish_isurgent.setVisibility(View.VISIBLE);
        } else {
            tv_tripfinish_isurgent.setVisibility(View.INVISIBLE);
        }

        tv_tripfinish_passengernum.setText(officialcarOrderBean.getPassenger_number() + "人乘车");


        iv_tripfinish_passengerphone.setVisibility(View.INVISIBLE);


        // The driver's score starts at zero on each redraw; initComment sets the real score when
        // it loads.
        myRatingBar.setIsIndicator(true);
        myRatingBar.setRating(0.0f);


        // Feedback can be posted only while none exists: an empty value shows the post button, any
        // text hides it and shows the text instead.
        if(officialcarOrderBean.getDriver_feedback()==null||officialcarOrderBean.getDriver_feedback().equals(""))
        {
            tv_driver_feedback.setVisibility(View.GONE);
            btn_postFreeBack.setVisibility(View.VISIBLE);
        }else{
            tv_driver_feedback.setVisibility(View.VISIBLE);
            tv_driver_feedback.setText("司机反馈："+officialcarOrderBean.getDriver_feedback());
            btn_postFreeBack.setVisibility(View.GONE);
        }

        // Null and empty fee lists both leave the add-fee button visible; only a non-empty list
        // hides the button, shows the list section and refills the adapter.
        if(officialcarOrderBean.getFee_orders()==null)
        {
            btnSetFree.setVisibility(View.VISIBLE);
        }else {


            if (officialcarOrderBean.getFee_orders().size() > 0) {

                llOfficailCarFrees.setVisibility(View.VISIBLE);
                //隐藏添加费用按钮
                btnSetFree.setVisibility(View.GONE);
                //设置费用明细数据源
                officialCarFreeBeanArrayList.clear();
                officialCarFreeBeanArrayList.addAll(officialcarOrderBean.getFee_orders());
                officialFreeListAdapter.notifyDataSetChanged();
            } else {
                btnSetFree.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the submit button and binds it to submitComment.
     */
    private void initSubmit(View view){

        view.findViewById(R.id.submitComment).setVisibility(View.VISIBLE);

        view.findViewById(R.id.submitComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
    }

    /**
     * Sends a star rating and comment for the entry at pos in sp's order list. Both a non-zero
     * rating and non-blank text are required; otherwise a prompt is shown and nothing is sent.
     * Request id 129 returns through onSuccess or onFail to the Handler.
     */
    private void submitComment() {

        if (hisRatingBar.getRating() == 0 || writeCommentForHim.getText().toString().trim().equals("")) {
            Tool.toast("请先评价再提交");
            return;
        }

        JSONObject json = new JSONObject();
        json.put("sub_id", sp.getOrder_lists().get(pos).getSub_id());
        // The session id is read from Tool's stored values and sent in the body with the rating.
        json.put("session_id", Tool.getValue("session_id"));
        json.put("star", hisRatingBar.getRating());
        json.put("comment", writeCommentForHim.getText().toString().trim());

        OKHTTPUtil.POST(129, "/meitu/v1/driver/comment/order_comment?rd=",
                json.toJSONString(), this);
    }

    @Override
    public void onSuccess(int requestId, TransObject object) {
        // Network callbacks hand off to the Handler instead of touching views here.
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
        // Adding 256 keeps failure codes apart from success codes in the Handler's switch.
        sendHandler(requestId + 256, errorStr);

    }

    /**
     * Told the position of the rated entry once the server accepts a comment.
     */
    public interface SubmitCommentListener {
        void submitComment(int position);
    }

    private SubmitCommentListener listener;

    /**
     * Must be set before a comment succeeds, since the Handler calls it without a check.
     */
    public void setSubmitCommentListener(SubmitCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_setFree://设置费用
                Intent intent = new Intent(getContext(), SetFreeActivity.class);
                // The order is passed as a Parcelable extra for SetFreeActivity to read.
                intent.putExtra("orderBean", officialcarOrderBean);
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, SET_PRICE);

                break;
            case R.id.btn_postFreeBack:
                inputFeedback();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SET_PRICE with RESULT_OK refetches; a cancelled fee screen leaves the current
        // display as it is.
        switch (requestCode) {
            case SET_PRICE:
                if (resultCode == Activity.RESULT_OK) {
                    getOrderDetail();
                }
                break;
        }
    }

    /**
     * Collects feedback text through InputOrderPriceDialog; confirm posts whatever getPrice
     * returns, and cancel does nothing.
     */
    private void inputFeedback(){
        new InputOrderPriceDialog(getActivity(), "请输入反馈内容", "取消", "确定") {
            @Override
            public void confirm() {
                String feedback=getPrice();
                postOrderFeedBack(feedback);
            }

            @Override
            public void cancel() {

            }
        };
    }

    /**
     * Sends the driver's feedback for this order and, on success, refetches the order so
     * initTripInfo swaps the post button for the saved text. The host must be a BaseActivity,
     * since its loading dialog is shown here and closed in the callback.
     */
    private void postOrderFeedBack(String feedback){

        ((BaseActivity) getContext()).showLoadingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The order id is part of the path, ending in a trailing slash.
        String url="/api/v2/driver/officialcarorders/" + officialcarOrderBean.getId() + "/driver_feedback/";

        paramsMap.put("driver_feedback", feedback);

        OKHttpManager.getInstance(getContext()).requestAsynWithAuth(url, 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A reply that comes after the screen was left has nothing to show.
                if (getContext() == null) return;
                ((BaseActivity) getContext()).dismissLoadingDialog();
                ToastUtils.showShort("成功提交反馈");
                getOrderDetail();
            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                Log.i(TAG, "提交反馈失败");
                if (getContext() == null) return;
                ((BaseActivity) getContext()).dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * Fetches this order from the server and redraws the screen with it. It runs on create, after
     * a fee screen returns RESULT_OK and after feedback is posted. The host activity must be a
     * BaseActivity for its shared loading dialog.
     */
    private void getOrderDetail(){
        ((BaseActivity) getContext()).showLoadingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();

        OKHttpManager.getInstance(getContext()).requestAsynWithAuth("/api/v2/driver/officialcarorders/" + officialcarOrderBean.getId() + "/", 0, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A reply that comes after the screen was left has nothing to show.
                if (getContext() == null) return;
                ((BaseActivity) getContext()).dismissLoadingDialog();
                Log.i(TAG, "查询订单详情");

                Gson gson = new Gson();
                Type type = new TypeToken<OfficialcarOrderBean>() {
                }.getType();
                // This replaces the order with the server's copy, and a reply without one keeps
                // the order shown. staffBean and vehicleBean stay as initViews read them from the
                // order given to the constructor.
                OfficialcarOrderBean order = gson.fromJson(result, type);

                if (order != null) {
                    officialcarOrderBean = order;

                    // The comment is loaded only when the order status is 70.
                    if (officialcarOrderBean.getOrder_status() == 70) {
                        initComment(view);
                    }
                }

                // Runs even when the parse gives null, redrawing the order already held.
                initTripInfo();



            }

            @Override
            public void onReqFailed(String code, String errorMsg) {
                // On failure the screen keeps whatever was last drawn and only shows the server's
                // message.
                Log.i(TAG, "查询订单详情失败");
                if (getContext() == null) return;
                ((BaseActivity) getContext()).dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so each outcome of
     * initComment can call it.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }






}
