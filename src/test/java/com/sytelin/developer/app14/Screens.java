/*
 * Drives activities under Robolectric as a user would: it builds touch events by hand,
 * long-presses views, reads context menus from the latest alert dialog, picks items and dialog
 * buttons, and finds pager pages by their left edge. The gestures, long press, pick and
 * clickButton end with idle, so the main-thread work they trigger has run before the caller
 * asserts. waitFor repeats idle while polling, for work finished on another thread that posts
 * back. pick and clickButton act on whichever dialog opened last, so they must follow the step
 * that opened it.
 */
package com.sytelin.developer.app14;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do to the screens as a person would: wait, drag, tap and pick from menus. */
final class Screens {
    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks waiting on the main looper; every gesture and menu helper calls it so posted
     * callbacks and handlers have run before assertions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the work of a background thread that reports on the main thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep each, about five seconds in all, idling each
        // round so results posted back to the main thread are delivered; the last check fails the
        // test with a message if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static byte[] bytes(InputStream in) throws IOException {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * Opens the path inside the app's assets, such as a screen's index.html, and reads it whole.
     */
    static byte[] asset(String path) throws IOException {
        return bytes(app().getAssets().open(path));
    }

    /** Installs an activity of another app that takes the intents of the filter. */
    static void installAppFor(IntentFilter filter) throws PackageManager.NameNotFoundException {
        // The filter's first action is appended to the class name so filters for different actions
        // register as distinct activities; getAction(0) needs the filter to hold at least one
        // action.
        ComponentName other = new ComponentName("org.example.other", "org.example.other.Handler" + filter.getAction(0));
        // Implicit intents passed to startActivity only match filters that carry the default
        // category, so it is added before the filter is registered.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(other, filter);
    }

    /** Drags a finger horizontally across the view, in steps, and lifts it. */
    static void drag(View view, float fromX, float toX, float y) {
        // Every event reuses this down time so the view reads them as one gesture.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        int steps = 12;
        for (int i = 1; i <= steps; i++) {
            // Linear steps from fromX to toX: with fromX 0, toX 120 and 12 steps, move i lands at
            // x = 10 * i and move 12 ends exactly on toX.
            float x = fromX + (toX - fromX) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up comes 200 ms after the down, 80 ms after the last move at 120 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    static void doubleTap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Two taps each held 50 ms; the second starts a new gesture with its own down time, 100 ms
        // after the first tap's up.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time + 150, time + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time + 150, time + 200, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Two fingers that move apart from around the view's centre. */
    static void pinchOut(View view) {
        long time = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // half is 0 here, so the single finger goes down exactly on the centre.
        view.dispatchTouchEvent(pointers(time, time, MotionEvent.ACTION_DOWN, 1, cx, cy, 0));
        // The second finger joins as pointer index 1, shifted into the action's index bits; both
        // fingers now sit 100 px from the centre on each axis.
        view.dispatchTouchEvent(pointers(time, time + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 100));
        for (int i = 1; i <= 10; i++) {
            // Each move widens half by 10, so after ten moves the fingers are 200 px from the
            // centre on each axis.
            view.dispatchTouchEvent(pointers(time, time + 10 + i * 10, MotionEvent.ACTION_MOVE, 2, cx, cy, 100 + i * 10));
        }
        // Pointer index 1 lifts first with POINTER_UP while two pointers are listed, then the last
        // finger ends the gesture with ACTION_UP and a count of one.
        view.dispatchTouchEvent(pointers(time, time + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 200));
        view.dispatchTouchEvent(pointers(time, time + 140, MotionEvent.ACTION_UP, 1, cx, cy, 200));
        idle();
    }

    /**
     * Places count fingers on a diagonal: finger 0 at (cx - half, cy - half), any later one at (cx
     * + half, cy + half). With cx 200, cy 300 and half 100, finger 0 is at (100, 200) and finger 1
     * at (300, 400).
     */
    private static MotionEvent pointers(long downTime, long time, int action, int count, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = i == 0 ? cy - half : cy + half;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments give no meta or button state, a precision of 1 on both axes, and
        // zero for device, edge flags, source and flags.
        return MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Long-presses the view and returns the titles of the context menu that opens. */
    static List<String> longPress(View view) {
        view.performLongClick();
        idle();
        List<String> titles = new ArrayList<String>();
        // The context menu appears as the latest alert dialog, whose list adapter yields MenuItem
        // objects; titles are read in adapter order.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Picks the item of the open context menu with the title. */
    static void pick(String title) {
        // Reads whichever dialog opened last, so it must follow the long press whose menu it
        // answers.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                shadowOf(menu).clickOnItem(i);
                idle();
                return;
            }
        }
        // Reached only when no item's title equals the given one exactly.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE.
     */
    static void clickButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** The page of a pager that shows the position; pages lie side by side, 16dp apart. */
    static View page(ViewGroup pager, int current, int position) {
        // 16dp converted to pixels for the test display: the gap between neighbouring pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, app().getResources().getDisplayMetrics());
        // Each position away from current moves the left edge one page width plus gap: with width
        // 480, margin 16, scroll 0, current 0 and position 2, left is 992.
        int left = pager.getScrollX() + (position - current) * (pager.getWidth() + margin);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only pages the pager still holds as children can match; a page it has dropped fails
            // the test below.
            if (pager.getChildAt(i).getLeft() == left) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no live page " + position);
    }
}
