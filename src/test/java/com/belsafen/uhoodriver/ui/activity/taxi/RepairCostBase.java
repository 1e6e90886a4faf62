/*
 * Gives the repair and cost tests their device setup and shared steps. Before each test, storage
 * is marked mounted and plain HTTP goes through a proxy at localhost, on the port of base_url.
 * clickText finds a shown text by exact match and clicks it the way a user would. The
 * startedForResult helpers pick up an activity that was started for a result, build it with the
 * recorded intent, and later return its result through Started.returnResult. The car-picker and
 * photo helpers are built on these steps.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.testing.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the repair and cost tests: the host's part for photos (a mounted SD card, OSS uploads
 * sent to the backend stand-in through the JVM's proxy), and the steps the tests share.
 */
public abstract class RepairCostBase extends AppTest {

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("http.proxyHost", "localhost");
        // The proxy port is the port of base_url, so HTTP requests that OSS uploads send reach the
        // same server the app calls.
        System.setProperty("http.proxyPort", String.valueOf(URI.create(app.getString(R.string.base_url)).getPort()));
    }

    /** The status the backend now holds for the record. */
    public int status(String collection, String id) {
        // The status is read from the store at call time, so it works inside waitUntil.
        return store().find(collection, id).get("status").getAsInt();
    }

    /** Clicks the view showing the text, or its nearest clickable parent, or its row of a list. */
    public static void clickText(View root, String text) {
        // The search is depth-first and returns the first visible TextView whose text matches
        // exactly.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("'" + text + "' not shown in " + texts(root));
        }
        // The walk climbs until it reaches a clickable view. If it finds none, it clicks the
        // topmost view it reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            // Rows of an AdapterView are handled by the list's item listener, so the click goes
            // through performItemClick with the row's position and id.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the text in the latest popup window, once it is laid out. */
    public void clickInPopup(String text) {
        // Pending main-looper work runs first, so the popup's content exists before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), text);
    }

    private static View find(View view, String text) {
        // Invisible and gone subtrees are skipped, so a hidden copy of a text never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of the view's CharSequence, so styled text matches
        // too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Confirms the latest CustomDialog. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.repair_reported_commit).performClick();
    }

    /** A screen that {@code from} started for a result, started as the system would. */
    public static final class Started<T extends Activity> {
        public final T activity;
        private final Activity from;
        private final ShadowActivity.IntentForResult request;

        /**
         * The starting screen and its request are kept so the result can be handed back with
         * returnResult.
         */
        Started(Activity from, ShadowActivity.IntentForResult request, T activity) {
            this.from = from;
            this.request = request;
            this.activity = activity;
        }

        /** Hands the screen's result back to the one that started it. */
        public void returnResult() {
            // The result code and data are taken from the started screen as they stand when this
            // is called.
            shadowOf(from).receiveResult(request.intent, shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
        }
    }

    public static <T extends Activity> Started<T> startedForResult(Activity from, Class<T> type) {
        return startedForResult(from, type, null);
    }

    /** Starts the screen {@code from} asked for last, with extras a device would add (may be null). */
    public static <T extends Activity> Started<T> startedForResult(Activity from, Class<T> type, Intent extras) {
        // This consumes the recorded request, so each start can be picked up only once.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // The check fails if nothing was started for a result, or if the next one is for a
        // different class.
        if (request == null || !type.getName().equals(request.intent.getComponent().getClassName())) {
            throw new AssertionError(type.getSimpleName() + " not started for a result");
        }
        // A copy gets the extra values, so the recorded request intent stays unchanged for
        // receiveResult.
        Intent intent = new Intent(request.intent);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return new Started<>(from, request, Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Opens the car picker with the button and waits for the car list. */
    public static Started<CarModelActivity> openCars(Activity from, int button, String shown) {
        from.findViewById(button).performClick();
        Started<CarModelActivity> cars = startedForResult(from, CarModelActivity.class);
        waitUntil(() -> texts(cars.activity).contains(shown));
        return cars;
    }

    public static void chooseCar(Activity from, int button, String carNo) {
        Started<CarModelActivity> cars = openCars(from, button, carNo);
        // The car is chosen by tapping its number text, then its choice is confirmed and its
        // result is sent back to from.
        clickText(cars.activity, carNo);
        settle();
        cars.activity.findViewById(R.id.car_model_commit).performClick();
        cars.returnResult();
    }

    public File photo(String content) throws Exception {
        // The file is written in the app's cache dir and holds the given text as UTF-8 bytes, not
        // image data.
        File file = File.createTempFile("photo", ".jpg", app.getCacheDir());
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** In the open photo menu, picks the files from the gallery; returns the picker's intent. */
    public Intent pickPhotos(Activity from, File... files) {
        // The photo menu popup must already be open.
        clickInPopup("从相册选择");
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        // The paths go in as the EXTRA_PATHS extra, on the intent the picker is built with.
        Started<PhotoPickerActivity> picker = startedForResult(from, PhotoPickerActivity.class,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_PATHS, paths));
        for (String path : paths) {
            // Each path is selected by tapping the text that shows it.
            clickText(picker.activity, path);
        }
        picker.activity.getWindow().getDecorView().findViewWithTag(PhotoPickerActivity.TAG_DONE).performClick();
        picker.returnResult();
        // The picker's own intent is returned, including the extras added above.
        return picker.activity.getIntent();
    }
}
