/*
 * Shows one of two fixed texts chosen by a boolean extra; nothing is entered and no request is
 * made.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoopublic.view.TitleView;

/**
 * 忘记密码（extra "isRegist" 为 false）或注册（为 true）：账号由公司管理员开通和重置，
 * 这里只请司机联系公司管理员。
 */
public class ResetPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // A missing extra defaults to false, which gives the forgotten-password title and text.
        boolean isRegist = getIntent().getBooleanExtra("isRegist", false);
        ((TitleView) findViewById(R.id.reset_pwd_title)).setTitle(getString(isRegist ? R.string.reset_pwd_regist_title : R.string.reset_pwd_forget_title));
        ((TextView) findViewById(R.id.reset_pwd_text)).setText(isRegist ? R.string.reset_pwd_regist_text : R.string.reset_pwd_forget_text);
    }
}
