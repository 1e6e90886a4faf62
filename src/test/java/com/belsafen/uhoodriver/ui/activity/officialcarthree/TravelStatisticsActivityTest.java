/*
 * Drives the official car travel statistics screen through its own views and reads back the trip
 * count, mileage and duration it shows. The pickDay and pickType helpers each click a row, wait
 * for the window it opens, set a value, confirm and call settle, so the reload is done before the
 * next assertion. All helpers read the screen field, so each test must set it before calling them.
 * The last test calls the static duration formatter directly, with no screen.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TravelStatisticsActivityTest extends OfficialCarThreeTest {

    /**
     * Each test sets this once the screen is shown; text and both pick helpers read it, so calling
     * them earlier fails with a null pointer.
     */
    private TravelStatisticsActivity screen;

    private String text(int id) {
        // Returns the displayed string, so assertions check the formatted output, units and spaces
        // included, rather than raw numbers.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a day on the date popup that the row opens. */
    private void pickDay(int row, LocalDate day) {
        screen.findViewById(row).performClick();
        // DatePicker months start at zero, so LocalDate's month is lowered by one before it is
        // set: March 9 becomes updateDate(year, 2, 9).
        View popup = windowWith(R.id.date_picker_date);
        ((DatePicker) popup.findViewById(R.id.date_picker_date))
                .updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        popup.findViewById(R.id.date_picker_confirm).performClick();
        // The confirm starts a reload, and the caller reads the counts only after it has finished.
        settle();
    }

    /** Chooses a trip type (0 全部, 1 市内, 2 出市, 3 出省) on the type picker. */
    private void pickType(int option) {
        screen.findViewById(R.id.llt_trip_type).performClick();
        // The number picker's value is the option index, so pickType(3) selects the fourth entry.
        View picker = dialogWith(R.id.bus_picker_options);
        ((NumberPicker) picker.findViewById(R.id.bus_picker_options)).setValue(option);
        picker.findViewById(R.id.bus_picker_submit).performClick();
        settle();
    }

    @Test
    public void countsTheFinishedTripsOfTheMonthByType() throws Exception {
        signInDriver();
        // The screen is reached through the main screen's button, as a driver would reach it, and
        // follow checks that the click starts this activity.
        OfficialCarThreeMainActivity main = openMainScreen();
        main.findViewById(R.id.main_travel_statistics).performClick();
        screen = follow(main, TravelStatisticsActivity.class);
        // With no date picked, the end defaults to today in ISO form.
        assertEquals(LocalDate.now().toString(), text(R.id.tv_end_time));
        // For all types the seeded month has two finished trips, and the mileage and time are
        // their sums.
        assertEquals("2", text(R.id.tv_trips));
        assertEquals("150.80km", text(R.id.tv_mileage));
        assertEquals("2 小时 30分", text(R.id.tv_time));

        // After the type changes, one trip remains and only its own mileage and time are shown, so
        // the totals are filtered again.
        pickType(3);
        assertEquals("出省", text(R.id.tv_trip_type));
        assertEquals("1", text(R.id.tv_trips));
        assertEquals("132.50km", text(R.id.tv_mileage));
        assertEquals("1 小时 45分", text(R.id.tv_time));
    }

    @Test
    public void keepsTheChosenTypeAndTakesOnlyAnEndThatIsNotBeforeTheStart() throws Exception {
        signInDriver();
        // Opened with an explicit intent, without going through the main screen.
        screen = open(TravelStatisticsActivity.class, new Intent(app, TravelStatisticsActivity.class)).get();
        LocalDate today = LocalDate.now();
        pickDay(R.id.llt_end_time, today);
        // An end of today is not before the default start, so no warning toast appears.
        assertNull(latestToast());
        assertEquals(today.toString(), text(R.id.tv_end_time));
        pickType(1);
        assertEquals("1", text(R.id.tv_trips));

        // A start on the day of the shown end, picked after it, counts again.
        store().find("off3_trips", 5).addProperty("driver_mileage", 20000);
        pickDay(R.id.llt_start_time, today);
        assertEquals(today.toString(), text(R.id.tv_start_time));
        // The 20000 just stored on trip 5 shows as 20.00km, so the stored mileage is divided by
        // 1000 and shown with two decimals, and trip 5 is the only trip counted.
        assertEquals("20.00km", text(R.id.tv_mileage));
        // An end five days before the chosen start is refused with a toast, and the shown end
        // stays today.
        pickDay(R.id.llt_end_time, today.minusDays(5));
        assertEquals("结束时间必须大于开始时间", latestToast());
        assertEquals(today.toString(), text(R.id.tv_end_time));

        // A later start that the shown end allows counts again, in the city only: its trip runs now.
        store().find("off3_trips", 5).addProperty("status", 40);
        pickDay(R.id.llt_start_time, today.minusDays(1));
        // With status 40, trip 5 no longer counts as finished, so both the new start and the end
        // picked again give zero.
        assertEquals("0", text(R.id.tv_trips));
        pickDay(R.id.llt_end_time, today);
        assertEquals("0", text(R.id.tv_trips));
    }

    @Test
    public void writesTheDurationInDaysHoursAndMinutes() {
        // Input is in minutes: 1500 is 25 hours, shown as 1 day 1 hour 0 minutes, and 90 is 1 hour
        // 30. Under an hour only minutes are shown, with a different suffix.
        assertEquals("1 天 1 小时 0分", TravelStatisticsActivity.formatDuring(1500));
        assertEquals("1 小时 30分", TravelStatisticsActivity.formatDuring(90));
        assertEquals("45分钟", TravelStatisticsActivity.formatDuring(45));
    }
}
