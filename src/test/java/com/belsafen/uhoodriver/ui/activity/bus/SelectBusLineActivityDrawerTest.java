/*
 * Checks the bus main screen's drawer items. follow takes the screen the main screen started,
 * asserts its class and builds it so its content can be read. Logging out first asks for
 * confirmation. It then clears the stored token and opens login at once, while the server's
 * confirmation toast and the removal of the token's row arrive afterwards.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.AboutActivity;
import com.belsafen.uhoodriver.ui.activity.LoginActivity;
import com.belsafen.uhoodriver.ui.activity.PriceRuleActivity;
import com.belsafen.uhoodriver.util.Tool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bus main screen's drawer: About, the fee guide, log out. */
public class SelectBusLineActivityDrawerTest extends AppTest {

    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing the class name, or null when nothing started, turns a missing start into an
        // assertion failure instead of a NullPointerException.
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void opensAboutAndTheFeeGuide() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        SelectBusLineActivity main = start(SelectBusLineActivity.class);
        main.findViewById(R.id.main_about).performClick();
        assertShows(follow(main, AboutActivity.class), "版本 1.0");
        main.findViewById(R.id.main_feeGuide).performClick();
        assertShows(follow(main, PriceRuleActivity.class), "计价规则");
    }

    @Test
    public void logsOut() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        SelectBusLineActivity main = start(SelectBusLineActivity.class);
        // Lets the screen's first load finish before the token is read and the logout starts.
        waitUntil(() -> "没有正在跑的线路".equals(latestToast()));
        String token = Tool.getValue("token");
        main.findViewById(R.id.main_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.two_button_right).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
        // The local token is already empty before the server's answer is awaited, so clearing it
        // does not depend on that answer.
        assertEquals("", Tool.getValue("token"));
        waitUntil(() -> "注销成功".equals(latestToast()));
        // The token captured before logout no longer exists in the store's tokens table.
        assertTrue(store().where("tokens", "token", token).isEmpty());
    }
}
