/*
 * Exercises the off3 fee screens as a signed-in driver. It covers the fee list with its status
 * filter and paging, the fee detail that voids a pending fee, and the entry form with its checks,
 * pickers, photo and camera permission. Each test acts through views and dialogs, then reads both
 * the screen and the server-side store to see what was saved. The private helpers below click,
 * type and pick on CostInputActivity, idling the main looper or waiting wherever the next step
 * needs the previous one applied.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.RepairCostBase;
import com.belsafen.uhoodriver.util.Tool;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so every row of the seeded lists is laid out. */
@Config(qualifiers = "h2000dp")
public class CostListActivityTest extends RepairCostBase {

    /**
     * Signs in before each test, since every screen here is started as this driver.
     */
    @Before
    public void driver() throws Exception {
        signIn("13800000003", "1", "officialcar3", "30");
    }

    @Test
    public void filtersTheFeesAndVoidsOneFromItsDetail() {
        CostListActivity list = start(CostListActivity.class);
        // The list loads asynchronously, so the test waits for the ￥200.00 fee to be drawn before
        // reading other texts.
        waitUntil(() -> texts(list).contains("￥200.00"));
        assertShows(list, "￥10.00");
        assertShows(list, "已确定");

        clickText(list, "筛选");
        clickInPopup("全选");
        clickInPopup("待确定");
        clickInPopup("已作废");
        clickInPopup("确定");
        // Confirming the filter reloads the list, so the checks wait for the ￥200.00 row to leave.
        waitUntil(() -> !texts(list).contains("￥200.00"));
        assertShows(list, "￥10.00");
        assertFalse(texts(list).contains("已确定"));

        clickText(list, "￥10.00");
        // The click only records the intent in the shadow. Starting the detail from that intent is
        // what opens it for the test.
        CostParticularsActivity detail = start(CostParticularsActivity.class, shadowOf(list).getNextStartedActivity());
        waitUntil(() -> texts(detail).contains("停车费"));
        assertShows(detail, "粤B30001");
        assertShows(detail, "广州南站停车");
        assertShows(detail, "待确定");
        clickText(detail, "作废");
        confirmDialog();
        waitUntil(() -> texts(detail).contains("已作废"));
        assertEquals("作废成功", latestToast());
        // The void must reach the store, not only the screen: fee 2 ends at status -10.
        assertEquals(-10, status("off3_fees", "2"));
        assertEquals(View.GONE, detail.findViewById(R.id.cost_order_detail_cancel).getVisibility());
    }

    @Test
    public void entersAnOilFeeWithAPhoto() throws Exception {
        CostListActivity list = start(CostListActivity.class);
        clickText(list, "费用录入");
        CostInputActivity input = start(CostInputActivity.class, shadowOf(list).getNextStartedActivity());
        settle();
        // The search text 30002 narrows the car dialog to a single plate before it is picked. The
        // vehicle id later stored for that car is 6.
        chooseCar(input, "30002", "粤B30002");
        chooseType(input, "油费");
        click(input, R.id.tv_oil_name);
        pick("95#");
        type(input, R.id.edt_oil_number, "40.5");
        type(input, R.id.edt_oil_card_num, "1000113300009999");
        type(input, R.id.edt_oil_card_mileage, "46000");
        // Typed as 300.456 but stored as 300.45: the amount is cut to two decimals, whereas
        // rounding would give 300.46.
        type(input, R.id.edt_price, "300.456");
        type(input, R.id.edt_note, "加满");
        // Month 2 is zero-based for the date picker, so 2024, 2, 9 is stored as 2024-03-09.
        chooseDate(input, 2024, 2, 9);

        click(input, R.id.img_photo);
        pickPhotos(input, photo("ticket"));

        int before = store().all("off3_fees").size();
        click(input, R.id.btn_submit);
        waitUntil(input::isFinishing);
        assertEquals("提交费用成功", latestToast());
        List<JsonObject> fees = store().all("off3_fees");
        assertEquals(before + 1, fees.size());
        JsonObject fee = fees.get(fees.size() - 1);
        assertEquals("6", fee.get("vehicle").getAsString());
        // Choosing 油费 stores fee_type 1, and its oil fields go into the nested extra object.
        assertEquals("1", fee.get("fee_type").getAsString());
        assertEquals("300.45", fee.get("fee").getAsString());
        assertEquals("2024-03-09", fee.get("fs_date").getAsString());
        assertEquals("加满", fee.get("remark").getAsString());
        JsonObject extra = fee.getAsJsonObject("extra");
        assertEquals("95#", extra.get("oil_type").getAsString());
        assertEquals("40.5", extra.get("oil_num").getAsString());
        assertEquals("1000113300009999", extra.get("oil_cardnumber").getAsString());
        assertEquals("46000", extra.get("mileage").getAsString());
        // The photo's bytes must be in the eqx-app-data object store under the key saved in img.
        assertArrayEquals("ticket".getBytes(StandardCharsets.UTF_8),
                store().object("eqx-app-data", fee.get("img").getAsString()));
    }

    @Test
    public void checksTheInputInOrder() {
        // Each submit reports only the first failing check. Filling one field at a time walks the
        // checks in order: car, fee type, amount, oil grade, oil quantity, then date.
        CostInputActivity input = start(CostInputActivity.class);
        settle();
        click(input, R.id.btn_submit);
        assertEquals("请先选择车辆", latestToast());
        // An empty search lists every car, so 粤B30001 is picked without filtering.
        chooseCar(input, "", "粤B30001");
        click(input, R.id.btn_submit);
        assertEquals("请选择费用类型", latestToast());
        chooseType(input, "油费");
        click(input, R.id.btn_submit);
        assertEquals("请输入金额", latestToast());
        type(input, R.id.edt_price, "50");
        click(input, R.id.btn_submit);
        assertEquals("请选择油品", latestToast());
        click(input, R.id.tv_oil_name);
        pick("92#");
        click(input, R.id.btn_submit);
        assertEquals("请输入油量", latestToast());
        // Switching to 过路费 hides the oil fields and drops their checks, so the next failure is the
        // date.
        chooseType(input, "过路费");
        assertEquals(View.GONE, input.findViewById(R.id.ll_gasoline_info).getVisibility());
        click(input, R.id.btn_submit);
        assertEquals("请选择发生时间", latestToast());
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() {
        // Seven copies of fee 1 make 11 fees for this driver, one more than the first page of 10.
        for (int i = 0; i < 7; i++) {
            JsonObject fee = store().find("off3_fees", 1).deepCopy();
            fee.remove("id");
            store().insert("off3_fees", fee);
        }
        CostListActivity list = start(CostListActivity.class);
        waitUntil(() -> list.adapter.getData().size() == 10);
        String token = Tool.getValue("token");
        // The expired token makes this pull fail. The real token is put back before the next pull.
        Tool.commit("token", "expired");
        list.onLoadMore(list.mRefreshLayout);
        settle();
        Tool.commit("token", token);
        list.onLoadMore(list.mRefreshLayout);
        settle();
        // 10 + 1 = 11: the second pull fetches the page the failed one missed. Had the failure
        // moved the page on, the pull would ask past the last fee and the list would stay at 10.
        assertEquals(11, list.adapter.getData().size());
    }

    @Test
    public void aDeletedPhotoIsNotSentWithTheNextTry() throws Exception {
        CostInputActivity input = start(CostInputActivity.class);
        settle();
        click(input, R.id.img_photo);
        pickPhotos(input, photo("ticket"));
        // This submit stops at the car check with the photo already in the form, and only then is
        // the photo deleted.
        click(input, R.id.btn_submit);
        waitUntil(() -> "请先选择车辆".equals(latestToast()));
        click(input, R.id.img_map_delete);
        chooseCar(input, "", "粤B30001");
        chooseType(input, "过路费");
        type(input, R.id.edt_price, "20");
        chooseDate(input, 2024, 2, 9);
        settle();
        click(input, R.id.btn_submit);
        waitUntil(input::isFinishing);
        List<JsonObject> fees = store().all("off3_fees");
        assertTrue(fees.get(fees.size() - 1).get("img").isJsonNull());
    }

    @Test
    public void quittingThePermissionScreenLeavesTheForm() {
        // With CAMERA denied, the entry form opens PermissionsActivity as soon as it starts.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CostInputActivity input = start(CostInputActivity.class);
        Intent ask = shadowOf(input).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(input).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(input.isFinishing());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void showsTheOilFieldsOfAConfirmedFee() {
        // Fee 3 is already confirmed, so its detail shows the oil fields and refuses to be voided.
        CostParticularsActivity detail = start(CostParticularsActivity.class,
                new Intent(app, CostParticularsActivity.class).putExtra("id", "3"));
        waitUntil(() -> texts(detail).contains("已确定"));
        assertShows(detail, "95#");
        assertShows(detail, "26.5");
        assertShows(detail, "1000113300001234");
        assertShows(detail, "45210");
        clickText(detail, "作废");
        confirmDialog();
        waitUntil(() -> "费用已确定，不能作废".equals(latestToast()));
        // The refusal leaves fee 3 at status 20 in the store.
        assertEquals(20, status("off3_fees", "3"));
    }

    /** Clicks a ButterKnife-bound view and lets the main looper run, as a second click needs. */
    private static void click(CostInputActivity input, int id) {
        input.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(CostInputActivity input, int id, String text) {
        ((EditText) input.findViewById(id)).setText(text);
    }

    /** Searches the car by part of its plate in the car dialog and picks it. */
    private void chooseCar(CostInputActivity input, String search, String carNo) {
        click(input, R.id.tv_vehicle);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_tower)).setText(search);
        // With an empty search, only the plate needs to appear. With a search, exactly one 粤B
        // plate must also be listed, so the filter has applied before the click.
        waitUntil(() -> texts(dialog.getWindow().getDecorView()).contains(carNo) && (search.isEmpty()
                || texts(dialog.getWindow().getDecorView()).stream().filter(t -> t.startsWith("粤B")).count() == 1));
        clickText(dialog.getWindow().getDecorView(), carNo);
        assertShows(input, carNo);
    }

    private void chooseType(CostInputActivity input, String name) {
        click(input, R.id.tv_type_name);
        pick(name);
    }

    /** Picks the item on the latest single-column picker and confirms. */
    private static void pick(String item) {
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker options = picker.findViewById(R.id.bus_picker_options);
        // The index is the item's place among the displayed values; an item that is not listed
        // gives -1.
        options.setValue(Arrays.asList(options.getDisplayedValues()).indexOf(item));
        picker.findViewById(R.id.bus_picker_submit).performClick();
    }

    private static void chooseDate(CostInputActivity input, int year, int month, int day) {
        click(input, R.id.tv_time);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
