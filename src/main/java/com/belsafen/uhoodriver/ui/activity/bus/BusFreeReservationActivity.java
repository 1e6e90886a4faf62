/*
 * Scans a ticket QR code on the bus camera screen and checks it in with the server. initData reads
 * the station and line names from the launching intent. On Android 6.0 and later it also asks for
 * camera permission, and onActivityResult asks again after each denial while the permission is
 * still missing. A decoded code reaches showResult and goes to the check-in endpoint in
 * checkCodeStr. The outcome opens ScanQRCodeResultActivity, and the station and line names are
 * passed along. The manual button skips scanning and opens ManualCheckTicketActivity with those
 * same names.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.EwmTypeBean;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoopublic.util.MLog;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.zxing.client.android.CaptureActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BusFreeReservationActivity extends CaptureActivity implements View.OnClickListener {
    private String lineName;
    private String currentStation;
    /**
     * Only the camera permission is checked and requested; the same array goes to both the checker
     * and PermissionsActivity.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    private static final int DELAY = 1000;
    private static final int RESUMECAMERA = 0;

    private PermissionsChecker mPermissionsChecker;// 权限检测器

    /**
     * Bound to the main looper, so a RESUMECAMERA message calls onResume on the UI thread; other
     * message codes are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESUMECAMERA:
                    onResume();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        // Either extra may be absent, leaving the field null; both values are only forwarded in
        // the intents this screen starts.
        currentStation = getIntent().getStringExtra("com.pinba.uhoodriver.name");
        lineName = getIntent().getStringExtra("com.pinba.uhoodriver.line");
        mPermissionsChecker = new PermissionsChecker(this);
        // Below API 23 permissions are granted at install, so no runtime request is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            }
        }
    }

    private void startPermissionsActivity() {
        // Request code 0 is the value onActivityResult matches to decide whether to ask again.
        PermissionsActivity.startActivityForResult(this, 0, PERMISSIONS);
    }

    @Override
    protected void initView() {
        findViewById(R.id.manual_check_ticket_btn).setOnClickListener(this);
        findViewById(R.id.nav_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.manual_check_ticket_btn:
                Intent intent = new Intent(BusFreeReservationActivity.this, ManualCheckTicketActivity.class);
                intent.putExtra("com.pinba.uhoodriver.name", currentStation);
                intent.putExtra("com.pinba.uhoodriver.line", lineName);
                startAnimActivity(intent);
                break;
            case R.id.nav_back_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 仍缺少权限则重新请求
        if (requestCode == 0 && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                }
            }
        }
    }

    @Override
    protected void showResult(String codeStr) {
        MLog.i(getLocalClassName(), "result = " + codeStr);
        // A null or empty decode counts as an invalid code: the scanner screen closes and no
        // request is sent.
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtils.showShort("无效的二维码");
            onBackPressed();
            return;
        } else {
            checkCodeStr(codeStr);
        }
    }

    /**
     * 检测二维码
     */
    private void checkCodeStr(String qr_code) {
        // Both callbacks dismiss this dialog before any result screen opens.
        showLoadingDialog("检票中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("qrcode", qr_code);
        OKHttpManager okHttpManager = OKHttpManager.getInstance(BusFreeReservationActivity.this);
        String url = "/api/v3/pos/check_in/";
        // Gson parses the response into EwmTypeBean. has_ticket true maps to code 1000 and false
        // to 1001, both with scanResult true. If the body parses to null, the dialog is dismissed
        // and no result screen opens.
        okHttpManager.requestAsynWithAuth(url, 1, params, new OKHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                Type typeToken = new TypeToken<EwmTypeBean>() {
                }.getType();
                EwmTypeBean bean = gson.fromJson(result, typeToken);

                if (null != bean) {
                    if (bean.isHas_ticket()) {
                        //有票                        Code  1000
                        openResultAct(true, "1000");
                    } else {
                        //无票         Code 1001
                        openResultAct(true, "1001");
                    }
                }
            }

            @Override
            public void onReqFailed(String code,String errorMsg) {
                dismissLoadingDialog();
                // A failed request passes the server's failure code through as the code extra,
                // with scanResult false.
                openResultAct(false, code);
            }
        });
    }

    /**
     * scanResult is true only when the request succeeded. code is then "1000" (has ticket) or "1001" (no
     * ticket); on failure it is the server's failure code.
     */
    private void openResultAct(boolean scanResult, String code) {
        //                                检票结果 1000   有票  1001   无票
        //			    检票请求失败时为失败返回的 code
        Intent intent = new Intent(getApplicationContext(), ScanQRCodeResultActivity.class);
        intent.putExtra("com.pinba.uhoodriver.value", scanResult);
        intent.putExtra("com.pinba.uhoodriver.code", code);
        intent.putExtra("com.pinba.uhoodriver.name", currentStation);
        intent.putExtra("com.pinba.uhoodriver.line", lineName);
        startAnimActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_reservation;
    }

    @Override
    protected int getSurfaceViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewFinderId() {
        return R.id.viewfinder_view;
    }
}
