/*
 * Checks log out from the off3 main screen against the server. With a token the server does not
 * know, the request fails and the screen stays, with the token left as it was. With the real
 * token, the screen finishes and opens the login screen. The stored token is cleared to an empty
 * string and the server's token row is gone. logOut settles pending work, presses the log out item
 * and confirms with the dialog's right button.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.LoginActivity;
import com.belsafen.uhoodriver.util.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The off3 main screen's log out: the driver leaves only when the server has logged him out. */
public class OfficialCarThreeMainActivityDrawerTest extends AppTest {

    private void logOut(OfficialCarThreeMainActivity main) {
        settle();
        main.findViewById(R.id.main_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_right).performClick();
    }

    @Test
    public void logsOutOnlyWhenTheServerAgrees() throws Exception {
        signIn("13800000001", "2", "officialcar3", "30");
        OfficialCarThreeMainActivity main = start(OfficialCarThreeMainActivity.class);
        // The real token is kept aside so the second attempt can restore it.
        String token = Tool.getValue("token");

        // A token the server no longer knows: the driver stays signed in on this screen.
        Tool.commit("token", "unknown");
        logOut(main);
        // Only a toast marks the failed attempt, so the test waits for one before checking that
        // nothing changed.
        waitUntil(() -> latestToast() != null);
        assertFalse(main.isFinishing());
        assertNull(nextStarted(main));
        assertEquals("unknown", Tool.getValue("token"));

        Tool.commit("token", token);
        logOut(main);
        waitUntil(main::isFinishing);
        assertEquals("退出成功", latestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        assertEquals("", Tool.getValue("token"));
        assertTrue(store().where("tokens", "token", token).isEmpty());
    }
}
