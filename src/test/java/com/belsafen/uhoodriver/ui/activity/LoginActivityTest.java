package com.belsafen.uhoodriver.ui.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.MainActivity;
import com.belsafen.uhoodriver.util.Tool;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppTest {

    private LoginActivity typeIn(String phone, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.loginAccount)).setText(phone);
        ((EditText) activity.findViewById(R.id.loginPwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Picks the company and the role on the "登录选择" picker and confirms. */
    private static void pick(int company, int role) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("options1") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("options1")).setValue(company);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("options2")).setValue(role);
        picker.getWindow().getDecorView().findViewWithTag("btnSubmit").performClick();
    }

    @Test
    public void logsInWithTheChosenCompanyAndRole() {
        LoginActivity activity = typeIn("13800000001", "123456");
        pick(0, 1);
        waitUntil(() -> !Tool.getValue("driver_auth").isEmpty());
        assertEquals("登录成功", latestToast());
        assertEquals("20", Tool.getValue("driver_auth"));
        assertEquals(store().where("tokens", "token", Tool.getValue("token")).size(), 1);
        assertEquals(SelectBusLineActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void picksAmongTheRolesOfEachCompany() {
        LoginActivity activity = typeIn("13800000001", "123456");
        pick(0, 0);
        waitUntil(() -> !Tool.getValue("driver_auth").isEmpty());
        assertEquals("10", Tool.getValue("driver_auth"));
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void wrongPasswordIsRefused() {
        typeIn("13800000001", "654321");
        waitUntil(() -> latestToast() != null);
        assertEquals("手机号或密码错误", latestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedLoginShowsTheServersMessageAndMarksBothFields() {
        LoginActivity activity = typeIn("13800000001", "123456");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("options1") != null);
        // The password changes elsewhere between the company check and the login.
        for (JsonObject staff : store().where("staffs", "phone", "13800000001")) {
            staff.addProperty("password_md5", "0");
        }
        pick(0, 0);
        waitUntil(() -> latestToast() != null && !"登录成功".equals(latestToast()));
        assertEquals("手机号或密码错误", latestToast());
        int red = activity.getResources().getColor(R.color.uibase_error_red);
        assertEquals(red, ((EditText) activity.findViewById(R.id.loginAccount)).getCurrentTextColor());
        assertEquals(red, ((EditText) activity.findViewById(R.id.loginPwd)).getCurrentTextColor());
        assertEquals("", Tool.getValue("token"));
    }

    @Test
    public void checksThePhoneAndPasswordBeforeAsking() {
        typeIn("", "123456");
        assertEquals("请输入手机号", latestToast());
        typeIn("1380000000", "123456");
        assertEquals("请输入正确的手机号", latestToast());
        typeIn("13800000001", "");
        assertEquals("请输入密码", latestToast());
    }

    @Test
    public void aPhoneWithNoDriverRoleIsTold() {
        typeIn("13800000005", "123456");
        waitUntil(() -> "您目前不是司机哦。".equals(latestToast()));
    }
}
