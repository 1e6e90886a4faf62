/*
 * Drives the taxi main screen's drawer entries from start to finish and checks each result on
 * screen, in stored preferences and in the backend store. Most tests sign in with signIn and open
 * MainActivity. A click on a drawer entry queues an intent, and follow turns that intent into a
 * live activity, so a chain like main → user info → password change is walked in order.
 * Asynchronous replies are awaited with waitUntil or settle before anything is asserted. The
 * comment test also covers the screen going away while a request is still open.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.CommentActivity;
import com.belsafen.uhoodriver.ui.activity.LoginActivity;
import com.belsafen.uhoodriver.ui.activity.ModifyPwActivity;
import com.belsafen.uhoodriver.ui.activity.MyInfoNewActivity;
import com.belsafen.uhoodriver.ui.activity.SetNotKillActivity;
import com.belsafen.uhoodriver.ui.activity.WalletActivity;
import com.belsafen.uhoodriver.ui.fragment.CommentFragment;
import com.belsafen.uhoodriver.util.Tool;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taxi main screen's drawer: user info and password, wallet, comments, keep-alive guide, log out. */
public class MainActivityDrawerTest extends AppTest {

    /** Starts the activity that {@code from} started last, with its intent, and checks its class. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // This consumes the queued intent from the shadow, so one click can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only class names are compared, so when nothing was started the check fails with a null
        // actual value instead of a NullPointerException.
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        // The recorded intent itself is passed, so any extras the caller set reach the new screen;
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * This skips the login screen, unlike the first test, which signs in through its form.
     */
    private MainActivity signedIn() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        return start(MainActivity.class);
    }

    @Test
    public void changesThePasswordFromTheUserInfoScreen() {
        // Signed in through the login screen, so the screens show what login stored.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.loginPwd)).setText("123456");
        // The login reply arrives asynchronously and leads to a dialog that holds a button tagged
        // btnSubmit.
        login.findViewById(R.id.btn_login).performClick();
        // Both checks are needed, because getLatestDialog is null until some dialog has been shown
        // and the tagged button may not be in it yet.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("btnSubmit") != null);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("btnSubmit").performClick();
        // This waits for login to finish, because only then has its start of MainActivity been
        // queued for follow to pick up.
        waitUntil(login::isFinishing);
        Activity main = follow(login, MainActivity.class);

        // The drawer entry is clicked without opening the drawer, since performClick does not
        // depend on the view being on screen.
        main.findViewById(R.id.main_userInfo).performClick();
        Activity info = follow(main, MyInfoNewActivity.class);
        assertShows(info, "王建国");
        assertShows(info, "示例科技有限公司");
        assertShows(info, "13800000001");

        // Each step calls follow on the screen just opened, so main, info and modify stay alive
        // for the finishing check further down.
        info.findViewById(R.id.modifyPwd).performClick();
        Activity modify = follow(info, ModifyPwActivity.class);
        ((EditText) modify.findViewById(R.id.modifypw_oldpw)).setText("123456");
        ((EditText) modify.findViewById(R.id.modifypw_newpw)).setText("654321");
        ((EditText) modify.findViewById(R.id.modifypw_newpw2)).setText("654321");
        modify.findViewById(R.id.modifySubmit).performClick();
        // The screen finishes only after the backend has accepted the change.
        waitUntil(modify::isFinishing);
        assertEquals("修改密码成功", latestToast());
        // After the change the user is sent back to login.
        assertEquals(LoginActivity.class.getName(), nextStarted(modify));
        // Both earlier screens finish as well, so no signed-in screen is left under the login
        // screen.
        assertTrue(info.isFinishing() && main.isFinishing());
        // The stored hash must equal the MD5 of the new password; both sides are lowercased so the
        // case of the hex digits does not matter. If no staff row matches the phone, the loop
        // asserts nothing.
        for (JsonObject staff : store().where("staffs", "phone", "13800000001")) {
            assertEquals(Tool.MD5("654321").toLowerCase(), staff.get("password_md5").getAsString().toLowerCase());
        }
    }

    @Test
    public void showsTheWalletAndTheComments() throws Exception {
        MainActivity main = signedIn();
        main.findViewById(R.id.main_wallet).performClick();
        Activity wallet = follow(main, WalletActivity.class);
        // The wallet entries load asynchronously, so the test waits for one amount and then checks
        // the other straight away.
        waitUntil(() -> texts(wallet).toString().contains("+46.50"));
        assertShows(wallet, "+52.00");

        // Pending replies from the wallet are let through before main is used again.
        settle();
        // Main still takes clicks while the wallet screen is on top, and follow consumes only the
        // newest intent.
        main.findViewById(R.id.main_comment).performClick();
        Activity comments = follow(main, CommentActivity.class);
        waitUntil(() -> texts(comments).toString().contains("司机很准时，服务周到"));
        assertShows(comments, "公司总部 - 会展中心");
    }

    @Test
    public void aFailedPullOfTheCommentsStopsAndAnAnswerAfterTheListIsGoneIsDropped() throws Exception {
        // CommentActivity is started directly, without MainActivity under it.
        signIn("13800000001", "1", "officialcar1", "10");
        CommentActivity comments = start(CommentActivity.class);
        waitUntil(() -> texts(comments).toString().contains("司机很准时，服务周到"));
        // The list fragment is taken from comment_container, so onRefresh can be called on it as a
        // pull would call it.
        CommentFragment list = (CommentFragment) comments.getSupportFragmentManager().findFragmentById(R.id.comment_container);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) comments.findViewById(R.id.refreshLayout);
        // A bad session id makes the next comment request fail.
        Tool.commit("session_id", "expired");
        // Calling onRefresh directly does not turn the spinner on, so it is set by hand to make
        // its reset observable.
        pull.setRefreshing(true);
        list.onRefresh();
        // A failed request must still turn the spinner off, or the list would stay in its pulling
        // state.
        waitUntil(() -> !pull.isRefreshing());

        // Another screen takes the list's place while its answer is on the way.
        Tool.commit("session_id", Tool.getValue("token"));
        // The session is valid again, so this request succeeds, but its answer is still on the way
        // when the fragment is replaced.
        list.onRefresh();
        comments.getSupportFragmentManager().beginTransaction().replace(R.id.comment_container, new Fragment())
                .addToBackStack(null).commit();
        // The replace is run now, before any reply is handled, so the answer finds the list
        // already detached.
        comments.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The late answer must not leave a dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensTheKeepAliveGuide() throws Exception {
        // The host's part: the device has an app-details settings page.
        ResolveInfo settings = new ResolveInfo();
        // The ResolveInfo is registered for the exact app-details intent, with the package: URI,
        // so resolving that intent finds a settings activity.
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.InstalledAppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + app.getPackageName())), settings);
        MainActivity main = signedIn();
        main.findViewById(R.id.main_setnotkill).performClick();
        Activity guide = follow(main, SetNotKillActivity.class);
        guide.findViewById(R.id.tv_to_set_not_kill).performClick();
        // Tapping the guide text opens a confirm dialog; the settings page opens only after the
        // positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("核心服务的持续运行"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The start of the settings page is let through before the intent is read.
        settle();
        // The guide screen, not main, starts the app-details settings action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
    }

    @Test
    public void logsOutEvenWithoutLocationPermission() throws Exception {
        // Location permissions are denied up front; logout must work without them.
        shadowOf(app).denyPermissions(MainActivity.PERMISSIONS);
        MainActivity main = signedIn();
        // The token is read before logout so its backend row can be checked afterwards.
        String token = Tool.getValue("token");
        main.findViewById(R.id.main_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认注销", ((TextView) dialog.findViewById(R.id.two_button_title)).getText().toString());
        // The right button of the two-button dialog confirms the logout.
        dialog.findViewById(R.id.two_button_right).performClick();
        // Login is started and the local token cleared at once, without waiting for the backend.
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        assertEquals("", Tool.getValue("token"));
        // The success toast comes only after the backend answers, so the test waits for it.
        waitUntil(() -> "注销成功".equals(latestToast()));
        // The backend must have deleted the token row that this session used.
        assertTrue(store().where("tokens", "token", token).isEmpty());
    }
}
