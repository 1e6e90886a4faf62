/*
 * Tests the screen for a finished official-car order. Data is checked as shown, driver feedback
 * goes through its input dialog, and fees go through SetFreeActivity with its validation steps.
 * finished signs in and opens the screen with the intent DriverTripActivityTest.tapTrip gives for
 * an order. commit submits the fee form and returns the toast this submit produced. The fee screen
 * is started for a result, and its result is handed back by hand, so the pay screen reloads the
 * total.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayAndEvaluateActivityTest extends AppTest {

    private PayAndEvaluateActivity finished(String orderId) throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        return start(PayAndEvaluateActivity.class, DriverTripActivityTest.tapTrip(orderId));
    }

    /** Submits the fees through the confirm dialog and returns the toast it gave, if any. */
    private static String commit(SetFreeActivity fees) {
        // Pending work is let through first, and the toast queue is cleared, so latestToast can
        // only return a toast from this submit.
        settle();
        ShadowToast.reset();
        fees.findViewById(R.id.btn_set_free_commit).performClick();
        // The submit goes through a confirm dialog; its commit button sends the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.repair_reported_commit).performClick();
        return latestToast();
    }

    @Test
    public void showsAFinishedOrderTakesFeedbackAndAddsFees() throws Exception {
        PayAndEvaluateActivity pay = finished("4");
        waitUntil(() -> texts(pay).contains("参加展会"));
        for (String text : new String[]{"张三", "示例科技有限公司", "研发部", "已完成", "公司总部", "会展中心",
                "粤B10001 大众 轿车", "15.6公里", "1人乘车"}) {
            assertShows(pay, text);
        }

        // Pending loads finish before the feedback dialog is opened.
        settle();
        pay.findViewById(R.id.btn_postFreeBack).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_price_edit)).setText("乘客临时改变目的地");
        input.findViewById(R.id.input_price_right).performClick();
        waitUntil(() -> texts(pay).contains("司机反馈：乘客临时改变目的地"));
        assertEquals("成功提交反馈", latestToast());
        // Once feedback is sent, the button is hidden so it cannot be sent twice.
        assertFalse(pay.findViewById(R.id.btn_postFreeBack).isShown());
        assertEquals("乘客临时改变目的地", store().find("officialcar_orders", 4).get("driver_feedback").getAsString());

        pay.findViewById(R.id.btn_setFree).performClick();
        ShadowActivity.IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
        SetFreeActivity fees = start(SetFreeActivity.class, request.intent);
        // An empty fee list is rejected before any request is made.
        assertEquals("请添加费用", commit(fees));
        fees.findViewById(R.id.iv_add_free).performClick();
        RecyclerView rows = fees.findViewById(R.id.free_container_rv);
        waitUntil(() -> rows.getChildCount() == 1);
        // A row with no type and no amount is rejected too.
        assertEquals("请填写费用名称和金额", commit(fees));

        rows.getChildAt(0).findViewById(R.id.item_add_free_type).performClick();
        ListView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_popup_list);
        // Position 1 in the type popup is stored as feetype 2, as the check below shows.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        settle();
        EditText fee = rows.getChildAt(0).findViewById(R.id.item_add_free_fee);
        fee.setText("0");
        // An amount of zero is refused.
        assertEquals("费用金额不能为0", commit(fees));
        // The amount 25.5 is stored as the string 25.50, with two decimals.
        fee.setText("25.5");
        commit(fees);
        waitUntil(fees::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fees).getResultCode());
        List<JsonObject> added = store().where("officialcar_fees", "order", 4);
        assertEquals(1, added.size());
        assertEquals(2, added.get(0).get("feetype").getAsInt());
        assertEquals("25.50", added.get(0).get("fee").getAsString());
        assertEquals(21, added.get(0).get("staff").getAsInt());
        // The fee date is expected three days before today, not today.
        assertEquals(LocalDate.now().minusDays(3).toString(), added.get(0).get("fee_date").getAsString());

        // The OK result makes the pay screen reload; the new fee then shows in the total and the
        // add-fee button is hidden.
        shadowOf(pay).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitUntil(() -> texts(pay).contains("¥25.50"));
        assertFalse(pay.findViewById(R.id.btn_setFree).isShown());
    }

    @Test
    public void aRatedOrderShowsThePassengersCommentAndStars() throws Exception {
        PayAndEvaluateActivity pay = finished("5");
        waitUntil(() -> texts(pay).contains("司机很准时，服务周到"));
        assertEquals("查询评价成功", latestToast());
        // The passenger's rating shows in full as 5 stars.
        assertEquals(5f, ((RatingBar) pay.findViewById(R.id.myRatingBar)).getRating(), 0);
        assertShows(pay, "司机反馈：路上拥堵");
        assertShows(pay, "¥20.00");
        // A rated order offers neither feedback nor new fees, but still lists its fees.
        assertFalse(pay.findViewById(R.id.btn_postFreeBack).isShown());
        assertFalse(pay.findViewById(R.id.btn_setFree).isShown());
        assertTrue(pay.findViewById(R.id.ll_officail_car_frees).isShown());
    }

    @Test
    public void aRecreatedScreenShowsItsOrderAndAClosedOneDropsTheReply() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // A controller is kept so the screen can be recreated and later destroyed.
        ActivityController<PayAndEvaluateActivity> pay = Robolectric.buildActivity(PayAndEvaluateActivity.class,
                DriverTripActivityTest.tapTrip("4")).setup();
        waitUntil(() -> texts(pay.get()).contains("参加展会"));
        pay.recreate();
        // After recreate the new instance loads the order again from its intent.
        waitUntil(() -> texts(pay.get()).contains("参加展会"));

        settle();
        pay.get().findViewById(R.id.btn_postFreeBack).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_price_edit)).setText("路上拥堵");
        input.findViewById(R.id.input_price_right).performClick();
        // The screen is destroyed while the feedback request is still open.
        pay.pause().stop().destroy();
        // The late reply is let through; it must not throw with the screen gone, and the backend
        // still keeps the feedback.
        settle();
        assertEquals("路上拥堵", store().find("officialcar_orders", 4).get("driver_feedback").getAsString());
    }
}
