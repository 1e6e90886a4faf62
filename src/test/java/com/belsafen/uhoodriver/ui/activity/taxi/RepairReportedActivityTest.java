/*
 * Robolectric tests for the repair-report screen. Each test signs a driver in and then drives the
 * car, fault and photo pickers, which the screen starts for a result. It then submits and reads
 * back the order that the in-memory backend store now holds. The private helpers submit,
 * chooseFaults and tap wrap those round trips, together with helpers inherited from
 * RepairCostBase. The shared store is both the data the screens load and the record the assertions
 * inspect. A car must be chosen before the fault items are checked, and both are needed before a
 * submit succeeds.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belsafen.uhoodriver.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RepairReportedActivityTest extends RepairCostBase {

    /**
     * Signs in as the driver every test here uses, except the driver-kind test, and starts the
     * screen fresh.
     */
    private RepairReportedActivity open() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        return start(RepairReportedActivity.class);
    }

    @Test
    public void reportsAFaultWithPhotosUploadedToOss() throws Exception {
        RepairReportedActivity activity = open();
        chooseCar(activity, R.id.repair_fault_car_ll, "粤B10002");
        chooseFaults(activity, "轮胎", "爆胎", "发动机", "异响");
        assertShows(activity, "粤B10002");
        // The fault summary joins the checked items with a slash, in the order the screen lists
        // them, which is not the order they were picked in.
        assertShows(activity, "异响/爆胎");
        ((EditText) activity.findViewById(R.id.repair_reported_describe)).setText("刹车异响");
        activity.findViewById(R.id.repair_photo_icon).performClick();
        // The photos carry the bytes "one" and "two", so the upload can later be matched byte for
        // byte.
        pickPhotos(activity, photo("one"), photo("two"));

        JsonObject order = submit(activity);
        assertEquals("2", order.get("vehicle_id").getAsString());
        assertEquals("2", order.get("vehicle_type").getAsString());
        // fault_items is compared as raw JSON text, so both the item ids and their order must
        // match exactly.
        assertEquals("[11,21]", order.get("fault_items").toString());
        assertEquals("刹车异响", order.get("fault_desc").getAsString());
        assertEquals(2, order.getAsJsonArray("images").size());
        // Each images entry is a key into the object store's bucket, and reading it back proves
        // the photo was uploaded before the order was sent.
        assertArrayEquals("one".getBytes(StandardCharsets.UTF_8),
                store().object("eqx-app-data", order.getAsJsonArray("images").get(0).getAsString()));
        assertArrayEquals("two".getBytes(StandardCharsets.UTF_8),
                store().object("eqx-app-data", order.getAsJsonArray("images").get(1).getAsString()));
    }

    @Test
    public void searchesTheCarsPageByPageAgainAndAgain() throws Exception {
        RepairReportedActivity activity = open();
        // Twelve copies of vehicle 1 are made with the id removed, so the store assigns new ones,
        // under plates 粤B71000 to 粤B71011, and all of them match the search key 粤B7.
        for (int i = 0; i < 12; i++) {
            JsonObject car = store().find("vehicles", 1).deepCopy();
            car.remove("id");
            car.addProperty("car_no", "粤B7" + (1000 + i));
            store().insert("vehicles", car);
        }
        CarModelActivity cars = openCars(activity, R.id.repair_fault_car_ll, "粤B10001").activity;
        LRecyclerView list = cars.findViewById(R.id.recyclerview);
        // The search runs twice to show that a repeated search starts paging over, and both runs
        // must end at exactly 12 rows rather than 24 or 10.
        for (int search = 0; search < 2; search++) {
            ((EditText) cars.findViewById(R.id.car_model_search_edittext)).setText("粤B7");
            cars.findViewById(R.id.car_model_search_btn).performClick();
            // The first page holds 10 rows, so the last two plates arrive only with the next page.
            waitUntil(() -> DriverTripActivityTest.rows(list) == 10);
            DriverTripActivityTest.scrollUntilAllLoaded(list);
            assertEquals(12, DriverTripActivityTest.rows(list));
            // 粤B71011 is the plate inserted with i = 11, so it is shown only once the second page
            // has loaded.
            assertTrue(texts(list).contains("粤B71011"));
        }
    }

    @Test
    public void theCarsAndTheCarTypeFollowTheDriverKind() throws Exception {
        // Each row holds the phone, driver kind and code used to sign in, the plate to choose, and
        // the vehicle_type the order must carry.
        String[][] kinds = {{"13800000003", "officialcar3", "30", "粤B30001", "4"}, {"13800000002", "bus", "20", "粤B20001", "1"}};
        for (String[] kind : kinds) {
            signIn(kind[0], "1", kind[1], kind[2]);
            RepairReportedActivity activity = start(RepairReportedActivity.class);
            chooseCar(activity, R.id.repair_fault_car_ll, kind[3]);
            chooseFaults(activity, "车灯", "大灯不亮");
            JsonObject order = submit(activity);
            // The id elements are compared as JsonElements, so a string id and a numeric id would
            // not be equal.
            assertEquals(store().where("vehicles", "car_no", kind[3]).get(0).get("id"), order.get("vehicle_id"));
            assertEquals(kind[4], order.get("vehicle_type").getAsString());
            // With no photo picked, images is still sent, as an empty array.
            assertEquals(0, order.getAsJsonArray("images").size());
        }
    }

    @Test
    public void checksTheCarThenTheFaultItems() throws Exception {
        RepairReportedActivity activity = open();
        // Submitting with nothing chosen names the missing car first.
        activity.findViewById(R.id.dormitory_home_commit).performClick();
        assertEquals("请选择车辆", latestToast());
        Started<CarModelActivity> cars = openCars(activity, R.id.repair_fault_car_ll, "粤B10001");
        // Committing in the car picker with nothing selected shows the same toast and keeps the
        // picker open.
        cars.activity.findViewById(R.id.car_model_commit).performClick();
        assertEquals("请选择车辆", latestToast());
        assertFalse(cars.activity.isFinishing());

        chooseCar(activity, R.id.repair_fault_car_ll, "粤B10001");
        activity.findViewById(R.id.dormitory_home_commit).performClick();
        assertEquals("请选择故障项目", latestToast());
        // Reopened, the picker keeps the car among the common ones and has it selected.
        Started<CarModelActivity> again = openCars(activity, R.id.repair_fault_car_ll, "粤B10002");
        assertEquals(View.VISIBLE, again.activity.findViewById(R.id.car_commonly_layout).getVisibility());
        again.activity.findViewById(R.id.car_model_commit).performClick();
        // Committing without a new tap returns id 1, the car chosen earlier, because it is
        // preselected.
        assertEquals("1", shadowOf(again.activity).getResultIntent().getStringExtra("com.pinba.uhoodriver.id"));

        activity.findViewById(R.id.repair_object_ll).performClick();
        Started<FaultProjectActivity> faults = startedForResult(activity, FaultProjectActivity.class);
        waitUntil(() -> texts(faults.activity).contains("轮胎"));
        faults.activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择故障项目", latestToast());
        assertFalse(faults.activity.isFinishing());

        StringBuilder text = new StringBuilder();
        // A text of 100 characters already triggers the limit toast as it is set.
        for (int i = 0; i < 100; i++) {
            text.append('字');
        }
        ((EditText) activity.findViewById(R.id.repair_reported_describe)).setText(text);
        assertEquals("不能超过100字数!", latestToast());
    }

    @Test
    public void takesAPhotoAndKeepsAtMostThree() throws Exception {
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        // Registers a camera activity so that the capture intent from the popup resolves to
        // something the screen can start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Each Robolectric run has its own external storage; the class keeps the first run's path.
        RepairReportedActivity.AVATAR_PATH = Environment.getExternalStorageDirectory() + "/uhoodriver/";
        RepairReportedActivity activity = open();

        activity.findViewById(R.id.repair_photo_icon).performClick();
        clickInPopup("拍照");
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target must be a FileProvider Uri under the app's authority.
        assertEquals("com.belsafen.uhoodriver.fileprovider", output.getAuthority());
        // The result carries no data intent, so the screen must take the photo from the file it
        // named in EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        RecyclerView photos = activity.findViewById(R.id.recycler_view);
        assertEquals(1, photos.getAdapter().getItemCount());

        activity.findViewById(R.id.repair_photo_icon).performClick();
        Intent offered = pickPhotos(activity, photo("a"), photo("b"));
        // The picker is offered 3 minus the 1 photo already held, which is 2.
        assertEquals(2, offered.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
        assertEquals(3, photos.getAdapter().getItemCount());
        // With three photos held, the add icon is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.repair_photo_icon).getVisibility());

        // Lays the list out so the first child has real bounds for tap to hit.
        settle();
        tap(photos, photos.getChildAt(0));
        Started<PhotoPickerActivity> preview = startedForResult(activity, PhotoPickerActivity.class);
        // Deleting in the preview and returning its result drops the count from 3 to 2, and the
        // add icon comes back.
        preview.activity.getWindow().getDecorView().findViewWithTag(PhotoPickerActivity.TAG_DELETE).performClick();
        preview.activity.onBackPressed();
        preview.returnResult();
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.repair_photo_icon).getVisibility());
    }

    /** Submits and confirms; returns the order the backend now holds. */
    private JsonObject submit(RepairReportedActivity activity) {
        // The count is taken first, so the check below proves that exactly one order was added.
        int before = store().all("repair_orders").size();
        activity.findViewById(R.id.dormitory_home_commit).performClick();
        // Submitting asks for confirmation, and nothing is sent until the dialog is confirmed.
        confirmDialog();
        waitUntil(activity::isFinishing);
        assertEquals(app.getString(R.string.submit_success_text), latestToast());
        List<JsonObject> orders = store().all("repair_orders");
        assertEquals(before + 1, orders.size());
        // The newest order is taken as the last one the store lists.
        return orders.get(orders.size() - 1);
    }

    /** Opens each group, then checks its item: group, item, group, item... */
    private void chooseFaults(RepairReportedActivity activity, String... groupsAndItems) {
        activity.findViewById(R.id.repair_object_ll).performClick();
        Started<FaultProjectActivity> faults = startedForResult(activity, FaultProjectActivity.class);
        // Waits for the first group label, because the groups load asynchronously.
        waitUntil(() -> texts(faults.activity).contains(groupsAndItems[0]));
        // The arguments come in group and item pairs, so an odd count fails at i + 1.
        for (int i = 0; i < groupsAndItems.length; i += 2) {
            clickText(faults.activity, groupsAndItems[i]);
            // Lets the group open, so that its items exist before one is clicked.
            settle();
            clickText(faults.activity, groupsAndItems[i + 1]);
        }
        faults.activity.findViewById(R.id.confirm_btn).performClick();
        // Hands the picker's result back to the report screen, which Robolectric does not do by
        // itself.
        faults.returnResult();
    }

    /**
     * The tap aims at the child's centre in its parent's coordinates, since getLeft and getTop are
     * relative to the parent; a child at left 0 with width 200 gives x = 100.
     */
    private static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so the list sees a tap
        // rather than a drag.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
