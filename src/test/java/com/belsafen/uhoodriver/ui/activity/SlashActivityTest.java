/*
 * Checks where the splash screen sends the app when it is launched. With no stored token it opens
 * the login screen; with one it picks the next screen by the stored driver_auth value. Each launch
 * starts a fresh splash, waits for it to finish and reads the one activity it started. Stored
 * values persist between launches within a test, so changing driver_auth alone reroutes the next
 * launch.
 */
package com.belsafen.uhoodriver.ui.activity;

import android.content.Intent;

import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.bus.SelectBusLineActivity;
import com.belsafen.uhoodriver.ui.activity.officialcarthree.OfficialCarThreeMainActivity;
import com.belsafen.uhoodriver.ui.activity.taxi.MainActivity;
import com.belsafen.uhoodriver.util.Tool;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SlashActivityTest extends AppTest {

    /** Starts the app from its launcher and returns the screen the splash opens. */
    private String launch() {
        // The launcher's MAIN action and LAUNCHER category are set because a splash started
        // otherwise acts differently, as the last case shows.
        SlashActivity slash = start(SlashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SlashActivity.class));
        waitUntil(slash::isFinishing);
        return nextStarted(slash);
    }

    @Test
    public void opensTheLoginScreenWithoutAToken() {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void routesASignedInDriverByDriverAuth() throws Exception {
        signIn("13800000001", "1", "officialcar1", "10");
        assertEquals(MainActivity.class.getName(), launch());
        // The value 10 led to the taxi main screen. Here 20 goes to the bus line list and 30 to
        // the third official-car screen, while 40 and an empty value both fall back to login.
        Tool.commit("driver_auth", "20");
        assertEquals(SelectBusLineActivity.class.getName(), launch());
        Tool.commit("driver_auth", "30");
        assertEquals(OfficialCarThreeMainActivity.class.getName(), launch());
        Tool.commit("driver_auth", "40");
        assertEquals(LoginActivity.class.getName(), launch());
        Tool.commit("driver_auth", "");
        assertEquals(LoginActivity.class.getName(), launch());

        // Brought back to the front over a running task, it only closes.
        SlashActivity slash = start(SlashActivity.class, new Intent(app, SlashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // No next screen is awaited here, so the looper is drained before checking that the splash
        // closed without starting anything.
        settle();
        assertTrue(slash.isFinishing());
        assertNull(nextStarted(slash));
    }
}
