/*
 * Drives OfficialCarDrivingActivity with lists of orders passed in its intent and checks what it
 * shows. It checks the title and action buttons chosen from the order statuses, the route the map
 * centres on, and the order list behind the title's right image. It also checks that the location
 * client stops once the screen is destroyed. The position fix comes from the stub.location system
 * properties, which each test sets before starting the screen.
 */
package com.belsafen.uhoodriver.ui.activity.newtaxi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoopublic.view.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OfficialCarDrivingActivityTest extends AppTest {

    /**
     * Builds one order per status, all with the same pickup and destination. Each source name ends
     * in the order's index, so the order list can be checked by name.
     */
    private static OfficialCarDrivingActivity drive(int... statuses) {
        ArrayList<OfficialcarOrderBean> orders = new ArrayList<>();
        for (int status : statuses) {
            OfficialcarOrderBean order = new OfficialcarOrderBean();
            order.setOrder_status(status);
            order.setSource_latitude(31.23);
            order.setSource_longitude(121.47);
            order.setDestination_latitude(31.30);
            order.setDestination_longitude(121.50);
            order.setSource_name("南京东路" + orders.size());
            orders.add(order);
        }
        OfficialCarDrivingActivity activity = start(OfficialCarDrivingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfficialCarDrivingActivity.class)
                        .putParcelableArrayListExtra("carpoolorderlsit", orders));
        settle();
        return activity;
    }

    /**
     * Joins the title with the text of each visible action button, always in the order driving,
     * arrive, complete, each preceded by a space.
     */
    private static String shown(OfficialCarDrivingActivity activity) {
        String buttons = "";
        for (int id : new int[]{R.id.commitDriving, R.id.commitArrive, R.id.commitComplete}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                buttons += " " + ((TextView) activity.findViewById(id)).getText();
            }
        }
        return ((TitleView) activity.findViewById(R.id.driving_title)).getTitle().getText() + buttons;
    }

    @Test
    public void opensInTheStateOfTheOrdersItIsHanded() {
        System.setProperty("stub.location.latitude", "31.20");
        System.setProperty("stub.location.longitude", "121.40");
        // The expected texts fit the lowest status in each list: 40 gives the pickup state, 50 the
        // trip under way and 60 the delivered state. An empty list also shows the delivered state.
        assertEquals("接驾中 确认上车", shown(drive(50, 40)));
        assertEquals("行程中 确认送达", shown(drive(60, 50)));
        assertEquals("已送达 行程结束", shown(drive(60, 70)));
        assertEquals("已送达 行程结束", shown(drive()));
    }

    @Test
    public void leavingStopsTheFixes() throws Exception {
        // setup runs create, start and resume on a screen handed an empty order list.
        ActivityController<OfficialCarDrivingActivity> screen = Robolectric.buildActivity(OfficialCarDrivingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfficialCarDrivingActivity.class)
                        .putParcelableArrayListExtra("carpoolorderlsit", new ArrayList<OfficialcarOrderBean>())).setup();
        // locationClient is private, so reflection reads it once the screen has been destroyed.
        Field client = OfficialCarDrivingActivity.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        screen.pause().stop().destroy();
        assertFalse(((LocationClient) client.get(screen.get())).isStarted());
    }

    /** The centre of the map: the middle of the route drawn, zoomed to its span. */
    private static String centre(OfficialCarDrivingActivity activity) {
        LatLng target = ((MapView) activity.findViewById(R.id.drivingMap)).getMap().getMapStatus().target;
        return String.format("%.3f,%.3f", target.latitude, target.longitude);
    }

    @Test
    public void listsItsOrdersAndDrawsTheRouteFromTheFixToThePickupOrTheDestination() {
        System.setProperty("stub.location.latitude", "31.20");
        System.setProperty("stub.location.longitude", "121.40");
        OfficialCarDrivingActivity picking = drive(40, 40);
        // The fix is 31.20,121.40 and the pickup is 31.23,121.47, so the middle is (31.20+31.23)/2
        // = 31.215 and (121.40+121.47)/2 = 121.435.
        assertEquals("31.215,121.435", centre(picking));
        RecyclerView list = picking.findViewById(R.id.rv_official_car_order_list);
        // The title's right image shows the order list, and both numbered source names must appear
        // in it.
        picking.findViewById(R.id.titleview_image_right).performClick();
        waitUntil(() -> texts(list).containsAll(Arrays.asList("南京东路0", "南京东路1")));

        // At status 50 the route runs to the destination instead: (31.20+31.30)/2 = 31.25 and
        // (121.40+121.50)/2 = 121.45.
        assertEquals("31.250,121.450", centre(drive(50)));
    }
}
