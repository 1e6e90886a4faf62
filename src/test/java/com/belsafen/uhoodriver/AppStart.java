/*
 * Walks the app forward one screen at a time: it builds the launcher activity, prints it, runs the
 * main looper until that activity starts another, then builds the started one from its intent and
 * repeats. The loop ends after ten screens, when nothing starts within the wait, or when an intent
 * names no component. The server is stopped in every case.
 */
package com.belsafen.uhoodriver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belsafen.uhoodriver.testing.AppTest;
import com.belsafen.uhoodriver.ui.activity.SlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the backend stand-in, then the app from its launcher (the application class,
 * then SlashActivity) under Robolectric, and prints each screen it reaches with its visible texts.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        // The server listens on the port of the app's configured base URL, so the app's requests
        // reach it unchanged, and it starts with the data in stubs/seed.json.
        BackendServer server = BackendServer.start(java.net.URI.create(baseUrl).getPort(), new File("stubs/seed.json"));
        try {
            // The host's part: the driver granted the permissions the app asks for.
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
            Activity activity = Robolectric.buildActivity(SlashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            for (int screens = 0; activity != null && screens < 10; screens++) {
                print(activity);
                Intent next = null;
                // Each round advances looper time by 100 ms and sleeps 20 ms of real time so
                // background threads can answer. That allows up to 100 rounds, or 10 s of looper
                // time, per screen.
                for (int i = 0; i < 100 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null || next.getComponent() == null) {
                    break;
                }
                // The next activity is built from the started intent so its extras arrive; setup()
                // runs it through create, start and resume.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (String text : AppTest.texts(activity)) {
            texts.append("\n    ").append(text);
        }
        System.out.println("[screen] " + activity.getClass().getName() + texts);
    }
}
