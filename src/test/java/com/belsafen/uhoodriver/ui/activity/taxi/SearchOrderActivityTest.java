/*
 * Tests for searching open orders and places while the location comes from a stub fed by system
 * properties. The @Before method signs in, sets the stubbed fix and moves every legacy order's
 * first leg two hours ahead, into the screen's default window. The tests then pick a place on
 * SearchPlaceActivity, hand its result back to the search screen by hand, and accept orders
 * through the list rows' buttons. Each one checks the toast, the next activity started and the
 * changed legacy order in the store.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.Address;
import com.belsafen.uhoodriver.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchOrderActivityTest extends AppTest {

    @Before
    public void driverAndOrders() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        // The location stub reads these properties, and the describe value is the text shown as
        // the current place.
        System.setProperty("stub.location.latitude", "22.5431");
        System.setProperty("stub.location.longitude", "113.9345");
        System.setProperty("stub.location.city", "深圳市");
        System.setProperty("stub.location.describe", "公司总部附近");
        // The open orders leave within the screen's default window (from an hour ago to tomorrow).
        String later = LocalDateTime.now().plusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Only the first entry of each order's order_lists is moved.
        for (JsonObject order : store().all("legacy_orders")) {
            order.getAsJsonArray("order_lists").get(0).getAsJsonObject().addProperty("start_off_time", later);
        }
    }

    private static void accept(ListView list, int position) {
        // Builds a fresh row view for the position and clicks its accept button, so the row need
        // not be on screen.
        list.getAdapter().getView(position, null, list).findViewById(R.id.acceptOrder).performClick();
    }

    private JsonObject legacy(String masterId) {
        // Takes the first match, and throws if no legacy order has this master_id.
        return store().where("legacy_orders", "master_id", masterId).get(0);
    }

    @Test
    public void searchesAroundThePickedPlaceAndAcceptsAnOrder() {
        SearchOrderActivity search = start(SearchOrderActivity.class);
        search.findViewById(R.id.editAddr).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        // The place screen is started with the exact intent the search screen sent, so it gets the
        // same extras.
        SearchPlaceActivity place = start(SearchPlaceActivity.class, pick.intent);
        ListView places = place.findViewById(R.id.searchPlateList);
        // Before any key is typed, the single row is the current place.
        waitUntil(() -> places.getAdapter().getCount() == 1);
        MainActivityTest.tapRow(places, 0);
        assertTrue(place.isFinishing());
        // The result code and data are passed back by hand to the search screen's result handling.
        shadowOf(search).receiveResult(pick.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertShows(search, "公司总部附近");

        ListView list = search.findViewById(R.id.searchOrderList);
        // Both open orders near the picked place are listed.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Nearest first: the order leaving from the company is for now (type 1) and opens the drive.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("公司总部"));
        accept(list, 0);
        waitUntil(search::isFinishing);
        assertEquals("接单成功，请立即开始接送", latestToast());
        assertEquals(DrivingActivity.class.getName(), nextStarted(search));
        // Accepting writes the signed-in driver's id 1 into the order and sets the first leg's
        // order_status to 3.
        assertEquals(1, legacy("M1002").get("driver").getAsInt());
        assertEquals(3, legacy("M1002").getAsJsonArray("order_lists").get(0).getAsJsonObject()
                .get("order_status").getAsInt());
    }

    @Test
    public void aTypedPlaceIsPickedWithItsPoint() {
        SearchOrderActivity search = start(SearchOrderActivity.class);
        search.findViewById(R.id.editAddr).performClick();
        SearchPlaceActivity place = start(SearchPlaceActivity.class, shadowOf(search).getNextStartedActivityForResult().intent);
        ListView places = place.findViewById(R.id.searchPlateList);
        waitUntil(() -> places.getAdapter().getCount() == 1);
        EditText key = place.findViewById(R.id.editPlate).findViewById(R.id.my_edit_text_input);
        key.setText("机场");
        // The place search is asynchronous, so the test waits for the matching row.
        waitUntil(() -> texts(places.getAdapter().getView(0, null, places)).contains("宝安机场T3"));
        // Clearing the key lists the current place alone again.
        key.setText("");
        assertEquals(1, places.getAdapter().getCount());
        assertTrue(texts(places.getAdapter().getView(0, null, places)).contains("公司总部附近"));
        key.setText("机场");
        waitUntil(() -> texts(places.getAdapter().getView(0, null, places)).contains("宝安机场T3"));
        assertEquals(1, places.getAdapter().getCount());
        MainActivityTest.tapRow(places, 0);
        assertTrue(place.isFinishing());
        Address picked = (Address) shadowOf(place).getResultIntent().getSerializableExtra("searchAddr");
        assertEquals("宝安区", picked.getDistrict());
        // The tolerance of 1e-9 means the coordinates must come through unchanged; getLontitude is
        // the accessor's own spelling.
        assertEquals(22.6253, picked.getLatitude(), 1e-9);
        assertEquals(113.8148, picked.getLontitude(), 1e-9);
    }

    @Test
    public void listsTheOpenOrdersOfTheChosenWindowWithoutAPlaceAndReportsOneTakenMeanwhile() {
        // The immediate order leaves after the default window's end (tomorrow, this time).
        legacy("M1002").getAsJsonArray("order_lists").get(0).getAsJsonObject().addProperty("start_off_time",
                LocalDateTime.now().plusHours(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        SearchOrderActivity search = start(SearchOrderActivity.class);
        ListView list = search.findViewById(R.id.searchOrderList);
        // The search runs with no place picked.
        search.findViewById(R.id.searchOrder).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);

        search.findViewById(R.id.searchEndTime).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((NumberPicker) popup.findViewById(R.id.search_time_day)).setValue(2);
        popup.findViewById(R.id.searchTimeSubmit).performClick();
        search.findViewById(R.id.searchOrder).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // The row order is not fixed here, so the reservation row is found by its pickup text.
        int reservation = texts(list.getAdapter().getView(0, null, list)).contains("科技园地铁站") ? 0 : 1;

        // The order is given to driver 6 in the store after it was listed, so accepting it fails
        // with a toast and the list keeps both rows.
        legacy("M1002").addProperty("driver", 6);
        accept(list, 1 - reservation);
        waitUntil(() -> "订单已被其他司机接走".equals(latestToast()));
        assertEquals(2, list.getAdapter().getCount());

        accept(list, reservation);
        waitUntil(search::isFinishing);
        assertEquals("接单成功", latestToast());
        // A reservation opens TripStartOrEndActivity, whereas the immediate order in the first
        // test opened DrivingActivity.
        assertEquals(TripStartOrEndActivity.class.getName(), nextStarted(search));
    }

    @Test
    public void listsThePlatesOfTheKeyAndAsksNoPlaceBeforeAFix() {
        // Without the isSearchAddr extra, the screen lists plates, and there are two before any
        // key is typed.
        SearchPlaceActivity plates = start(SearchPlaceActivity.class);
        ListView list = plates.findViewById(R.id.searchPlateList);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ((EditText) plates.findViewById(R.id.editPlate).findViewById(R.id.my_edit_text_input)).setText("10002");
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("粤B10002"));

        // Clearing the latitude leaves no fix, so a place search returns no rows at all.
        System.clearProperty("stub.location.latitude");
        SearchPlaceActivity place = start(SearchPlaceActivity.class,
                new Intent(app, SearchPlaceActivity.class).putExtra("isSearchAddr", true));
        ((EditText) place.findViewById(R.id.editPlate).findViewById(R.id.my_edit_text_input)).setText("机场");
        settle();
        assertEquals(0, ((ListView) place.findViewById(R.id.searchPlateList)).getAdapter().getCount());
    }
}
