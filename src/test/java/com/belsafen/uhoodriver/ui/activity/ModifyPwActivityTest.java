/*
 * Drives the change-password screen through its refusals. Each empty field is caught on the device
 * with its own toast. A wrong old password comes back as the server's refusal, with the
 * old-password field drawn in error red. A mismatched confirmation marks both new-password fields.
 * In none of these cases does the screen close or open another. Every submit rewrites all three
 * fields before tapping, so each case starts from its own values and each toast replaces the last.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.widget.EditText;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ModifyPwActivityTest extends AppTest {

    private ModifyPwActivity activity;

    private void submit(String old, String newPw, String again) {
        ((EditText) activity.findViewById(R.id.modifypw_oldpw)).setText(old);
        ((EditText) activity.findViewById(R.id.modifypw_newpw)).setText(newPw);
        ((EditText) activity.findViewById(R.id.modifypw_newpw2)).setText(again);
        activity.findViewById(R.id.modifySubmit).performClick();
    }

    /**
     * True when the field's text color equals the error red, which is how the screen marks a field
     * it blames.
     */
    private boolean marked(int id) {
        return ((EditText) activity.findViewById(id)).getCurrentTextColor()
                == activity.getResources().getColor(R.color.uibase_error_red);
    }

    @Test
    public void checksTheFieldsAndShowsTheServersRefusal() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        activity = start(ModifyPwActivity.class);
        submit("", "654321", "654321");
        assertEquals("请输入原密码", latestToast());
        submit("123456", "", "654321");
        assertEquals("请输入新密码", latestToast());
        submit("123456", "654321", "");
        assertEquals("请再次输入新密码", latestToast());

        submit("000000", "654321", "654321");
        // The empty-confirmation toast is still the latest here, so the wait holds until the
        // server's refusal replaces it.
        waitUntil(() -> latestToast().startsWith("修改密码失败"));
        assertEquals("修改密码失败：\n\n原密码错误", latestToast());
        assertEquals(true, marked(R.id.modifypw_oldpw));

        submit("123456", "654321", "111111");
        // This message is awaited rather than read at once, and it is matched by its ending only,
        // so its prefix is left open.
        waitUntil(() -> latestToast().endsWith("两次输入的新密码不一致"));
        assertEquals(true, marked(R.id.modifypw_newpw) && marked(R.id.modifypw_newpw2));
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity));
    }
}
