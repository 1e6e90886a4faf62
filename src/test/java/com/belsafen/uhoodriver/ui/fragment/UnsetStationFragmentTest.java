/*
 * Tests that setting an unset bus station's position accepts only a fix that is both precise
 * enough and recent. The station is chosen in the unset list, and each tap goes through
 * tapAfterAFix with a different location stub state. The @After method clears the stubbed
 * position, so later tests start without a fix.
 */
package com.belsafen.uhoodriver.ui.fragment;

import android.view.View;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.bus.BusSetStationActivity;

import org.junit.After;
import org.junit.Test;

import static com.belsafen.uhoodriver.ui.activity.bus.BusSetStationActivityTest.forget;
import static com.belsafen.uhoodriver.ui.activity.bus.BusSetStationActivityTest.locate;
import static com.belsafen.uhoodriver.ui.activity.bus.BusSetStationActivityTest.open;
import static com.belsafen.uhoodriver.ui.activity.bus.BusSetStationActivityTest.tapAfterAFix;
import static com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UnsetStationFragmentTest extends AppTest {

    @After
    public void forgetThePosition() {
        forget();
    }

    @Test
    public void onlyAFreshAndCloseFixIsTaken() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        BusSetStationActivity activity = open();
        click(activity.findViewById(R.id.lrv_unset_stations), "车公庙");
        View set = activity.findViewById(R.id.tv_unset_set);

        // No fix has been given yet, so the tap reports a location failure.
        tapAfterAFix(set);
        assertEquals("定位失败，请重试", latestToast());
        // This fix arrives but is rejected as not precise enough.
        locate("22.5401", "113.9902", "150");
        tapAfterAFix(set);
        assertEquals("当前定位不够精准，请重试", latestToast());
        // The fixes fail from now on (62: no position could be found); the last one ages.
        System.setProperty("stub.location.type", "62");
        // Real time passes, so the last good fix grows too old.
        Thread.sleep(2000);
        tapAfterAFix(set);
        assertEquals("当前定位时间间隔过长", latestToast());
        settle();
        // None of the rejected fixes was saved, so the station's longitude is still JSON null.
        assertTrue(store().find("shuttle_buses", 2).getAsJsonArray("go_stations_json").get(1)
                .getAsJsonObject().get("longitude").isJsonNull());
    }
}
