/*
 * Exercises the private car main screen in four cases: starting and ending a trip with a car from
 * the stored car list, the map following the reported location once permissions are granted, the
 * refusal when no car is bound, and the drawer and title links to other screens. Each test sets
 * the location in two system properties before the activity starts. The confirm helper checks the
 * question in the latest dialog and presses its commit button, so call it straight after the click
 * that shows a dialog.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.AboutActivity;
import com.belsafen.uhoodriver.ui.activity.MyInfoNewActivity;
import com.belsafen.uhoodriver.ui.activity.PermissionsActivity;
import com.belsafen.uhoodriver.ui.activity.SetNotKillActivity;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.view.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivateCarMainActivityTest extends AppTest {

    /** Confirms the dialog now showing, after checking its question. */
    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((TextView) dialog.findViewById(R.id.custom_message_view)).getText());
        dialog.findViewById(R.id.repair_reported_commit).performClick();
        // Lets the request sent by the commit finish before the caller reads the toast.
        settle();
    }

    @Test
    public void startsAndEndsATripWithAStoredCar() {
        // Stored as a JSON array. The first car has a brand, which its popup row shows after two
        // spaces; the second has no brand.
        Tool.commit("car_list", "[{\"car_no\":\"沪A12345\",\"car_brand\":\"大众\"},{\"car_no\":\"沪B67890\"}]");
        System.setProperty("stub.location.latitude", "31.23");
        System.setProperty("stub.location.longitude", "121.47");
        PrivateCarMainActivity activity = start(PrivateCarMainActivity.class);
        settle();
        // The fix centres the map on the car.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainIconLayout).getVisibility());
        // An isTracing value of 1 shows that the screen began tracing once the location arrived.
        assertEquals("1", Tool.getValue("isTracing"));

        // A start cancelled at its question leaves no journey to end.
        activity.findViewById(R.id.btn_private_start_or_end).performClick();
        // Chooses the first car, then cancels the start question. Because the next click offers
        // the car list again, no journey began.
        ListView first = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_popup_list);
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.repair_reported_cancel).performClick();
        activity.findViewById(R.id.btn_private_start_or_end).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView cars = popup.getContentView().findViewById(R.id.list_popup_list);
        assertEquals("沪A12345  大众", cars.getAdapter().getItem(0));
        // Picking the second row closes the popup and brings up the start question.
        cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 1);
        assertFalse(popup.isShowing());
        confirm("确定开始该行程？");
        // The toast appears only after the confirmed start request returns.
        assertEquals("开始行程", latestToast());

        // While a journey runs, the same button ends it and asks a different question.
        activity.findViewById(R.id.btn_private_start_or_end).performClick();
        confirm("确定结束该行程？");
        assertEquals("结束行程", latestToast());
    }

    @Test
    public void mapFollowsTheCarOnceLocationIsGrantedAndStopsWhenLeft() {
        System.setProperty("stub.location.latitude", "31.23");
        System.setProperty("stub.location.longitude", "121.47");
        // Permissions are denied at start, so the activity asks for them through an activity
        // started for a result.
        shadowOf(app).denyPermissions(PrivateCarMainActivity.PERMISSIONS);
        ActivityController<PrivateCarMainActivity> screen = Robolectric.buildActivity(PrivateCarMainActivity.class).setup();
        PrivateCarMainActivity activity = screen.get();
        shadowOf(app).grantPermissions(PrivateCarMainActivity.PERMISSIONS);
        // Returns the granted code to that request, as if the user had accepted.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                PermissionsActivity.PERMISSIONS_GRANTED, null);
        settle();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // Once permission is granted, the map target moves to the latitude set in the property.
        assertEquals(31.23, map.getMapStatus().target.latitude, 1e-9);
        assertEquals("1", Tool.getValue("isTracing"));

        // After the activity is destroyed, the location changes and ten seconds pass, yet the map
        // keeps its old target, so updates stop with the screen.
        screen.pause().stop().destroy();
        System.setProperty("stub.location.latitude", "31.30");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(31.23, map.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void withoutABoundCarNoTripStarts() {
        // No car list is stored, so the button shows a toast and opens no popup.
        PrivateCarMainActivity activity = start(PrivateCarMainActivity.class);
        activity.findViewById(R.id.btn_private_start_or_end).performClick();
        assertEquals("请先绑定您的车辆", latestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void menuAndTitleOpenTheirScreens() {
        PrivateCarMainActivity activity = start(PrivateCarMainActivity.class);
        TitleView title = activity.findViewById(R.id.private_car_title);
        // The title's left image opens the drawer.
        title.getImageLeft().performClick();
        // The drawer moves as its frames are drawn (the host's part).
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        View window = activity.getWindow().getDecorView();
        // On each poll the decor view is drawn into an offscreen bitmap of its size, until the
        // drawer reports that it is open.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            window.draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        activity.findViewById(R.id.main_userInfo).performClick();
        // nextStarted returns the class name of the activity started by the click, so each drawer
        // item is checked against its screen.
        assertEquals(MyInfoNewActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.main_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.main_setnotkill).performClick();
        assertEquals(SetNotKillActivity.class.getName(), nextStarted(activity));
        // The title's right text opens the journey list.
        title.findViewById(R.id.titleview_text_right).performClick();
        assertEquals(MineJourneyActivity.class.getName(), nextStarted(activity));
    }
}
