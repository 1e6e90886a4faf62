/*
 * Drives the on-road screen of a trip through boarding and drop-off, checking its texts, tab
 * count, dialled numbers, map centre and the status values written back to the store. Each test
 * seeds or changes store rows before openTrip, because the screen reads them while it is being set
 * up. The pick and called helpers wrap the passenger dialog and the call intents. The second test
 * follows the screen into the particulars screen, where the trip is ended.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OfficialCarThreeOnRoadActivityTest extends OfficialCarThreeTest {

    private OfficialCarThreeOnRoadActivity road;

    /**
     * Signs in before the screen is built, so its first loads already run as the driver; the trip
     * id goes in the "id" extra.
     */
    private void openTrip(String id) throws Exception {
        signInDriver();
        road = open(OfficialCarThreeOnRoadActivity.class,
                new Intent(app, OfficialCarThreeOnRoadActivity.class).putExtra("id", id)).get();
    }

    private String text(int id) {
        return ((TextView) road.findViewById(id)).getText().toString();
    }

    /** Picks the rows of the passenger list that opens on the right button, and sends them. */
    private void pick(String title, int rows, String message, int... positions) {
        road.findViewById(R.id.btn_right).performClick();
        View pick = dialogWith(R.id.recyclerview_spell_list);
        assertEquals(title, ((TextView) pick.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = pick.findViewById(R.id.recyclerview_spell_list);
        assertEquals(rows, list.getAdapter().getItemCount());
        // Each given position is clicked once, in order, before the commit.
        for (int position : positions) {
            row(list, position).performClick();
        }
        pick.findViewById(R.id.tv_commit).performClick();
        // The commit's outcome is awaited through its toast. settle then lets the screen redraw
        // from the new status before the caller reads it.
        waitUntil(() -> message.equals(latestToast()));
        settle();
    }

    /** The number the screen dialled last; no second call may follow it. */
    private String called() {
        // getNextStartedActivity consumes intents in start order, so each call reads the next
        // dial. The null check proves that one tap started exactly one call.
        Intent call = shadowOf(road).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertNull(shadowOf(road).getNextStartedActivity());
        return call.getData().getSchemeSpecificPart();
    }

    @Test
    public void showsTheTripWithItsCarpoolTabsRouteAndCalls() throws Exception {
        // Three points of trip 3 at 08:00, 08:01 and 08:02 today. Their latitudes span 22.50 to
        // 22.80 and their longitudes 113.90 to 114.30.
        double[][] points = {{22.50, 113.90}, {22.80, 114.30}, {22.60, 114.00}};
        for (int i = 0; i < points.length; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("trip", 3);
            point.addProperty("latitude", points[i][0]);
            point.addProperty("longitude", points[i][1]);
            point.addProperty("time", LocalDate.now() + " 08:0" + i + ":00");
            store().insert("off3_points", point);
        }
        JsonArray photos = new JsonArray();
        photos.add("http://localhost/5.jpg");
        // Order 5 gets one photo URL, which gives the sub-trip's photo row something to preview.
        store().find("off3_orders", 5).add("imgs", photos);
        openTrip("3");
        // The header shows the number of order 4.
        assertEquals(store().find("off3_orders", 4).get("order_no").getAsString(), text(R.id.tv_itinerary));
        assertEquals("张三", text(R.id.tv_applicant));
        assertEquals("研发中心", text(R.id.tv_start_address));
        assertEquals("华为南方工厂", text(R.id.tv_end_address_remark));
        assertEquals("2人", text(R.id.tv_number_bus));
        assertEquals("他人乘车", text(R.id.tv_passenger));
        assertEquals("待上车", text(R.id.tv_official_car_order_status));
        assertEquals("确认上车", text(R.id.btn_right));
        assertEquals(3, road.tablayout.getTabCount());
        assertEquals("副行程02", road.tablayout.getTabAt(2).getText());
        // The details open over the map from the title.
        road.findViewById(R.id.titleview_image_right).performClick();
        settle();
        RecyclerView trips = road.findViewById(R.id.recyclerView_trip);
        assertEquals("李四", ((TextView) row(trips, 0).findViewById(R.id.tv_applicant_item)).getText());

        // Three dials in turn: the applicant, passenger row 1 and sub-trip row 1, each with its
        // own number.
        road.findViewById(R.id.img_applicant_phone).performClick();
        assertEquals("13900000021", called());
        tap(row(road.findViewById(R.id.recyclerView_passenger_info), 1).findViewById(R.id.iv_call_passenger));
        assertEquals("13900000025", called());
        tap(row(trips, 1).findViewById(R.id.img_applicant_phone_item));
        assertEquals("13900000023", called());

        // Boarding all three rows writes status 40 and switches the status text and right button,
        // while the tab count stays at 3.
        pick("确认上车", 3, "乘客上车成功", 0, 1, 2);
        assertEquals(40, store().find("off3_trips", 3).get("status").getAsInt());
        assertEquals("行程中", text(R.id.tv_official_car_order_status));
        assertEquals("确认送达", text(R.id.btn_right));
        assertEquals(3, road.tablayout.getTabCount());
        // The route runs from the first anchor point to the last one by way of the others.
        assertEquals(22.65, road.mBaiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(114.10, road.mBaiduMap.getMapStatus().target.longitude, 1e-9);

        // A passenger of a sub-trip, after the list was drawn again, is called once.
        RecyclerView riders = row(trips, 0).findViewById(R.id.recyclerView_passenger_info_item);
        tap(row(riders, 0).findViewById(R.id.iv_call_passenger));
        assertEquals("13900000022", called());
        // So is the preview of its photo, once.
        tap(row(row(trips, 0).findViewById(R.id.recycler_item_view), 0));
        // The preview starts one activity whose "photos" extra lists order 5's single URL, and the
        // null check shows that nothing else was started.
        assertEquals("[http://localhost/5.jpg]", shadowOf(road).getNextStartedActivity().getStringArrayListExtra("photos").toString());
        assertNull(shadowOf(road).getNextStartedActivity());
    }

    @Test
    public void dropsThePassengersOffAndHandsTheTripToItsParticulars() throws Exception {
        // Orders 4 to 6 get deliver_status 20, and the trip gets status 40 and a boarding time, so
        // the screen opens with 确认送达 on its right button.
        for (int order = 4; order <= 6; order++) {
            store().find("off3_orders", order).addProperty("deliver_status", 20);
        }
        store().find("off3_trips", 3).addProperty("status", 40);
        store().find("off3_trips", 3).addProperty("get_on_time", LocalDate.now() + " 08:10:00");
        openTrip("3");
        assertEquals("确认送达", text(R.id.btn_right));
        // Dropping only row 1 writes 30 to order 5 and leaves the trip at 40. The next dialog
        // lists the two remaining passengers, and dropping both writes 50.
        pick("确认下车", 3, "乘客下车成功", 1);
        assertEquals(30, store().find("off3_orders", 5).get("deliver_status").getAsInt());
        assertEquals(40, store().find("off3_trips", 3).get("status").getAsInt());
        pick("确认下车", 2, "乘客下车成功", 0, 1);
        assertEquals(50, store().find("off3_trips", 3).get("status").getAsInt());

        // At status 50 the on-road screen starts the particulars screen. Ending the order there
        // through its confirm dialog writes 60.
        OfficialThreeOrderParticularsActivity particulars = follow(road, OfficialThreeOrderParticularsActivity.class);
        assertEquals("订单已送达，等待您的结束", ((TextView) particulars.findViewById(R.id.tv_official_car_order_status_remark)).getText());
        particulars.findViewById(R.id.btn_right).performClick();
        dialogWith(R.id.repair_reported_commit).findViewById(R.id.repair_reported_commit).performClick();
        waitUntil(() -> "结束订单成功".equals(latestToast()));
        assertEquals(60, store().find("off3_trips", 3).get("status").getAsInt());
    }
}
