/*
 * Lets the driver check a passenger in by phone number or job number instead of a QR scan, then
 * sends the lookup to the check-in endpoint and hands the outcome to ScanQRCodeResultActivity.
 * Station and line names arrive as intent extras and are passed on unchanged so the result screen
 * can show them. A parsed reply becomes code 1000 or 1001 with a true result flag, and a failed
 * request passes the server's error code with a false flag.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.EwmTypeBean;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ManualCheckTicketActivity extends BaseActivity implements View.OnClickListener {

    private String stationName;
    private String lineName;
    private EditText phoneEditView;
    private EditText jobEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_check_ticket);
        initData();
        initView();
    }

    private void initData() {
        stationName = getIntent().getStringExtra("com.pinba.uhoodriver.name");
        lineName = getIntent().getStringExtra("com.pinba.uhoodriver.line");
    }

    private void initView() {
        phoneEditView = findViewById(R.id.phone_number_edit_view);
        jobEditView = findViewById(R.id.job_number_edit_view);
        findViewById(R.id.check_ticket_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_ticket_btn:
                check();
                break;
        }
    }


    /**
     * The phone number wins when both fields are filled; the job number is read only when the
     * phone field is blank, so exactly one key goes into params.
     */
    private void check() {
        HashMap<String, String> params;
        String phoneStr = getPhoneStr();
        if (TextUtils.isEmpty(phoneStr)) {
            String jobStr = getJobNumber();
            if (TextUtils.isEmpty(jobStr)) {
                ToastUtils.showShort("请输入工号或手机号");
                return;
            }
            params = new HashMap<>();
            params.put("job_number", jobStr);
        } else {
            // Only a minimum length is checked: "1380013" (7 characters) is rejected, and any
            // string of 11 or more characters is sent.
            if (phoneStr.length() < 11) {
                ToastUtils.showShort("手机号格式错误");
                return;
            }
            params = new HashMap<>();
            params.put("phone", phoneStr);
        }

        showLoadingDialog();
        OKHttpManager manager = OKHttpManager.getInstance(this);
        manager.requestAsynWithAuth("/api/v3/pos/check_in/", 1,
                params,
                new OKHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        dismissLoadingDialog();
                        Gson gson = new Gson();
                        Type type = new TypeToken<EwmTypeBean>() {
                        }.getType();
                        EwmTypeBean bean = gson.fromJson(result, type);
                        // If the reply parses to null, nothing is opened and the loading dialog is
                        // already gone, so the form stays up for another try.
                        if (bean != null) {
                            if (bean.isHas_ticket()) {
                                // Both outcomes count as a successful check; has_ticket only
                                // chooses between codes 1000 and 1001, which the result screen
                                // shows as different status texts.
                                openResultAct(true, "1000");
                            } else {
                                openResultAct(true, "1001");
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        // The raw server code goes to the result screen, which matches it against
                        // its known failure codes.
                        openResultAct(false, errorCode);
                    }
                });
    }

    /**
     * The extra keys must match the ones read in ScanQRCodeResultActivity; finish runs first, so
     * going back from the result skips past this form.
     */
    private void openResultAct(boolean scanResult, String code) {
        Intent intent = new Intent(getApplicationContext(), ScanQRCodeResultActivity.class);
        intent.putExtra("com.pinba.uhoodriver.name", stationName);
        intent.putExtra("com.pinba.uhoodriver.value", scanResult);
        intent.putExtra("com.pinba.uhoodriver.line",lineName);
        intent.putExtra("com.pinba.uhoodriver.code", code);
        finish();
        startAnimActivity(intent);
    }

    /**
     * Blank input becomes null, so callers need only one isEmpty check.
     */
    private String getPhoneStr() {
        String phone = phoneEditView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            phone = null;
        }
        return phone;
    }

    private String getJobNumber() {
        String job = jobEditView.getText().toString().trim();
        if (TextUtils.isEmpty(job)) {
            job = null;
        }
        return job;
    }


}
