/*
 * Drives LoginActivity end to end against the backend. typeIn fills the two fields and presses
 * login. pick answers the company-and-role picker that appears after the first answer. The tests
 * then wait on stored values or toasts. Together they cover a login that stores the token and
 * profile and opens the role's main screen, refused and changed passwords, local input checks that
 * need no request, the agreement links, and a phone with no driver role.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialCarThreeMainActivity;
import com.belsafen.uhoodriver.util.Tool;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Starts a new LoginActivity on every call, so repeated calls in one test each get their own
     * screen; the click is not waited on.
     */
    private LoginActivity typeIn(String phone, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.loginAccount)).setText(phone);
        ((EditText) activity.findViewById(R.id.loginPwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * Settles, asserts that the next activity started by from is the expected one, then builds
     * that activity from the same intent so its content can be read. A missing start compares as
     * null, so the failure message still names the expected class.
     */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Picks the company and the role on the "登录选择" picker and confirms. */
    private static void pick(int company, int role) {
        // The picker is a dialog whose views carry the tags options1, options2 and btnSubmit. It
        // appears only after a server answer, so its presence is awaited.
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
        // driver_auth stays empty until the login answer is stored.
        waitUntil(() -> !Tool.getValue("driver_auth").isEmpty());
        assertEquals("登录成功", latestToast());
        assertEquals("20", Tool.getValue("driver_auth"));
        // Exactly one row in the backend's tokens table holds the stored token.
        assertEquals(store().where("tokens", "token", Tool.getValue("token")).size(), 1);
        assertEquals(SelectBusLineActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void wrongPasswordIsRefused() {
        typeIn("13800000001", "654321");
        waitUntil(() -> latestToast() != null);
        assertEquals("手机号或密码错误", latestToast());
        // After a wrong password, the latest dialog is no longer showing and no picker is
        // answered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedLoginShowsTheServersMessageAndMarksBothFields() {
        LoginActivity activity = typeIn("13800000001", "123456");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("options1") != null);
        // The password changes elsewhere between the company check and the login.
        for (JsonObject staff : store().where("staffs", "phone", "13800000001")) {
            // "0" is stored as password_md5, so the login call fails even though the company check
            // passed.
            staff.addProperty("password_md5", "0");
        }
        pick(0, 0);
        // Waits for a toast other than the success one.
        waitUntil(() -> latestToast() != null && !"登录成功".equals(latestToast()));
        assertEquals("手机号或密码错误", latestToast());
        int red = activity.getResources().getColor(R.color.uibase_error_red);
        assertEquals(red, ((EditText) activity.findViewById(R.id.loginAccount)).getCurrentTextColor());
        assertEquals(red, ((EditText) activity.findViewById(R.id.loginPwd)).getCurrentTextColor());
        // The token stays empty, since nothing is stored on a failed login.
        assertEquals("", Tool.getValue("token"));
    }

    @Test
    public void checksThePhoneAndPasswordBeforeAsking() {
        typeIn("", "123456");
        // Asserted without waiting, because the empty-phone check raises its toast before any
        // request is sent.
        assertEquals("请输入手机号", latestToast());
        // Ten digits fail the phone format check.
        typeIn("1380000000", "123456");
        assertEquals("请输入正确的手机号", latestToast());
        typeIn("13800000001", "");
        assertEquals("请输入密码", latestToast());
        // With the agreement box cleared the button does nothing.
        LoginActivity unchecked = start(LoginActivity.class);
        ((CheckBox) unchecked.findViewById(R.id.cb_login)).setChecked(false);
        unchecked.findViewById(R.id.btn_login).performClick();
        // The toast is still the one from the previous check, so the click without the agreement
        // raised none.
        assertEquals("请输入密码", latestToast());
    }

    @Test
    public void storesTheDriverAndOpensTheMainScreenOfHisRole() {
        // The avatar is set on staff 11 before logging in, so the stored value can be compared
        // with it.
        store().find("staffs", "11").addProperty("avatar", "http://localhost:18080/oss/avatar/11.png");
        LoginActivity activity = typeIn("13800000001", "123456");
        pick(1, 0);
        waitUntil(() -> !Tool.getValue("driver_auth").isEmpty());
        assertEquals("30", Tool.getValue("driver_auth"));
        assertEquals(OfficialCarThreeMainActivity.class.getName(), nextStarted(activity));
        // Under the names the drawers and the user info screen read.
        assertEquals("http://localhost:18080/oss/avatar/11.png", Tool.getValue("driver_avatar"));
        assertEquals("示例物流有限公司", Tool.getValue("company_name"));
        assertEquals("运输部", Tool.getValue("department_name"));
        assertEquals("王建国", Tool.getValue("real_name"));
        assertEquals("13800000001", Tool.getValue("phone_num"));
        assertEquals(Tool.getValue("token"), Tool.getValue("session_id"));
        assertEquals("0", Tool.getValue("working_status"));

        // A driver who is on duty keeps his car.
        typeIn("13800000004", "123456");
        pick(0, 0);
        waitUntil(() -> "1".equals(Tool.getValue("working_status")));
        assertEquals("2", Tool.getValue("car_id"));
    }

    @Test
    public void opensItsLinks() {
        LoginActivity activity = start(LoginActivity.class);
        activity.findViewById(R.id.tv_forgetpassword).performClick();
        // Forgot-password and register both open ResetPwdActivity and are told apart by the title
        // shown.
        assertShows(follow(activity, ResetPwdActivity.class), "忘记密码");
        activity.findViewById(R.id.tv_register).performClick();
        assertShows(follow(activity, ResetPwdActivity.class), "注册");
        activity.findViewById(R.id.tv_user_service_agreement).performClick();
        assertShows(follow(activity, NewStatementActivity.class), "用户服务协议");
        activity.findViewById(R.id.tv_privacy_protection_agreement).performClick();
        assertShows(follow(activity, NewStatementActivity.class), "隐私保护协议");
    }

    @Test
    public void aPhoneWithNoDriverRoleIsTold() {
        typeIn("13800000005", "123456");
        // No picker is answered here; waitUntil fails after about 10 s if this toast never
        // appears.
        waitUntil(() -> "您目前不是司机哦。".equals(latestToast()));
    }
}
