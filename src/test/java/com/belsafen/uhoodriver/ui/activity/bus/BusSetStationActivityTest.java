package com.belsafen.uhoodriver.ui.activity.bus;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivityTest.click;
import static com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivityTest.lineNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusSetStationActivityTest extends AppTest {

    /** The device's position, as the location stand-in reads it. */
    public static void locate(String latitude, String longitude, String radius) {
        // System properties are JVM-wide and outlive the test unless cleared, which is why forget
        // runs after each test.
        System.setProperty("stub.location.latitude", latitude);
        System.setProperty("stub.location.longitude", longitude);
        System.setProperty("stub.location.radius", radius);
    }

    @After
    public void forgetThePosition() {
        forget();
    }

    public static void forget() {
        // Also clears a type key, which locate never sets, so a value set directly by some test is
        // reset too.
        for (String key : new String[]{"latitude", "longitude", "radius", "type"}) {
            System.clearProperty("stub.location." + key);
        }
    }

    /** The station screen of line 2's go stations, as the line's detail opens it. */
    public static BusSetStationActivity open() {
        SelectBusLineActivity lines = start(SelectBusLineActivity.class);
        waitUntil(() -> lineNames(lines).size() == 3);
        // Tapping the row opens a popup window rather than a screen; the station button lives in
        // the popup's content view.
        click(lines.findViewById(R.id.lv_bus_line), "2号线 南山-福田");
        View popup = shadowOf(lines.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_setStationLocation).performClick();
        Intent next = shadowOf(lines).getNextStartedActivity();
        assertEquals(BusSetStationActivity.class.getName(), next.getComponent().getClassName());
        BusSetStationActivity activity = start(BusSetStationActivity.class, next);
        // Waiting for a known station name ensures the screen's station load has finished before
        // the screen is used.
        waitUntil(() -> texts(activity.findViewById(R.id.lrv_unset_stations)).contains("车公庙"));
        return activity;
    }

    /** Lets the next fix come in, then taps the button. */
    public static void tapAfterAFix(View button) {
        // Advancing the main looper's clock by a second lets a pending location update be
        // delivered, so the set button has a position to send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        button.performClick();
    }

    @Test
    public void setsAndUnsetsAStationsPosition() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        locate("22.5401", "113.9902", "20");
        BusSetStationActivity activity = open();
        assertShows(activity, "2号线 南山-福田");
        setAndUnset(activity);
    }

    @Test
    public void aRecreatedScreenKeepsItsLine() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        locate("22.5401", "113.9902", "20");
        // recreate destroys the activity and rebuilds it from the same intent. Passing here shows
        // the rebuilt screen still knows its line and loads its stations again.
        BusSetStationActivity activity = Robolectric.buildActivity(BusSetStationActivity.class, open().getIntent())
                .setup().recreate().get();
        waitUntil(() -> texts(activity.findViewById(R.id.lrv_unset_stations)).contains("车公庙"));
        setAndUnset(activity);
    }

    @Test
    public void aRefusedLocationPermissionClosesTheScreen() throws Exception {
        // Both location permissions are refused, so the screen asks PermissionsActivity for them
        // as soon as it starts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BusSetStationActivity activity = start(BusSetStationActivity.class);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(asked.intent, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertEquals("请打开位置权限", latestToast());
        assertTrue(activity.isFinishing());
    }

    private void setAndUnset(BusSetStationActivity activity) {
        click(activity.findViewById(R.id.lrv_unset_stations), "车公庙");
        tapAfterAFix(activity.findViewById(R.id.tv_unset_set));
        waitUntil(() -> "站点位置设置成功".equals(latestToast()));
        assertEquals(113.9902, store().find("shuttle_buses", 2).getAsJsonArray("go_stations_json").get(1)
                .getAsJsonObject().get("longitude").getAsDouble(), 1e-9);
        assertFalse(texts(activity.findViewById(R.id.lrv_unset_stations)).contains("车公庙"));
        // With the set station gone from the list, nothing is selected, so tapping set again only
        // warns.
        activity.findViewById(R.id.tv_unset_set).performClick();
        assertEquals("请选择站点", latestToast());

        click(activity.findViewById(R.id.busmain_tabs), "已设置");
        waitUntil(() -> texts(activity.findViewById(R.id.lrv_set_stations)).contains("车公庙"));
        // The set tab lists only stations that have a position, so 南山, which this test never set,
        // stays off it.
        assertFalse(texts(activity.findViewById(R.id.lrv_set_stations)).contains("南山"));
        click(activity.findViewById(R.id.lrv_set_stations), "车公庙");
        activity.findViewById(R.id.tv_setted_unset).performClick();
        waitUntil(() -> "站点位置取消设置成功".equals(latestToast()));
        // Clearing stores a JSON null longitude rather than removing the field.
        assertTrue(store().find("shuttle_buses", 2).getAsJsonArray("go_stations_json").get(1)
                .getAsJsonObject().get("longitude").isJsonNull());

        click(activity.findViewById(R.id.busmain_tabs), "未设置");
        waitUntil(() -> texts(activity.findViewById(R.id.lrv_unset_stations)).contains("车公庙"));
    }
}
