/*
 * Shared base for the official-car-three screen tests, built on AppTest's sign-in, store, toast
 * and settle helpers. Every screen opened through open is recorded, and after each test it is
 * paused, stopped and destroyed unless it is already destroyed. The other helpers reach views the
 * way a user meets them. Rows are scrolled into place first, taps go as touch events through the
 * enclosing list, and dialogs or windows are found newest first by a view id they contain.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.belsafen.uhoodriver.testing.AppTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the official car "three" tests: the seeded off3 driver of company 1, screens that are
 * destroyed after the test (so they leave the event bus), taps on list rows, dialogs and popups.
 */
public abstract class OfficialCarThreeTest extends AppTest {

    /**
     * Controllers of every screen opened through open, in opening order. Only destroyScreens reads
     * them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> screen : screens) {
            // Screens already destroyed during the test are skipped, so only live screens go
            // through the teardown steps.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    protected void signInDriver() throws Exception {
        // The seeded driver's credentials. Every test that loads the driver's data calls this
        // before opening a screen.
        signIn("13800000003", "1", "officialcar3", "30");
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so teardown also covers a screen whose setup
        // started. settle then lets the screen's first loads finish before the caller reads its
        // views.
        screens.add(controller);
        controller.setup();
        settle();
        return controller;
    }

    /** The driver's main screen, as signing in opens it. */
    protected OfficialCarThreeMainActivity openMainScreen() {
        return open(OfficialCarThreeMainActivity.class, new Intent(app, OfficialCarThreeMainActivity.class)).get();
    }

    /** Opens the screen that {@code from} started last. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // The intent is consumed, and the assert fails if the screen started something else. The
        // same intent, extras included, opens the new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next).get();
    }

    /** A finger tap on a view inside a list row (the list's touch listeners see it). */
    protected static void tap(View view) {
        // Climbs to the nearest RecyclerView ancestor, so the view must sit inside one. The touch
        // goes to the list, where item touch listeners receive it.
        View list = (View) view.getParent();
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Worked: take a 100x40 view placed 20 right of and 300 below the list in the window. That
        // gives x = 20 + 50 = 70 and y = 300 + 20 = 320, the view's centre in the list's
        // coordinates.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The row view at the position of the list. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling and settling first makes the list lay out and bind the row. A position that is
        // still unbound has no view holder.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown view under the root whose text is exactly {@code text}, or null. */
    protected static TextView withText(View root, String text) {
        // A hidden view hides its whole subtree, so a match below it is never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the showing dialog that holds a view with this id. */
    protected static View dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the newest dialog back, so the one on top wins over an older one holding the
        // same id. Dismissed dialogs are skipped through isShowing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(id) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The newest window (popup or dialog) that holds a view with this id. */
    protected static View windowWith(int id) {
        // Window root views also include popup windows, which the dialog list lacks. The search
        // runs newest first, with no showing check.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(id) != null) {
                return windows.get(i);
            }
        }
        return null;
    }
}
