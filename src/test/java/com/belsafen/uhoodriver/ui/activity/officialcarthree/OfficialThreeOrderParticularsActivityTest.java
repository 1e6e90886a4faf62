/*
 * Checks the trip particulars screen for the driver: the status and remark texts, which buttons
 * show, and what each button writes to the store or starts. Confirmations go through the shared
 * message dialog, whose commit is answered by a toast. One test builds that dialog by hand and
 * checks it can be shown again after the back key dismissed it. The last test opens trips in
 * several states, one after another.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.view.CustomInsertMsgDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfficialThreeOrderParticularsActivityTest extends OfficialCarThreeTest {

    private OfficialThreeOrderParticularsActivity screen;

    /**
     * Does not sign in. Each test signs in itself, and the last one changes a rule row before
     * doing so.
     */
    private void openTrip(String id) {
        screen = open(OfficialThreeOrderParticularsActivity.class,
                new Intent(app, OfficialThreeOrderParticularsActivity.class).putExtra("id", id)).get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * isShown is false when the view or any of its ancestors is hidden.
     */
    private boolean shown(int id) {
        return screen.findViewById(id).isShown();
    }

    /**
     * Commits whichever showing dialog holds the commit button, then waits for the resulting toast
     * and lets the screen redraw.
     */
    private void confirm(String message) {
        dialogWith(R.id.repair_reported_commit).findViewById(R.id.repair_reported_commit).performClick();
        waitUntil(() -> message.equals(latestToast()));
        settle();
    }

    @Test
    public void showsAFinishedTripAndTakesTheDriversFeedback() throws Exception {
        signInDriver();
        // Worked: mileage 45678 shows as 45.68, since 45678 / 1000 = 45.678, rounded to two
        // decimals.
        store().find("off3_trips", 4).addProperty("driver_mileage", 45678);
        openTrip("4");
        assertEquals("已完成", text(R.id.tv_official_car_order_status));
        assertEquals("订单已完成，请提交费用", text(R.id.tv_official_car_order_status_remark));
        assertEquals("45.68", text(R.id.tv_oil_number));
        assertEquals("司机反馈", text(R.id.btn_left));
        assertTrue(shown(R.id.btn_left));
        assertEquals("录入费用", text(R.id.btn_right));

        screen.findViewById(R.id.btn_left).performClick();
        View dialog = dialogWith(R.id.et_msg_view);
        assertEquals("请填写司机反馈", ((EditText) dialog.findViewById(R.id.et_msg_view)).getHint().toString());
        // An empty feedback is refused with a toast and the dialog stays open, so the text set
        // next is committed from the same dialog.
        dialog.findViewById(R.id.repair_reported_commit).performClick();
        assertEquals("请输入内容", latestToast());
        ((EditText) dialog.findViewById(R.id.et_msg_view)).setText("路况良好");
        confirm("反馈成功");
        assertEquals("路况良好", store().find("off3_trips", 4).get("feedback").getAsString());
        // Once sent, the feedback button is hidden.
        assertFalse(shown(R.id.btn_left));

        screen.findViewById(R.id.btn_right).performClick();
        // The fee screen gets the same trip id in its "id" extra.
        Intent fees = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThreeFreeActivity.class.getName(), fees.getComponent().getClassName());
        assertEquals("4", fees.getStringExtra("id"));
    }

    @Test
    public void theMessageDialogShowsAgainAfterTheBackKey() throws Exception {
        signInDriver();
        openTrip("4");
        CustomInsertMsgDialog dialog = new CustomInsertMsgDialog(screen);
        dialog.show();
        settle();
        // The key goes to the inserted content view, the first child of android.R.id.custom, so
        // the dialog's own key handling receives it.
        View content = ((ViewGroup) dialogWith(R.id.et_msg_view).findViewById(android.R.id.custom)).getChildAt(0);
        content.requestFocus();
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(dialogWith(R.id.et_msg_view));
        // setCancelable returns the dialog, so show chains on it, and the dialog comes back after
        // the back key had dismissed it.
        dialog.setCancelable(false).show();
        assertNotNull(dialogWith(R.id.et_msg_view));
    }

    @Test
    public void acceptsATripAndRefusesToStartItWhileAnotherRuns() throws Exception {
        signInDriver();
        openTrip("1");
        assertEquals("订单已委派，等待您的确认", text(R.id.tv_official_car_order_status_remark));
        assertFalse(shown(R.id.btn_left));
        assertEquals("确认接单", text(R.id.btn_right));
        screen.findViewById(R.id.btn_right).performClick();
        confirm("接单成功");
        // Accepting writes status 20, and the remark and right button switch to starting the
        // pickup.
        assertEquals(20, store().find("off3_trips", 1).get("status").getAsInt());
        assertEquals("订单已确定，等待您的接送", text(R.id.tv_official_car_order_status_remark));
        assertEquals("开始接送", text(R.id.btn_right));

        screen.findViewById(R.id.btn_right).performClick();
        // While another trip is under way, the start is refused with this toast and the status
        // stays 20.
        confirm("您有正在进行的行程，请先完成");
        assertEquals(20, store().find("off3_trips", 1).get("status").getAsInt());
    }

    @Test
    public void theStatusDecidesTheTextsAndButtons() throws Exception {
        // Feedback is turned off for company 1 before signing in, which keeps the left button
        // hidden on trips 5 and 4.
        store().where("off3_rules", "company", 1).get(0).addProperty("driver_feedback", false);
        signInDriver();
        // Each openTrip replaces screen, while earlier screens stay recorded for teardown.
        openTrip("6");
        assertEquals("已取消", text(R.id.tv_official_car_order_status));
        assertFalse(shown(R.id.llt_button_gone));

        openTrip("5");
        assertEquals("查看费用", text(R.id.btn_right));
        assertFalse(shown(R.id.btn_left));

        openTrip("4");
        assertEquals("录入费用", text(R.id.btn_right));
        assertFalse(shown(R.id.btn_left));

        openTrip("3");
        // Trip 3 is not shown here: the screen finishes and starts the on-road screen with the
        // same id.
        assertTrue(screen.isFinishing());
        Intent road = shadowOf(screen).getNextStartedActivity();
        assertEquals(OfficialCarThreeOnRoadActivity.class.getName(), road.getComponent().getClassName());
        assertEquals("3", road.getStringExtra("id"));
    }
}
