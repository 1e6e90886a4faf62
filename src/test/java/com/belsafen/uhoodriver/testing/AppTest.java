/*
 * Before each test the base class starts the backend on base_url's port, grants the permissions,
 * and wipes static state that the app and its libraries keep across tests; after each test it
 * stops the backend. Tests then drive the main looper with waitUntil, for a condition, or settle,
 * for pending HTTP answers. They read screens through texts, assertShows and nextStarted, and can
 * sign a driver in directly against the backend with signIn, skipping the login screen. Waiting
 * helpers are static, so nested helpers in subclasses can call them.
 */
package com.belsafen.uhoodriver.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.service.MonitorService;
import com.belsafen.uhoodriver.util.MSharedPreference;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.OKHttpManager;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoodriver.util.UpGradeManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process on the port of the app's
 * base_url setting, the app's permissions are granted (the host's part), and the main looper
 * is driven until answers from the server have come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started again for every test in startBackend and stopped in stopBackend; store() exposes its
     * data.
     */
    protected BackendServer server;
    /**
     * Set from RuntimeEnvironment in startBackend; Robolectric gives each test a new application.
     */
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The port comes from base_url, so the app's own requests reach this server unchanged. The
        // seed path is relative to the working directory the tests run in.
        server = BackendServer.start(URI.create(app.getString(R.string.base_url)).getPort(),
                new File("stubs/seed.json"));
        // requestedPermissions lists every permission the manifest asks for, so runtime permission
        // checks pass for all of them.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Runs last because it compares EventBus subscribers against the app just assigned.
        freshProcess();
    }

    /**
     * Robolectric runs every test in one JVM, so what the app keeps in static fields outlives the
     * test's application; a real start of the app finds none of it.
     */
    @SuppressWarnings("unchecked")
    private void freshProcess() throws Exception {
        // The de.greenrobot bus keeps its default instance; only applications from earlier tests
        // are unregistered from it. The org.greenrobot default is dropped instead, by nulling
        // defaultInstance below.
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        Field subscribers = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // Iterates over a copy of the key set, since unregister changes the map while looping.
        for (Object subscriber : new ArrayList<>(((Map<Object, ?>) subscribers.get(bus)).keySet())) {
            // The current application stays registered; any other UHOODriverApplication belongs to
            // an earlier test.
            if (subscriber instanceof UHOODriverApplication && subscriber != app) {
                bus.unregister(subscriber);
            }
        }
        // Each static field is set to null, so nothing from an earlier application is reachable
        // through the activity stack, the trace listeners, the org.greenrobot default bus or the
        // two singletons.
        for (Field field : new Field[]{UHOODriverApplication.class.getDeclaredField("activityStack"),
                UHOODriverApplication.class.getDeclaredField("startTraceListener"),
                UHOODriverApplication.class.getDeclaredField("stopTraceListener"),
                org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance"),
                MSharedPreference.class.getDeclaredField("mInstance"),
                UpGradeManager.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // The static running flag returns to false, matching a new process.
        MonitorService.isRunning = false;
        // FileProvider caches its path roots by authority, and those roots would still point at an
        // earlier application's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // stringPropertyNames returns a copy, so clearing properties inside the loop is allowed.
        // Properties starting with "stub." or "http.proxy" are removed.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("stub.") || key.startsWith("http.proxy")) {
                System.clearProperty(key);
            }
        }
    }

    @After
    public void stopBackend() {
        // Runs what the last step posted (ButterKnife re-enables its clicks that way).
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * The backend's data, which tests read and change in place.
     */
    protected Store store() {
        return server.store();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Each round idles 50 ms of looper time, checks the condition and sleeps 20 ms of real
        // time, returning as soon as the condition holds. 500 rounds make about 25 s of looper
        // clock and 10 s of sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The latest toast goes into the failure message because screens often report problems
        // that way.
        fail("condition not met in time; latest toast: " + latestToast());
    }

    /**
     * Lets answers already under way arrive, without a condition to wait for: at least a second
     * of the app's clock, then until no request of the app's HTTP clients is in flight (their
     * answers, and the requests those start, have run).
     */
    protected static void settle() {
        // quiet is read before idling and requestsInFlight is checked again after it, so a request
        // started by the idle's own work keeps the loop going. Since i >= 24 needs at least 25
        // rounds of 40 ms, the looper clock advances at least 1000 ms. With no requests at all,
        // the loop returns at i = 24. After 500 rounds it returns without failing.
        for (int i = 0; i < 500; i++) {
            boolean quiet = !requestsInFlight();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            if (i >= 24 && quiet && !requestsInFlight()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether OKHttpManager's or OKHTTPUtil's client has a call whose answer is not yet posted. */
    private static boolean requestsInFlight() {
        try {
            Field instance = OKHttpManager.class.getDeclaredField("mInstance");
            Field managerClient = OKHttpManager.class.getDeclaredField("mOkHttpClient");
            Field utilClient = OKHTTPUtil.class.getDeclaredField("mOkHttpClient");
            instance.setAccessible(true);
            managerClient.setAccessible(true);
            utilClient.setAccessible(true);
            Object manager = instance.get(null);
            // OKHttpManager's client is reached through its singleton, which is null if never
            // created; OKHTTPUtil's client is a static field that may also be null. Null clients
            // are skipped.
            OkHttpClient[] clients = {manager == null ? null : (OkHttpClient) managerClient.get(manager),
                    (OkHttpClient) utilClient.get(null)};
            for (OkHttpClient client : clients) {
                // runningCallsCount counts calls that the dispatcher is executing, sync or async;
                // calls still waiting in its queue are not counted.
                if (client != null && client.dispatcher().runningCallsCount() > 0) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            // A reflective failure means a field name no longer matches, so the test fails rather
            // than the wait passing silently.
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create and resume, and makes it
        // visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // An explicit intent for the type, with no extras.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that {@code from} started last, or null. */
    protected static String nextStarted(Activity from) {
        // getNextStartedActivity removes what it returns, so each call sees the next start. An
        // intent without a component gives null, the same as no start.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every visible text (or hint) under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        // Returning here skips the whole subtree, so children of an INVISIBLE or GONE group are
        // never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The hint is used only when the text is empty, and an empty result is left out.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    protected static void assertShows(Activity activity, String text) {
        List<String> shown = texts(activity);
        for (String s : shown) {
            if (s.contains(text)) {
                return;
            }
        }
        // Matches on substrings, and on failure lists every text that was found.
        assertTrue("'" + text + "' not shown in " + shown, false);
    }

    /**
     * Signs the driver in as the login screen does (check_login, then login with the chosen
     * company and role) and stores what it stores, so a job's test can start from its entry.
     */
    protected JsonObject signIn(String phone, String companyId, String mod, String driverAuth) throws Exception {
        // The password is always 123456 and clientid is "test"; only mod is URL-encoded, as phone
        // and companyId are passed as digit strings.
        String body = "phone=" + phone + "&password=123456&clientid=test&company_id=" + companyId
                + "&mod=" + URLEncoder.encode(mod, "UTF-8");
        // Posts the form straight to the login endpoint with HttpURLConnection, outside the app's
        // HTTP clients, so settle does not wait for it.
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.base_url)
                + "/api/v1/driver/auths/login/").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The connection's stream throws for an HTTP error status, so a refused login fails the
        // test here.
        JsonObject login = JsonParser.parseString(new String(connection.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject staff = login.getAsJsonObject("staff_vo");
        // The token is stored under both "token" and "session_id", as the login screen's test
        // expects them to be equal.
        Tool.commit("token", login.get("token").getAsString());
        Tool.commit("session_id", login.get("token").getAsString());
        Tool.commit("id", login.get("id").getAsString());
        Tool.commit("driverId", staff.get("id").getAsString());
        Tool.commit("real_name", staff.get("real_name").getAsString());
        Tool.commit("phone", staff.get("phone").getAsString());
        // A missing or JSON-null vehicle_vo means no car: car_id becomes empty and working_status
        // "0"; with a car, its id and "1".
        boolean hasCar = login.has("vehicle_vo") && !login.get("vehicle_vo").isJsonNull();
        Tool.commit("car_id", hasCar ? login.getAsJsonObject("vehicle_vo").get("id").getAsString() : "");
        Tool.commit("working_status", hasCar ? "1" : "0");
        // driver_auth is taken from the caller rather than from the answer.
        Tool.commit("driver_auth", driverAuth);
        return login;
    }
}
