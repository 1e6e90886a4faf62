/*
 * Covers the fee list, fee entry and fee detail screens for a signed-in driver. It enters a fee,
 * reads it back from the store and opens it, checks the order in which the form tests its fields
 * and how the price field trims input, and voids fees, which only an unconfirmed fee allows. Each
 * screen starts from the intent the previous screen recorded, and assertions read the fee rows
 * straight from the store.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.belsafen.uhoodriver.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so every row of the seeded lists is laid out. */
@Config(qualifiers = "h2000dp")
public class CostManagementActivityTest extends RepairCostBase {

    /**
     * Runs before each test, so every screen sees the same signed-in driver.
     */
    @Before
    public void driver() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
    }

    @Test
    public void entersAFeeThenVoidsIt() {
        CostManagementActivity list = start(CostManagementActivity.class);
        // Waits for the seeded list to load; it holds a toll fee and a fee that is already voided.
        waitUntil(() -> texts(list).contains("费用：¥35.50"));
        assertShows(list, "费用类型：过路费");
        assertShows(list, "已作废");

        clickText(list, "费用录入");
        // Starts the entry screen from the intent recorded by the list's click.
        CostInputActivity input = start(CostInputActivity.class, shadowOf(list).getNextStartedActivity());
        settle();
        chooseCar(input, R.id.cost_input_car_ll, "粤B10002");
        input.findViewById(R.id.cost_input_type_ll).performClick();
        clickInPopup("停车费");
        // DatePicker months start at zero, so month 2 here is stored as March, as the fee_date
        // assertion below shows.
        pickDate(input, 2024, 2, 9);
        ((EditText) input.findViewById(R.id.cost_input_price_et)).setText("12.345");
        // The price keeps two decimals by cutting off the rest, not by rounding: 12.345 becomes
        // 12.34.
        assertEquals("12.34", ((EditText) input.findViewById(R.id.cost_input_price_et)).getText().toString());
        ((EditText) input.findViewById(R.id.cost_input_detail_et)).setText("机场停车");
        int before = store().all("officialcar_fees").size();
        input.findViewById(R.id.btn_cost_input).performClick();
        // Submitting opens the new fee's detail, so once that start is seen the save has finished.
        waitUntil(() -> OfficialCarCostOrderDetailActivity.class.getName().equals(
                shadowOf(input).peekNextStartedActivity().getComponent().getClassName()));

        List<JsonObject> fees = store().all("officialcar_fees");
        assertEquals(before + 1, fees.size());
        JsonObject fee = fees.get(fees.size() - 1);
        // The fee type and the car are stored as ids: the parking type becomes 2 and the chosen
        // plate becomes vehicle 2.
        assertEquals("2", fee.get("feetype").getAsString());
        assertEquals("12.34", fee.get("fee").getAsString());
        assertEquals("2", fee.get("vehicle").getAsString());
        assertEquals("2024-03-09", fee.get("fee_date").getAsString());
        assertEquals("机场停车", fee.get("remark").getAsString());
        // The form is cleared after saving, so a second submit fails at the first check.
        assertEquals("", ((EditText) input.findViewById(R.id.cost_input_price_et)).getText().toString());
        input.findViewById(R.id.btn_cost_input).performClick();
        assertEquals("请选择车辆", latestToast());

        Intent opened = shadowOf(input).getNextStartedActivity();
        // The detail intent carries the new row's id as orderId.
        assertEquals(fee.get("id").getAsString(), opened.getStringExtra("orderId"));
        OfficialCarCostOrderDetailActivity detail = start(OfficialCarCostOrderDetailActivity.class, opened);
        waitUntil(() -> texts(detail).contains("停车费"));
        assertShows(detail, "粤B10002");
        assertShows(detail, "未确认");
        assertShows(detail, "王建国");
        clickText(detail, "作废");
        // Accepting the void question sets the stored status to voided, and the detail then hides
        // its cancel button.
        confirmDialog();
        waitUntil(() -> "已作废".equals(store().find("officialcar_fees", fee.get("id").getAsString()).get("status").getAsString()));
        waitUntil(() -> texts(detail).contains("已作废"));
        assertEquals(View.GONE, detail.findViewById(R.id.cost_order_detail_cancel).getVisibility());
    }

    @Test
    public void checksTheInputInOrder() {
        CostInputActivity input = start(CostInputActivity.class);
        settle();
        EditText price = input.findViewById(R.id.cost_input_price_et);
        price.setText(".");
        // A lone dot gets a leading 0, and a digit typed after a leading zero is refused, so 05
        // stays 0.
        assertEquals("0.", price.getText().toString());
        price.setText("05");
        assertEquals("0", price.getText().toString());

        View submit = input.findViewById(R.id.btn_cost_input);
        // Each submit reports only the first missing field, in the order car, type, amount, date;
        // filling in one field moves the toast to the next.
        submit.performClick();
        assertEquals("请选择车辆", latestToast());
        chooseCar(input, R.id.cost_input_car_ll, "粤B10001");
        submit.performClick();
        assertEquals("请选择费用类型", latestToast());
        input.findViewById(R.id.cost_input_type_ll).performClick();
        clickInPopup("过路费");
        submit.performClick();
        assertEquals("请输入金额", latestToast());
        price.setText("8");
        submit.performClick();
        assertEquals("请选择发生日期", latestToast());
    }

    @Test
    public void onlyAnUnconfirmedFeeCanBeVoided() {
        CostManagementActivity list = start(CostManagementActivity.class);
        waitUntil(() -> texts(list).contains("费用：¥20.00"));
        // The 20.00 fee is seeded as confirmed.
        clickText(list, "费用：¥20.00");
        OfficialCarCostOrderDetailActivity confirmed = start(OfficialCarCostOrderDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        waitUntil(() -> texts(confirmed).contains("已确认"));
        assertShows(confirmed, "陈会计");
        clickText(confirmed, "作废");
        confirmDialog();
        // The void is refused with a toast, and the detail keeps the confirmed status.
        waitUntil(() -> "该费用已确认，不能作废".equals(latestToast()));
        assertShows(confirmed, "已确认");

        // The 30.00 fee is already voided, so its detail hides the void button.
        clickText(list, "费用：¥30.00");
        OfficialCarCostOrderDetailActivity voided = start(OfficialCarCostOrderDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        waitUntil(() -> texts(voided).contains("已作废"));
        assertEquals(View.GONE, voided.findViewById(R.id.cost_order_detail_cancel).getVisibility());
    }

    private void pickDate(CostInputActivity input, int year, int month, int day) {
        input.findViewById(R.id.cost_input_date_ll).performClick();
        // Sets year, zero-based month and day on the popup's picker, and confirming writes the
        // date into the form.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((DatePicker) popup.findViewById(R.id.year_month_picker)).updateDate(year, month, day);
        popup.findViewById(R.id.year_month_submit).performClick();
    }
}
