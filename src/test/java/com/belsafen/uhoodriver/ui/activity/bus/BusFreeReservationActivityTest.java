/*
 * Checks the bus ticket scanner. A scanned text is taken from the intent's EXTRA_SCAN_TEXT and
 * checked against the store. The verdict is shown on a ScanQRCodeResultActivity, whose hint line
 * carries the reason for any refusal. A ticket is accepted once and marked checked in the store; a
 * repeat, an unknown code and a code for a run not under way are each refused. The result and hint
 * helpers are shared with the manual check test.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;
import com.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusFreeReservationActivityTest extends AppTest {

    /** The result screen the activity opened last. */
    static ScanQRCodeResultActivity result(Activity from) {
        // Waits for a start without taking it, then takes it, asserts it is the result screen and
        // starts that screen from the same intent.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ScanQRCodeResultActivity.class.getName(), next.getComponent().getClassName());
        return start(ScanQRCodeResultActivity.class, next);
    }

    static String hint(ScanQRCodeResultActivity result) {
        return ((TextView) result.findViewById(R.id.scan_fail_hint_view)).getText().toString();
    }

    /** Hands a scanned text to the open scanner, as a decode on its next resume. */
    private static ScanQRCodeResultActivity scan(ActivityController<BusFreeReservationActivity> scanner, String text) {
        // Pausing and resuming makes the scanner read the extra again, so one scanner instance
        // checks several texts in turn.
        scanner.pause();
        scanner.get().getIntent().putExtra(CaptureActivity.EXTRA_SCAN_TEXT, text);
        scanner.resume();
        return result(scanner.get());
    }

    @Test
    public void checksAScannedTicketOnce() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        BusLineStatusActivity status = BusLineStatusActivityTest.onLineOne(store());
        status.findViewById(R.id.free_reservation_btn).performClick();
        Intent entry = shadowOf(status).getNextStartedActivity();
        // Put on the intent before setup, so the scanner's first resume decodes it and no separate
        // scan is needed.
        entry.putExtra(CaptureActivity.EXTRA_SCAN_TEXT, "QR-0001-21");
        ActivityController<BusFreeReservationActivity> scanner =
                Robolectric.buildActivity(BusFreeReservationActivity.class, entry).setup();

        ScanQRCodeResultActivity result = result(scanner.get());
        assertShows(result, "检票成功，请出示乘车券。");
        assertShows(result, "科技园");
        assertShows(result, "科技园-坂田");
        // The store confirms that the check reached the backend, not only the screen.
        assertTrue(store().find("bus_tickets", 1).get("checked").getAsBoolean());

        result = scan(scanner, "QR-0001-21");
        assertShows(result, "验票失败");
        assertEquals("已检票，请勿重复检票", hint(result));
        assertEquals("二维码不正确", hint(scan(scanner, "QR-9999")));
        assertEquals("班车未开始或已结束", hint(scan(scanner, "QR-0006-21")));

        // An empty text opens no result screen, so there is nothing to wait for: the looper is
        // drained and the toast is read instead.
        scanner.pause();
        scanner.get().getIntent().putExtra(CaptureActivity.EXTRA_SCAN_TEXT, "");
        scanner.resume();
        settle();
        assertEquals("无效的二维码", latestToast());
    }
}
