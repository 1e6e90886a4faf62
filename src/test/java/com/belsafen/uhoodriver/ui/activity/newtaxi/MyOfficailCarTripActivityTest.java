/*
 * Checks the driver's trip list in MyOfficailCarTripActivity. The test adds orders to the store,
 * waits for the first page, then scrolls to the end to load the second. It then narrows the list
 * through the status popup. Each outer row of the list nests its own RecyclerView of trips. The
 * trips helper lays out every outer row in turn and adds up their inner rows, and each wait
 * compares that sum with the expected total.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOfficailCarTripActivityTest extends AppTest {

    /** Trips shown: the rows of every group the list holds, each group brought on screen in turn. */
    private static int trips(LRecyclerView list) {
        int trips = 0;
        // Positions 0 and getItemCount()-1 are left out, so only the inner positions are read as
        // trip groups.
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            list.scrollToPosition(i);
            // scrollToPosition only requests a layout. This explicit measure and layout pass binds
            // the holder at position i; without it, findViewHolderForAdapterPosition can return
            // null.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView group = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rv_myofficialcar_trip);
            trips += group.getChildCount();
        }
        return trips;
    }

    @Test
    public void showsTheDriversTripsPageByPageAndByStatus() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // 6 seeded trips of this driver and 10 more waiting for dispatch: two pages.
        for (int i = 0; i < 10; i++) {
            // Each copy of order 1 loses its id, so the store inserts it as a new order rather
            // than a second order 1.
            JsonObject order = store().find("officialcar_orders", 1).deepCopy();
            order.remove("id");
            order.addProperty("order_status", 10);
            store().insert("officialcar_orders", order);
        }
        MyOfficailCarTripActivity activity = start(MyOfficailCarTripActivity.class);
        LRecyclerView list = activity.findViewById(R.id.rv_myofficialcar_trip_list);
        waitUntil(() -> trips(list) == 10);
        assertTrue(texts(list).contains("拼车"));

        // Scrolling far past the end reaches the last row, which loads the next page: 10 + 6 = 16
        // trips.
        list.scrollBy(0, 100000);
        waitUntil(() -> trips(list) == 16);

        activity.findViewById(R.id.ll_status_select).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.gv_myrepair_status);
        // 已完成 and 已评价
        grid.getAdapter().getView(7, null, grid).findViewById(R.id.tv_order_status).performClick();
        // Both status cells are clicked before confirming, so the filter holds the two statuses
        // together.
        grid.getAdapter().getView(8, null, grid).findViewById(R.id.tv_order_status).performClick();
        popup.getContentView().findViewById(R.id.btn_select_status_confirm).performClick();
        waitUntil(() -> trips(list) == 2);
        assertTrue(texts(list).containsAll(Arrays.asList(LocalDate.now().minusDays(2) + " 09:00:00", "1人",
                "公司总部", "会展中心", "已完成", "已评价")));
        assertFalse(texts(list).contains("拼车"));
    }
}
