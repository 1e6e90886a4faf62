/*
 * Shows one official-car expense claim and lets the driver void it. onCreate reads the orderId
 * extra, binds the views, then loads the claim from the server, parses the JSON with Gson and
 * fills the views in setViewData. The only click listener sits on the void button; it opens a
 * confirmation dialog whose positive button sends the discard request, and on success the status
 * area takes the voided look and the button is hidden. setViewData applies the same voided look
 * when a loaded claim already has the voided status.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarCostOrderDetailBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.view.CustomDialog;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.lang.reflect.Type;

/**
 * 类描述：公务车费用报销单详情
 */

public class OfficialCarCostOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent in onCreate and reused by both the detail request and the discard
     * request.
     */
    private String orderId;
    private TextView costOrderDetailPlateNumber;
    private TextView costOrderDetailCarBrand;
    private TextView costOrderDetailCarModel;
    private TextView costOrderDetailCarColor;
    private RelativeLayout costOrderDetailStatusIcon;
    private TextView costOrderDetailStatusTv;
    private TextView costOrderDetailSignDate;
    private TextView costOrderDetailPrice;
    private TextView costOrderDetailType;
    private TextView costOrderDetailHappenDate;
    private TextView costOrderDetailDriver;
    private TextView costOrderDetailOperationer;
    private TextView costOrderDetailRemarker;
    private Button costOrderDetailCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_car_cost_order_detail);
        // Has to be read before initData, which puts it into the request path.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        initData(orderId);
    }

    /**
     * 获取公务车费用单详情的数据
     * @param orderId
     */
    private void initData(String orderId) {
        getOrderDetail(orderId);
    }

    /**
     * The id replaces the {pk} placeholder to form the path. On success the whole response body is
     * parsed into one OfficialCarCostOrderDetailBean; on failure the server's message is shown and
     * the views keep their layout defaults.
     */
    private void getOrderDetail(String orderId) {
        showLoadingDialog();
        String reqUrl = "/api/v2/driver/officialcarfees/{pk}/".replace("{pk}",orderId);
        OKHttpManager.getInstance(this).requestAsynWithAuth(reqUrl, 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                // This TypeToken names a plain, non-generic class, so it yields the same type as
                // OfficialCarCostOrderDetailBean.class.
                Type type = new TypeToken<OfficialCarCostOrderDetailBean>() {
                }.getType();
                OfficialCarCostOrderDetailBean bean = gson.fromJson(result, type);
                setViewData(bean);
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private void initView() {
        costOrderDetailPlateNumber = findViewById(R.id.cost_order_detail_plate_number);//车牌号
        costOrderDetailCarBrand = findViewById(R.id.cost_order_detail_car_brand);//车品牌
        costOrderDetailCarColor = findViewById(R.id.cost_order_detail_car_color);//车颜色
        costOrderDetailStatusIcon = findViewById(R.id.cost_order_detail_status_icon_view);//状态icon
        costOrderDetailStatusTv = findViewById(R.id.tv_cost_order_detail_status);//当前状态
        costOrderDetailCarModel = findViewById(R.id.cost_order_detail_car_model);//车型号
        costOrderDetailSignDate = findViewById(R.id.cost_order_detail_sign_date);//录入日期
        costOrderDetailPrice = findViewById(R.id.cost_order_detail_price);//报销金额
        costOrderDetailType = findViewById(R.id.cost_order_detail_type);//费用类型
        costOrderDetailHappenDate = findViewById(R.id.cost_order_detail_happen_date);//发生日期
        costOrderDetailDriver = findViewById(R.id.cost_order_detail_driver);//驾驶员
        costOrderDetailOperationer = findViewById(R.id.cost_order_detail_operationer);//处理人
        costOrderDetailRemarker = findViewById(R.id.cost_order_detail_remarker);//费用说明
        costOrderDetailCancel = findViewById(R.id.cost_order_detail_cancel);//作废btn
        // This is the only view registered, so onClick does not check which view was clicked.
        costOrderDetailCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every tap; the negative handler is empty, so cancelling sends
        // no request.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("确认作废").setMessage("确认作废该费用？").setCancelable(true).setOnDialogClickListener(new CustomDialog.OnCustomClickListener() {
            @Override
            public void onPositiveClick(View v) {
                makeOrderDiscard();
            }

            @Override
            public void onNegativeClick(View v) {
            }
        }).show();
    }

    private void makeOrderDiscard() {
        showLoadingDialog();
        // The discard path is the detail path with discard/ appended.
        String reqUrl = "/api/v2/driver/officialcarfees/{pk}/discard/".replace("{pk}",orderId);
        OKHttpManager.getInstance(this).requestAsynWithAuth(reqUrl, 0,null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                // Only the local views change and the claim is not reloaded, so the other fields
                // keep the values from the last load. circle2 is the same drawable setViewData
                // uses for a claim that is already voided.
                costOrderDetailStatusIcon.setBackground(getResources().getDrawable(R.drawable.circle2));
                costOrderDetailStatusTv.setText("已作废");
                costOrderDetailCancel.setVisibility(View.GONE);
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });

    }

    /**
     * Fills every field from bean; operator and remark are set only when non-null, so a null
     * leaves whatever text the layout defines.
     */
    private void setViewData(OfficialCarCostOrderDetailBean bean) {
        costOrderDetailPlateNumber.setText(bean.getCar_no());//车牌号
        costOrderDetailCarBrand.setText(bean.getCar_brand());//车品牌
        costOrderDetailCarModel.setText(bean.getCar_model());//车型号
        costOrderDetailCarColor.setText(bean.getCar_color());//车颜色
        // Concatenating with an empty string turns the fee into a String, so setText treats it as
        // plain text whatever its numeric type.
        costOrderDetailPrice.setText(bean.getFee()+"");//报销金额
        costOrderDetailType.setText(bean.getFeetype_name());//费用类型
        costOrderDetailSignDate.setText(bean.getCtime());//录入日期
        costOrderDetailHappenDate.setText(bean.getFee_date());//发生日期
        costOrderDetailDriver.setText(bean.getDriver_name());//报销申请人
        if(bean.getOperator() != null){
            costOrderDetailOperationer.setText(bean.getOperator());//处理人
        }
        if(bean.getRemark() != null){
            costOrderDetailRemarker.setText(bean.getRemark());//费用说明
        }
        // A null status, or any status outside the three cases, leaves the status text and icon as
        // the layout set them. The first two cases only set the text; the third also swaps the
        // icon and hides the void button, matching the success path of makeOrderDiscard.
        if(bean.getStatus() != null){
            switch(bean.getStatus()){
                case "未确认":
                    costOrderDetailStatusTv.setText("未确认");//当前状态
                    break;
                case "已确认":
                    costOrderDetailStatusTv.setText("已确认");//当前状态
                    break;
                case "已作废":
                    costOrderDetailStatusIcon.setBackground(getResources().getDrawable(R.drawable.circle2));
                    costOrderDetailStatusTv.setText("已作废");//当前状态
                    costOrderDetailCancel.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
