/*
 * Tests the repair order list and detail screens for a signed-in driver against seeded repair
 * orders. The list test accepts one order, then cancels another from its detail screen, and hands
 * the detail's result back so the list reloads. A paging test adds rows and scrolls to load the
 * next page. A detail test checks each status's icon and buttons, plus a cancel the backend
 * refuses.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.belsafen.uhoodriver.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so every row of the seeded lists is laid out. */
@Config(qualifiers = "h2000dp")
public class RepairOrderListActivityTest extends RepairCostBase {

    @Before
    public void driver() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
    }

    @Test
    public void acceptsARepairAndCancelsAnotherFromItsDetail() {
        RepairOrderListActivity list = start(RepairOrderListActivity.class);
        waitUntil(() -> texts(list).contains("故障描述：右前轮胎磨损"));
        assertShows(list, "待验收");
        assertShows(list, "已驳回");
        assertShows(list, "故障车辆:粤B10001 大众 黑色");

        clickText(list, "确认验收");
        confirmDialog();
        waitUntil(() -> status("repair_orders", "2") == 60);
        // The list reloads after the accept, and the pending badge disappears.
        waitUntil(() -> !texts(list).contains("待验收"));
        assertShows(list, "已完成");

        clickText(list, "故障描述：怠速时发动机有异响");
        Started<RepairOrderDetailActivity> detail = startedForResult(list, RepairOrderDetailActivity.class);
        assertShows(detail.activity, "粤B10001");
        assertShows(detail.activity, "异响");
        clickText(detail.activity, "申请取消");
        confirmDialog();
        waitUntil(() -> status("repair_orders", "1") == -10);
        // After cancelling, the detail hides its action button.
        waitUntil(() -> detail.activity.findViewById(R.id.repair_order_detail_commit).getVisibility() == View.GONE);
        detail.activity.onBackPressed();
        // The detail's result goes back to the list, which then shows the cancelled status.
        detail.returnResult();
        waitUntil(() -> texts(list).contains("已取消"));
    }

    @Test
    public void loadsTheNextPageAtTheEnd() {
        for (int i = 1; i <= 8; i++) {
            // Each copy is cloned from order 4 without its id, so insert stores it as a new order
            // with its own text.
            JsonObject order = store().find("repair_orders", "4").deepCopy();
            order.remove("id");
            order.addProperty("fault_desc", "旧报修" + i);
            store().insert("repair_orders", order);
        }
        RepairOrderListActivity list = start(RepairOrderListActivity.class);
        waitUntil(() -> texts(list).contains("故障描述：旧报修8"));
        // The first page holds the newest copies, so the older order 1 is not there yet.
        assertFalse(texts(list).contains("故障描述：怠速时发动机有异响"));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitUntil(() -> {
            // Each poll scrolls far down, which triggers the next page when the end is reached,
            // until order 1 appears.
            rows.scrollBy(0, 10000);
            return texts(list).contains("故障描述：怠速时发动机有异响");
        });
    }

    private RepairOrderDetailActivity pushed(String orderId) {
        Intent intent = new Intent(app, RepairOrderDetailActivity.class).putExtra(RepairOrderDetailActivity.ORDER_ID, orderId);
        return start(RepairOrderDetailActivity.class, intent);
    }

    private static int icon(RepairOrderDetailActivity detail) {
        ImageView view = detail.findViewById(R.id.repair_detail_status_icon_view);
        // The icon is identified by the resource id its drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDetailFollowsTheStatus() {
        RepairOrderDetailActivity rejected = pushed("3");
        waitUntil(() -> texts(rejected).contains("不属于维修范围，请自行更换灯泡"));
        assertShows(rejected, "驳回原因");
        assertEquals(R.drawable.partner_dg_reject, icon(rejected));
        assertEquals(View.GONE, rejected.findViewById(R.id.repair_order_detail_commit).getVisibility());

        RepairOrderDetailActivity done = pushed("4");
        waitUntil(() -> texts(done).contains("冬季早晨无法启动"));
        assertEquals(R.drawable.partner_dg_finsh, icon(done));
        assertEquals(View.GONE, done.findViewById(R.id.repair_order_detail_commit).getVisibility());

        RepairOrderDetailActivity waiting = pushed("2");
        waitUntil(() -> texts(waiting).contains("确认验收"));
        assertEquals(R.drawable.partner_dg_accept, icon(waiting));
        clickText(waiting, "确认验收");
        confirmDialog();
        waitUntil(() -> status("repair_orders", "2") == 60);
        // After the accept, the same screen switches to the finished icon.
        waitUntil(() -> icon(waiting) == R.drawable.partner_dg_finsh);

        RepairOrderDetailActivity open = pushed("1");
        waitUntil(() -> texts(open).contains("申请取消"));
        // The backend status changes after the screen has loaded, so the screen still offers
        // cancel but the request is refused.
        store().find("repair_orders", "1").addProperty("status", 20);
        clickText(open, "申请取消");
        confirmDialog();
        waitUntil(() -> "报修单待报价，不能取消".equals(latestToast()));
        // The refused cancel leaves the button visible.
        assertEquals(View.VISIBLE, open.findViewById(R.id.repair_order_detail_commit).getVisibility());
    }
}
