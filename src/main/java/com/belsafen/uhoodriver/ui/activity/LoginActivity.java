/*
 * Drives driver sign-in in two network round trips. The typed phone and password first go to a
 * company-lookup endpoint, whose JSON list of CompanyBean entries becomes a two-level picker of
 * companies and driver modes. The chosen company id and mode are then posted to the login
 * endpoint; on success the response fields are written through Tool.commit into stored key-value
 * settings, and the activity opens a mode-specific main screen and finishes. companyBeanList,
 * options1Items and options2Items are shared state: initPickData must fill them before
 * initOptionPicker reads them, and picker indices map into all three by the same position.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.CompanyBean;
import com.belsafen.uhoodriver.entity.CompanyData;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialCarThreeMainActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.MainActivity;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.ToastUtils;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.util.PermissionsChecker;
import com.belsafen.uhoopublic.view.ErrorTipEditText;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also receives OKHTTPUtil listener callbacks, which are turned into Handler messages so that
 * their UI work runs on the main thread.
 */
public class LoginActivity extends BaseActivity implements OKHTTPUtil.OKHTTPResponseListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.loginAccount)
    ErrorTipEditText loginAccount;
    @BindView(R.id.loginPwd)
    ErrorTipEditText loginPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_forgetpassword)
    TextView tvForgetpassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_user_service_agreement)
    TextView tvUserServiceAgreement;
    @BindView(R.id.tv_privacy_protection_agreement)
    TextView tvPrivacyProtectionAgreement;
    @BindView(R.id.cb_login)
    CheckBox cbLogin;
    private OptionsPickerView pvOptions;
    /**
     * One CompanyData per company, in the same order as companyBeanList, holding only the mode
     * keys initPickData recognises.
     */
    private ArrayList<CompanyData> options1Items = new ArrayList<CompanyData>();
    /**
     * Display labels per company, parallel to options1Items; a company with no recognised mode
     * gets a single placeholder label so its second column is never empty.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ProgressDialog dialog = null;
    private List<CompanyBean> companyBeanList = new ArrayList<CompanyBean>();
    /**
     * initPickData sets this to 1 when any company has a non-empty mod list, even if none of those
     * mods are recognised.
     */
    int types = 0;//判断是否存在可登录的公司
    /**
     * Checked on every resume on API 23 and above; if any one is missing, PermissionsActivity is
     * opened for all of them.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE};
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_login);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        // Pre-fills the account with the number login() stores under "phone_num", then puts the
        // cursor at the end.
        loginAccount.setText(Tool.getValue("phone_num"));
        loginAccount.setSelection(loginAccount.length());
        //密码输入框确认键，达到登录效果
        loginPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the GO key starts the lookup; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    checkCompany();
                    return true;
                }
                return false;
            }
        });
        // The listener is attached after this call, so ticking the box here does not switch the
        // button background; the layout's background stays until the user toggles it.
        cbLogin.setChecked(true);
        cbLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if (isCheck) {
                    btnLogin.setBackgroundResource(R.drawable.shape_search_bg);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.shape_search_gred_bg);
                }
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.tv_forgetpassword, R.id.tv_register, R.id.tv_user_service_agreement, R.id.tv_privacy_protection_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // With the agreement box unticked, a login tap does nothing and shows no message.
                if (cbLogin.isChecked()) {
                    checkCompany();
                } else {
                    return;
                }
                break;
            case R.id.tv_forgetpassword:
                // Forgot-password and register open the same ResetPwdActivity; the isRegist flag
                // tells it which flow to run.
                startActivity(new Intent(LoginActivity.this, ResetPwdActivity.class).putExtra("isRegist", false));
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, ResetPwdActivity.class).putExtra("isRegist", true));
                break;
            case R.id.tv_user_service_agreement:
                //用户服务协议
                startActivity(new Intent(LoginActivity.this, NewStatementActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_privacy_protection_agreement:
                //隐私保护协议
                startActivity(new Intent(LoginActivity.this, NewStatementActivity.class).putExtra("type", 2));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permission requests exist only from API 23 (M), so older devices skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                PermissionsActivity.startActivityForResult(this, 0, PERMISSIONS);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 权限被拒绝且仍缺少权限时, 重新请求
        if (requestCode == 0 && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    PermissionsActivity.startActivityForResult(this, 0, PERMISSIONS);
                }
            }
        }
    }

    /**
     * 检查公司
     */
    private void checkCompany() {
        final String account = loginAccount.getText().toString().trim();
        final String password = loginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showLong("请输入手机号");
        } else if (account.length() != 11) {
            ToastUtils.showLong("请输入正确的手机号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong("请输入密码");
        } else {
            Tool.hideSoftInput(this);
            showLoadingDialog();
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("phone", account);
            paramsMap.put("password", password);
            // First round trip: only phone and password are sent, and the reply is a JSON array of
            // companies the account belongs to.
            OKHttpManager.getInstance(mContext).requestAsyn("/api/v1/driver/auths/check_login/", 1, paramsMap, null, new OKHttpManager.ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {
                    dismissLoadingDialog();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<CompanyBean>>() {
                    }.getType();
                    if (companyBeanList != null && companyBeanList.size() > 0) {
                        companyBeanList.clear();
                    }
                    // The list is replaced by a fresh one from Gson, so picker indices always
                    // refer to the latest reply.
                    companyBeanList = gson.fromJson(result, listType);
                    // The picker opens only if the list is non-empty and some company has modes;
                    // e.g. two companies, one with mod ["bus"] and one with none, gives types 1
                    // and a picker showing both, the second under the placeholder label.
                    if (companyBeanList.size() > 0) {
                        initPickData(companyBeanList);
                        if (types == 1) {
                            initOptionPicker();
                        } else {
                            ToastUtils.showLong("您目前不是司机哦。");
                        }
                    } else {
                        ToastUtils.showLong("您目前不是司机哦。");
                    }
                }

                @Override
                public void onReqFailed(String code, String errorMsg) {
                    dismissLoadingDialog();
                    ToastUtils.showShort(errorMsg);
                }
            });
        }
    }

    /**
     * bindData to picker
     */
    private void initOptionPicker() {
        // 条件选择器和选项选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                List<String> mod = options1Items.get(options1).getMod();
                if (mod != null && mod.size() > 0) {
                    // The company id comes from companyBeanList at the same index, which holds
                    // because initPickData keeps company order.
                    login(companyBeanList.get(options1).getCompany_id(), options1Items.get(options1).getMod().get(options2));
                } else {
                    ToastUtils.showLong("您目前不是司机哦。");
                }
            }
        }).setTitleText("登录选择").setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(getResources().getColor(R.color.color_f0f0f0)).setSelectOptions(0, 0)//设置默认选中项
                .setBgColor(Color.WHITE).setTitleBgColor(getResources().getColor(R.color.col_2195F2)).setTitleColor(Color.WHITE).setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE).setTextColorCenter(getResources().getColor(R.color.col_4A4A4A)).isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "").setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();


        // Two levels only: companies in the first column, the matching labels from options2Items
        // in the second.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /*
   *设置级联选择器数据
   * */
    private void initPickData(List<CompanyBean> companyBeans) {
        // Both lists are emptied on every lookup, so a repeated login does not append stale
        // companies to the picker.
        if (options2Items != null && options2Items.size() > 0) {
            options2Items.clear();
        }
        if (options1Items != null && options1Items.size() > 0) {
            options1Items.clear();
        }
        // Reset so a reply with no modes at all leaves types at 0 even after an earlier successful
        // lookup.
        types = 0;
        for (CompanyBean companyBean : companyBeans) {
            ArrayList<String> positionName = new ArrayList<String>();
            if (positionName != null && positionName.size() > 0) {
                positionName.clear();
            }
            ArrayList<String> mods = new ArrayList<String>();
            if (mods != null && mods.size() > 0) {
                mods.clear();
            }
            ArrayList<String> companyDataMod = companyBean.getMod();
            if (companyDataMod != null && companyDataMod.size() > 0) {
                types = 1;
                for (String mod : companyDataMod) {
                    // Unrecognised mode strings are skipped; e.g. mod ["bus","xyz"] yields one
                    // commute-bus label and mods ["bus"].
                    switch (mod) {
                        case "bus":
                            positionName.add("通勤车司机");
                            mods.add("bus");
                            break;
                        case "officialcar1":
                            positionName.add("公务车司机");
                            mods.add("officialcar1");
                            break;
                        case "officialcar3":
                            positionName.add("公务车3司机");
                            mods.add("officialcar3");
                            break;
                    }
                }
                if (positionName != null && positionName.size() > 0) {
                    options2Items.add(positionName);
                } else {
                    positionName.add("暂无司机");
                    options2Items.add(positionName);
                }
            } else {
                positionName.add("暂无司机");
                options2Items.add(positionName);
            }
            // CompanyData carries the filtered mods, not the raw server list, which keeps it
            // aligned with the labels.
            options1Items.add(new CompanyData(companyBean.getCompany_name(), mods));
        }
    }

    /*
    * 登录方法
    * */
    private void login(final String companyId, final String mod) {
        // Guards against the password field having been cleared while the picker was open.
        if (loginPwd.length() == 0) {
            Tool.toast("请输入密码");
            loginPwd.setError(true);
        } else {
            Tool.hideInputMethod(this, getWindow().getDecorView());
            dialog = Tool.showProgressDialog(this, "正在登录...");
            // The account is saved before the request, so the next launch pre-fills it even if
            // this login fails.
            Tool.commit("phone_num", loginAccount.getText().toString().trim());
            Log.i(TAG, "用户登录");
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("phone", loginAccount.getText().toString().trim());
            paramsMap.put("password", loginPwd.getText().toString().trim());
            // The push SDK's client id for this device is sent along with the login.
            paramsMap.put("clientid", PushManager.getInstance().getClientid(UHOODriverApplication.getContext()));
            paramsMap.put("company_id", companyId);
            paramsMap.put("mod", mod);
            OKHttpManager.getInstance(UHOODriverApplication.getContext()).requestAsyn("/api/v1/driver/auths/login/", 1, paramsMap, null, new OKHttpManager.ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {
                    dismiss();
                    // Only the three recognised mode keys proceed; any other mode gets a "please
                    // choose another" toast and stays on this screen.
                    if (mod.equals("bus") || mod.equals("officialcar1") || mod.equals("officialcar3")) {
                        ToastUtils.showShort("登录成功");
                        MobclickAgent.onProfileSignIn(loginAccount.getText().toString().trim());
                        // Nested objects are optional. A missing company_vo or department_vo
                        // stores an empty name, but a missing staff_vo leaves earlier staff values
                        // in storage untouched.
                        JSONObject json = JSON.parseObject(result);
                        if (json != null) {
                            Tool.commit("token", json.getString("token"));
                            // The older /meitu paths send the same token as their session_id.
                            Tool.commit("session_id", json.getString("token"));
                            Tool.commit("id", json.getString("id"));
                            JSONObject staff_vo = json.getJSONObject("staff_vo");
                            if (staff_vo != null) {
                                Tool.commit("driverId", staff_vo.getString("id"));
                                Tool.commit("phone", staff_vo.getString("phone"));
                                Tool.commit("job_number", staff_vo.getString("job_number"));
                                Tool.commit("position", staff_vo.getString("position"));
                                Tool.commit("real_name", staff_vo.getString("real_name"));
                                Tool.commit("sex", staff_vo.getString("sex"));
                                Tool.commit("driver_avatar", staff_vo.getString("avatar"));
                                JSONObject company_vo = staff_vo.getJSONObject("company_vo");
                                if (company_vo != null) {
                                    String company_name = company_vo.getString("company_name");
                                    Tool.commit("company_name", company_name);
                                } else {
                                    Tool.commit("company_name", "");
                                }
                                JSONObject department_vo = staff_vo.getJSONObject("department_vo");
                                if (department_vo != null) {
                                    String department_name = department_vo.getString("department_name");
                                    Tool.commit("department_name", department_name);
                                } else {
                                    Tool.commit("department_name", "");
                                }
                            }
                            JSONObject vehicle_vo = json.getJSONObject("vehicle_vo");
                            // A vehicle with a non-empty id stores working_status "1" and its
                            // car_id; otherwise "0" and an empty car_id, so a previous car is
                            // cleared.
                            if (vehicle_vo != null && !TextUtils.isEmpty(vehicle_vo.getString("id"))) {
                                String carId = vehicle_vo.getString("id");
                                if (!TextUtils.isEmpty(carId)) {
                                    Tool.commit("working_status", "1");
                                    Tool.commit("car_id", carId);
                                }
                            } else {
                                Tool.commit("working_status", "0");
                                Tool.commit("car_id", "");
                            }
                        }
                        // Each mode stores its own driver_auth value (bus 20, officialcar1 10,
                        // officialcar3 30) and opens its own screen. Finishing removes login from
                        // the back stack.
                        if (mod.equals("bus")) {
                            Tool.commit("driver_auth", "20");
                            startActivity(new Intent(LoginActivity.this, SelectBusLineActivity.class));
                            LoginActivity.this.finish();
                        } else if (mod.equals("officialcar1")) {
                            Tool.commit("driver_auth", "10");
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            LoginActivity.this.finish();
                        } else if (mod.equals("officialcar3")) {
                            Tool.commit("driver_auth", "30");
                            startActivity(new Intent(LoginActivity.this, OfficialCarThreeMainActivity.class));
                            LoginActivity.this.finish();
                        }
                    } else {
                        ToastUtils.showShort("请选择其他");
                    }
                }

                @Override
                public void onReqFailed(String code, String errorMsg) {
                    dismiss();
                    Log.i(TAG, "登录失败");
                    ToastUtils.showShort(errorMsg);
                    // Both fields are marked because the failure is not mapped to either field
                    // here.
                    loginAccount.setError(true);
                    loginPwd.setError(true);
                }
            });
        }
    }

    /**
     * Built while the activity is created on the main thread, so messages sent through sendMsg are
     * handled on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {


        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 请求失败（请求码 + 256）
                case 352:
                    Tool.toast((String) msg.obj);
                    switch (msg.arg1) {
                        case 113:
                        case 114:
                            loginAccount.setError(true);
                            break;
                        case 104:
                            loginPwd.setError(true);
                            break;
                    }
                    break;
                case 96:
                    Tool.toast((String) msg.obj);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    LoginActivity.this.finish();
                    break;
            }
            // The progress dialog is closed for every message, including unmatched ones; returning
            // false lets the Handler's own handleMessage run as well.
            dismiss();
            return false;
        }
    });

    @Override
    public void onSuccess(int requestId, TransObject object) {
        // Success messages always carry code 0 in arg1, and the payload as obj.
        sendMsg(requestId, 0, object.getData());
    }

    private void sendMsg(int requestId, int code, Object data) {
        Message msg = new Message();
        msg.what = requestId;
        msg.obj = data;
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(int requestId, int code, String errorStr) {
        // Shifting by 256 keeps a request's failure message apart from its success message, so 96
        // fails as 352.
        sendMsg(requestId + 256, code, errorStr);
    }

    /**
     * Closes only the login progress dialog; the company lookup uses dismissLoadingDialog instead.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
