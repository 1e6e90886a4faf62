/*
 * Checks that a needRestart flag set before start makes the main screen show a restart dialog, and
 * that confirming the dialog clears the flag and closes the dialog.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.Dialog;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.util.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The update checks of the taxi main screen: Bugly's on start, the patch restart on resume. */
public class MainActivityPatchTest extends AppTest {

    @Test
    public void anAppliedPatchAsksToRestart() throws Exception {
        signIn("13800000004", "1", "officialcar1", "10");
        // The flag is stored before start, so the screen sees it during its first lifecycle pass.
        Tool.commit("needRestart", true);
        start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("更新完毕"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("补丁修复完毕，需要重启客户端"));
        dialog.findViewById(R.id.repair_reported_commit).performClick();
        // The confirm button clears the stored flag, so a later check of needRestart reads false.
        assertFalse(Tool.getBooleanValue("needRestart"));
        assertFalse(dialog.isShowing());
    }
}
