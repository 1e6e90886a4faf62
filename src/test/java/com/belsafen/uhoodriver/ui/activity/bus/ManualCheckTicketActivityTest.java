/*
 * Checks checking a rider in by phone number or job number. For every attempt, typeIn starts a
 * fresh check screen from the given intent, fills both fields and taps check; check then follows
 * on to the result screen and returns it. Local format errors stay on the check screen as toasts.
 * Each refusal from the backend lands on the result screen's hint.
 */
package com.belsafen.uhoodriver.ui.activity.bus;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;

import org.junit.Test;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import static com.belsafen.uhoodriver.ui.activity.bus.BusFreeReservationActivityTest.hint;
import static com.belsafen.uhoodriver.ui.activity.bus.BusFreeReservationActivityTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManualCheckTicketActivityTest extends AppTest {

    private static ManualCheckTicketActivity typeIn(Intent entry, String phone, String jobNumber) {
        // A new activity per attempt keeps text typed for one case from leaking into the next.
        ManualCheckTicketActivity activity = start(ManualCheckTicketActivity.class, entry);
        ((EditText) activity.findViewById(R.id.phone_number_edit_view)).setText(phone);
        ((EditText) activity.findViewById(R.id.job_number_edit_view)).setText(jobNumber);
        activity.findViewById(R.id.check_ticket_btn).performClick();
        return activity;
    }

    private ScanQRCodeResultActivity check(Intent entry, String phone, String jobNumber) {
        return result(typeIn(entry, phone, jobNumber));
    }

    @Test
    public void checksInByPhoneOrJobNumber() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        BusLineStatusActivity status = BusLineStatusActivityTest.onLineOne(store());
        status.findViewById(R.id.free_reservation_btn).performClick();
        BusFreeReservationActivity scanner = start(BusFreeReservationActivity.class,
                shadowOf(status).getNextStartedActivity());
        scanner.findViewById(R.id.manual_check_ticket_btn).performClick();
        Intent entry = shadowOf(scanner).getNextStartedActivity();

        // A job number of a single space counts as empty, just as the blank phone does.
        typeIn(entry, "", " ");
        assertEquals("请输入工号或手机号", latestToast());
        // Ten digits, one short of a phone number, fail the local format check before anything is
        // sent.
        typeIn(entry, "1390000002", "E023");
        assertEquals("手机号格式错误", latestToast());

        // Checked at 13 o'clock here: the time shows on the 24-hour clock.
        TimeZone zone = TimeZone.getDefault();
        // Picks a whole-hour zone in which it is now 13 o'clock. At 10 UTC, (49 - 10) % 24 - 12 =
        // 3, and 10 + 3 = 13. At 0 UTC it gives -11, which is 13 o'clock on the previous day. The
        // result always falls in -12..11, inside the range ZoneOffset accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((49 - LocalTime.now(ZoneOffset.UTC).getHour()) % 24 - 12)));
        ScanQRCodeResultActivity result;
        try {
            result = check(entry, "13900000023", "E999");
        } finally {
            // Restored in finally so that a failed check cannot leave later tests on the shifted
            // zone.
            TimeZone.setDefault(zone);
        }
        String time = ((TextView) result.findViewById(R.id.time_view)).getText().toString();
        // An hour of 13 shows a 24-hour format; a 12-hour clock would print 01.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 13:\\d{2}"));
        assertShows(result, "检票成功，请上车。");
        assertShows(result, "科技园-坂田");
        assertTrue(store().find("bus_tickets", 2).get("checked").getAsBoolean());
        // Line 1 takes bookings only.
        assertEquals("未预约", hint(check(entry, "", "E025")));
    }

    @Test
    public void eachRefusalIsToldOnTheResult() throws Exception {
        signIn("13800000001", "1", "bus", "20");
        // Line 3: one seat, no bookings needed, 2.00 a ride.
        BusLineStatusActivityTest.run(store(), 5, 3, 301, 302);
        // Started directly, not from the scanner, so the check needs only the run put in place
        // above.
        Intent entry = new Intent(app, ManualCheckTicketActivity.class);
        assertEquals("手机号码不存在", hint(check(entry, "13911111111", "")));
        assertEquals("工号不存在", hint(check(entry, "", "E999")));
        assertEquals("非本公司员工", hint(check(entry, "", "E024")));
        assertEquals("检票失败，余额不足", hint(check(entry, "13900000022", "")));
        assertShows(check(entry, "", "E021"), "检票成功，请上车。");
        // One ride at 2.00 took the balance to 48.00.
        assertEquals("48.00", store().find("staffs", 21).get("balance").getAsString());
        assertEquals("已检票，请勿重复检票", hint(check(entry, "", "E021")));
        assertEquals("座位已满", hint(check(entry, "", "E023")));
    }
}
