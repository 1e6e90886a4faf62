/*
 * Drives a trip's fee entry screen. Fee rows are filled through pickers, text fields and the date
 * dialog, and a receipt is attached through the photo picker. It covers the checks that stop a
 * send and the submit, whose rows and uploaded receipt bytes are read back from the store. Trip 4
 * confirms through a dialog and locks its fees, trip 3 submits without locking, and trip 5 only
 * shows its fees. One test denies the camera permission and sends the screen through the
 * permissions screen.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.adapter.ThreeFreeListAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThreeFreeActivityTest extends OfficialCarThreeTest {

    private ThreeFreeActivity screen;
    private RecyclerView rows;

    /** The phone's SD card is there, and the OSS SDK's requests reach the backend stand-in. */
    @Before
    public void setUpDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These are JVM-wide system properties and are not cleared here, so they stay set for
        // later tests in the same JVM.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(app.getString(R.string.base_url)).getPort()));
    }

    private void openFees(String tripId) throws Exception {
        signInDriver();
        screen = open(ThreeFreeActivity.class, new Intent(app, ThreeFreeActivity.class).putExtra("id", tripId)).get();
        rows = screen.findViewById(R.id.free_container_rv);
    }

    /**
     * Goes through row, so a row outside the visible part of the list is scrolled in first.
     */
    private View field(int position, int id) {
        return row(rows, position).findViewById(id);
    }

    /** Opens a picker of the row and chooses the option at the index. */
    private void choose(int position, int id, int option) {
        // Option indexes as the tests use them: on the type picker 0 is 油费, and on the oil picker
        // 2 gives 92# and 3 gives 95#.
        tap(field(position, id));
        View picker = dialogWith(R.id.bus_picker_options);
        ((NumberPicker) picker.findViewById(R.id.bus_picker_options)).setValue(option);
        picker.findViewById(R.id.bus_picker_submit).performClick();
        settle();
    }

    private void type(int position, int id, String text) {
        ((EditText) field(position, id)).setText(text);
    }

    /** Picks today on the row's date dialog. */
    private void today(int position) {
        tap(field(position, R.id.rlt_time));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Takes a receipt photo from the gallery for the row. */
    private void attachReceipt(int position) throws Exception {
        // Seven bytes go into a temp file, and uploaded later compares against that length.
        File receipt = File.createTempFile("receipt", ".jpg");
        Files.write(receipt.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        tap(field(position, R.id.img_photo));
        // The photo field opens a popup window rather than a dialog, hence windowWith.
        windowWith(R.id.gallery).findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> offered = new ArrayList<>();
        offered.add(receipt.getPath());
        // The picker gets the screen's own intent plus the offered path. Its result intent is
        // handed back to the screen as the result of that same request.
        Activity picker = open(PhotoPickerActivity.class,
                new Intent(pick).putStringArrayListExtra(PhotoPickerActivity.EXTRA_PATHS, offered)).get();
        withText(picker.getWindow().getDecorView(), receipt.getPath()).performClick();
        picker.getWindow().getDecorView().findViewWithTag(PhotoPickerActivity.TAG_DONE).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
    }

    /** The bytes the OSS upload of the fee's photo left in the stand-in. */
    private byte[] uploaded(JsonObject fee) {
        // img_object holds a bucket and a key joined at the first slash. Splitting into at most
        // two parts keeps any later slashes in the key.
        String[] object = fee.get("img_object").getAsString().split("/", 2);
        assertEquals("eqx-app-data", object[0]);
        return store().object(object[0], object[1]);
    }

    private void send(String message) {
        screen.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(message, latestToast());
    }

    @Test
    public void entersAnOilFeeWithItsReceiptAndConfirmsTheFees() throws Exception {
        openFees("4");
        assertShows(screen, "费用录入");
        assertEquals("确认费用", ((TextView) screen.findViewById(R.id.btn_send)).getText());
        assertEquals("停车费", ((TextView) field(0, R.id.tv_type_name)).getText());
        assertEquals(LocalDate.now().toString(), ((TextView) field(0, R.id.tv_time)).getText());

        screen.findViewById(R.id.iv_add_free).performClick();
        settle();
        choose(1, R.id.rlt_type, 0);
        assertEquals("油费", ((TextView) field(1, R.id.tv_type_name)).getText());
        assertTrue(field(1, R.id.ll_gasoline_info).isShown());
        type(1, R.id.edt_price, "200");
        choose(1, R.id.rlt_oil, 3);
        type(1, R.id.edt_oil_number, "30");
        type(1, R.id.edt_oil_card_num, "1000113300001234");
        today(1);
        // Worked: the new row's 200 plus the existing parking row's 10 gives 210.00.
        assertEquals("210.00", ((TextView) screen.findViewById(R.id.set_free_all_tv)).getText());

        attachReceipt(1);

        screen.findViewById(R.id.btn_send).performClick();
        // Trip 4 asks for confirmation before submitting, and the dialog is awaited because it
        // appears only after an answer.
        waitUntil(() -> dialogWith(R.id.repair_reported_commit) != null);
        View confirm = dialogWith(R.id.repair_reported_commit);
        assertNotNull(withText(confirm, "确认费用后不能再新增编辑，确认提交吗？"));
        confirm.findViewById(R.id.repair_reported_commit).performClick();
        waitUntil(() -> "费用提交成功".equals(latestToast()));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Confirming locks the trip's fees. The oil row is fee_type 1, with amounts stored to two
        // decimals, so 30 becomes 30.00.
        assertTrue(store().find("off3_trips", 4).get("locked_fee").getAsBoolean());
        List<JsonObject> fees = store().where("off3_fees", "driver_trip", 4);
        assertEquals(2, fees.size());
        JsonObject oil = fees.stream().filter(f -> f.get("fee_type").getAsInt() == 1).findFirst().get();
        assertEquals("200.00", oil.get("fee").getAsString());
        assertEquals("95#", oil.getAsJsonObject("extra").get("oil_type").getAsString());
        assertEquals("30.00", oil.getAsJsonObject("extra").get("oil_num").getAsString());
        assertEquals(7, uploaded(oil).length);
    }

    @Test
    public void checksEachRowBeforeAddingAnotherOrSending() throws Exception {
        openFees("3");
        assertEquals("提交费用", ((TextView) screen.findViewById(R.id.btn_send)).getText());
        send("请添加费用");
        screen.findViewById(R.id.iv_add_free).performClick();
        settle();
        // A second add is refused while the first row still lacks a type.
        screen.findViewById(R.id.iv_add_free).performClick();
        settle();
        assertEquals("请填写费用类型", latestToast());
        // Checks run per row in this order: type, amount, time. Choosing oil (index 0) adds an oil
        // product check and a non-zero oil amount check ahead of the time check.
        choose(0, R.id.rlt_type, 2);
        send("请填写金额");
        type(0, R.id.edt_price, "15");
        send("请选择发生时间");
        choose(0, R.id.rlt_type, 0);
        send("请选择油品");
        choose(0, R.id.rlt_oil, 2);
        send("请输入油量且油量不能为0");
        type(0, R.id.edt_oil_number, "20.456");
        // Worked: 20.456 is cut, not rounded, to 20.45.
        assertEquals("20.45", ((TextView) field(0, R.id.edt_oil_number)).getText().toString());
        send("请选择发生时间");
        today(0);
        attachReceipt(0);
        // With the row complete, a new row can be added; deleting it leaves one row again.
        screen.findViewById(R.id.iv_add_free).performClick();
        settle();
        assertEquals(2, rows.getAdapter().getItemCount());
        tap(field(1, R.id.tv_delete_item));
        assertEquals(1, rows.getAdapter().getItemCount());
        // Trip 3 submits without a confirm dialog and leaves locked_fee false.
        screen.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "费用提交成功".equals(latestToast()));
        JsonObject fee = store().where("off3_fees", "driver_trip", 3).get(0);
        assertEquals("92#", fee.getAsJsonObject("extra").get("oil_type").getAsString());
        assertEquals(7, uploaded(fee).length);
        assertFalse(store().find("off3_trips", 3).get("locked_fee").getAsBoolean());

        // Confirmed fees are only shown.
        openFees("5");
        assertShows(screen, "查看费用");
        assertFalse(screen.findViewById(R.id.btn_send).isShown());
        assertFalse(screen.findViewById(R.id.iv_add_free).isShown());
        // The price field cannot take focus, so it cannot be edited.
        assertFalse(field(0, R.id.edt_price).isFocusable());
    }

    @Test
    public void theTotalTakesThePricesAsShownAndALockedRedrawKeepsTheRows() throws Exception {
        openFees("4");
        screen.findViewById(R.id.iv_add_free).performClick();
        settle();
        TextView total = screen.findViewById(R.id.set_free_all_tv);
        // Worked: "05" is cut to "0" and counts as 0, so the total is only the first row's 10.00.
        type(1, R.id.edt_price, "05");
        assertEquals("0", ((TextView) field(1, R.id.edt_price)).getText().toString());
        assertEquals("10.00", total.getText());
        // A lone dot and then an empty field are accepted. Row 1 then counts as 0, so setting row
        // 0 to 12 gives a total of 12.00.
        type(1, R.id.edt_price, ".");
        type(1, R.id.edt_price, "");
        type(0, R.id.edt_price, "12");
        assertEquals("12.00", total.getText());

        type(0, R.id.edt_note, "收据");
        ThreeFreeListAdapter adapter = (ThreeFreeListAdapter) rows.getAdapter();
        // Redrawing with locked fees shows "--" for the empty price, and the remark typed earlier
        // is still in the adapter's item.
        adapter.setLockedFee(true);
        adapter.notifyDataSetChanged();
        settle();
        assertEquals("--", ((TextView) field(1, R.id.edt_price)).getText().toString());
        assertEquals("收据", adapter.getItem(0).getRemark());
    }

    @Test
    public void aRefusedSubmitKeepsTheUploadedReceiptForTheNextTry() throws Exception {
        openFees("3");
        screen.findViewById(R.id.iv_add_free).performClick();
        settle();
        choose(0, R.id.rlt_type, 2);
        type(0, R.id.edt_price, "15");
        today(0);
        attachReceipt(0);
        // The fees are locked in the store after the screen loaded, so the first send is refused.
        // After unlocking, the second send succeeds with all seven receipt bytes stored.
        store().find("off3_trips", 3).addProperty("locked_fee", true);
        screen.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "费用已确认，不能再修改".equals(latestToast()));
        store().find("off3_trips", 3).addProperty("locked_fee", false);
        screen.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "费用提交成功".equals(latestToast()));
        assertEquals(7, uploaded(store().where("off3_fees", "driver_trip", 3).get(0)).length);
    }

    @Test
    public void quittingThePermissionScreenLeavesTheFees() throws Exception {
        // With the camera denied, the screen starts PermissionsActivity while opening. A
        // PERMISSIONS_DENIED result finishes the screen, and nothing else is started.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        openFees("3");
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(screen).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
