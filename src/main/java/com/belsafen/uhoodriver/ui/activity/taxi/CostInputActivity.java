/*
 * Collects one official-car expense record (vehicle, fee type, amount, date and remark) and posts
 * it to the server. Fee types are fetched once on creation and offered in a popup. The vehicle
 * comes back from CarModelActivity through onActivityResult, and the date comes from
 * YearMonthPickerPopup through onDateSet. The submit button checks the fields in a fixed order and
 * only then calls postOfficialCost; on success the created record's detail screen opens and the
 * form is cleared for the next entry.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarCostOrderDetailBean;
import com.belsafen.uhoodriver.entity.OfficialCarCostTypeBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.view.popup.ChooseOfficialCarCostTypePopup;
import com.belsafen.uhoodriver.ui.view.popup.SearchTimePopup;
import com.belsafen.uhoodriver.ui.view.popup.YearMonthPickerPopup;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CostInputActivity extends BaseActivity implements View.OnClickListener, YearMonthPickerPopup.OnDateSetListener, ChooseOfficialCarCostTypePopup.OfficailCarCostTypeListener {

    private RelativeLayout costInputRl;
    private LinearLayout costInputCarLl;
    private LinearLayout costInputTypeLl;
    private LinearLayout costInputDateLl;
    /**
     * Request code for CarModelActivity, matched again in onActivityResult.
     */
    private static final int REQ_CHOOSE_CAR = 111;

    private EditText costInputPriceEt;
    private EditText costInputDetailEt;
    private Button costInputBtn;
    /**
     * Date of the chosen day in the format sent to the server; empty means no date chosen yet,
     * which blocks submission.
     */
    private String currentSelectDate = "";
    private SearchTimePopup timePopup;
    private TextView tvCostInputDate;
    private TextView tvCostInputType;
    private TextView tvCostInputCar;
    /**
     * Vehicle id returned by CarModelActivity; null means no vehicle chosen, which blocks
     * submission.
     */
    private String chooseCarId;
    private ChooseOfficialCarCostTypePopup chooseOfficialCarCostTypePopup;
    /**
     * Fee types from the server; stays null until the request succeeds, and while null, tapping
     * the type row does nothing.
     */
    private List<OfficialCarCostTypeBean> officialCarCostTypeBeanList;
    /**
     * Bean behind the type label; it is only set by selectOfficailCarCostType, so a non-empty
     * label means it is non-null when postOfficialCost reads its id.
     */
    private OfficialCarCostTypeBean currentSelectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_input);
        initView();
        initData();
    }

    private void initData() {
        getOfficialCarCostType();
    }

    private void getOfficialCarCostType() {
        showLoadingDialog();
        OKHttpManager.getInstance(this).requestAsynWithAuth("/api/v2/driver/officialcarfeetypes/", 0, null, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                Gson gson=new Gson();
                Type type=new TypeToken<List<OfficialCarCostTypeBean>>(){}.getType();
                officialCarCostTypeBeanList = gson.fromJson(result, type);
            }

            @Override
            public void onReqFailed(String errorCode, String response) {
                dismissLoadingDialog();
                ToastUtils.showShort(response);
            }
        });
    }

    /**
     * Clears the fields so the checks in onClick require them again. currentSelectType is not
     * reset, but the emptied type label forces a new choice before the next submit.
     */
    private void setViewEmpty() {
        chooseCarId = null;
        currentSelectDate = "";
        tvCostInputCar.setText("");
        tvCostInputDate.setText("");
        tvCostInputType.setText("");
        costInputPriceEt.setText("");
        costInputDetailEt.setText("");
    }

    private void initView() {
        costInputRl = findViewById(R.id.cost_input_rl);
        costInputCarLl = findViewById(R.id.cost_input_car_ll);
        costInputTypeLl = findViewById(R.id.cost_input_type_ll);
        costInputDateLl = findViewById(R.id.cost_input_date_ll);
        costInputPriceEt = findViewById(R.id.cost_input_price_et);
        costInputDetailEt = findViewById(R.id.cost_input_detail_et);
        costInputBtn = findViewById(R.id.btn_cost_input);
        tvCostInputDate = findViewById(R.id.tv_cost_input_date);
        tvCostInputType = findViewById(R.id.tv_cost_input_type);
        tvCostInputCar = findViewById(R.id.tv_cost_input_car);
        costInputCarLl.setOnClickListener(this);
        costInputTypeLl.setOnClickListener(this);
        costInputDateLl.setOnClickListener(this);
        costInputBtn.setOnClickListener(this);
        // 金额最多两位小数，补全开头的小数点，去掉多余的前导 0
        costInputPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the amount to two decimals: "12.345" has 3 digits after the point at index
                // 2, so it becomes subSequence(0, 5), "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the shortened text, which then
                        // passes these checks.
                        costInputPriceEt.setText(s);
                        costInputPriceEt.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    costInputPriceEt.setText(s);
                    costInputPriceEt.setSelection(2);
                }

                // A leading 0 followed by anything but "." is cut back to "0", e.g. "05" becomes
                // "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        costInputPriceEt.setText(s.subSequence(0, 1));
                        costInputPriceEt.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cost_input_car_ll:
                Intent carIntent = new Intent(this, CarModelActivity.class);
                // Passing the current id lets CarModelActivity preselect that vehicle when it
                // appears in a loaded page.
                carIntent.putExtra("com.pinba.uhoodriver.id",chooseCarId);
                startAnimActivityforResult(carIntent, REQ_CHOOSE_CAR);
                break;
            case R.id.cost_input_type_ll:
                if (officialCarCostTypeBeanList!=null){
                    // An empty list means no fee types are configured on the server side, so no
                    // popup is shown.
                    if (officialCarCostTypeBeanList.size()==0){
                        ToastUtils.showShort("请联系后台设置费用类型");
                    }else {
                        chooseOfficialCarCostTypePopup=new ChooseOfficialCarCostTypePopup(this,officialCarCostTypeBeanList);
                        chooseOfficialCarCostTypePopup.setChoiceListener(this);
                        chooseOfficialCarCostTypePopup.showAtLocation(costInputRl, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.cost_input_date_ll:
                YearMonthPickerPopup datePickerPopup=new YearMonthPickerPopup(this,costInputBtn,this);
                datePickerPopup.show();
                break;
            case R.id.btn_cost_input:
                String costType=tvCostInputType.getText().toString();
                String cost=costInputPriceEt.getText().toString();
                String content=costInputDetailEt.getText().toString();

                // Checks run in the order car, type, amount, date, and only the first missing
                // field is reported. An amount is refused only when it is empty or exactly "0".
                if (chooseCarId==null){
                    ToastUtils.showShort("请选择车辆");
                }else if(costType.equals("")) {
                    ToastUtils.showShort("请选择费用类型");
                }else if (cost.equals("") || cost.equals("0")) {
                    ToastUtils.showShort("请输入金额");
                } else if (currentSelectDate.equals("")) {
                    ToastUtils.showShort("请选择发生日期");
                } else {
                    postOfficialCost(cost, content);
                }
                break;
        }
    }

    private void postOfficialCost(String cost, String content) {
        showLoadingDialog();
        HashMap<String,String> paramsMap=new HashMap<>();
        // currentSelectType is set whenever the type label is non-empty, which the check in
        // onClick required.
        paramsMap.put("feetype",currentSelectType.getId());
        paramsMap.put("fee",cost);
        paramsMap.put("vehicle",chooseCarId);
        paramsMap.put("staff", Tool.getValue("driverId"));
        paramsMap.put("fee_date",currentSelectDate);
        paramsMap.put("remark",content);
        OKHttpManager.getInstance(this).requestAsynWithAuth("/api/v2/driver/officialcarfees/", 1, paramsMap, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                Gson gson=new Gson();
                Type type=new TypeToken<OfficialCarCostOrderDetailBean>(){}.getType();
                OfficialCarCostOrderDetailBean orderDetailBean=gson.fromJson(result,type);
                // The detail screen opens only if the response parsed to a record; the form is
                // cleared either way.
                if (orderDetailBean!=null){
                    Intent intent = new Intent(CostInputActivity.this, OfficialCarCostOrderDetailActivity.class);
                    intent.putExtra("orderId", orderDetailBean.getId());
                    startAnimActivity(intent);
                }
                setViewEmpty();
            }

            @Override
            public void onReqFailed(String errorCode, String response) {
                dismissLoadingDialog();
                ToastUtils.showShort(response);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result except RESULT_CANCELED is read; CarModelActivity returns RESULT_OK with both
        // the id and car_no extras.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQ_CHOOSE_CAR:
                    chooseCarId = data.getStringExtra("com.pinba.uhoodriver.id");
                    String carNo = data.getStringExtra("com.pinba.uhoodriver.car_no");
                    tvCostInputCar.setText(carNo);
                    break;
            }
        }
    }
    /**
     * monthOfYear is zero-based, so 1 is added in both strings: month 0 and day 5 give "1月5日" on
     * screen and end the sent date with "-1-5", with no zero padding. Hour and minute are ignored.
     */
    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        tvCostInputDate.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth+"日");
        currentSelectDate = year + "-" + (monthOfYear+1)+"-"+dayOfMonth;
    }

    /**
     * Keeps the chosen bean for postOfficialCost and shows its name, which the submit check reads.
     */
    @Override
    public void selectOfficailCarCostType(OfficialCarCostTypeBean currentBean) {
        currentSelectType=currentBean;
        tvCostInputType.setText(currentBean.getName());
    }
}
