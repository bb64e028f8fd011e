/*
 * Checks under Robolectric that the launcher screen starts showing its home page, and that Up from
 * each other top-level screen returns to it. The launcher is found through the package manager as
 * a home screen would find it, so the test follows whichever screen the manifest marks.
 */
package com.sytelin.developer.app14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the screen that the manifest marks as the launcher, as the device's home screen does. */
    static Activity startLauncher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Screens.app().getPackageName());
        ResolveInfo launcher = Screens.app().getPackageManager().resolveActivity(main, 0);
        // The resolved class name is loaded by reflection; a launcher that is not an Activity
        // fails here with ClassCastException.
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, main).setup().get();
    }

    @Test
    public void launcherShowsTheHomePageWithItsTitle() throws Exception {
        Activity home = startLauncher();

        assertEquals("Home", home.getActionBar().getTitle());
        assertTrue(home.getActionBar().isShowing());
        WebView page = home.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Custompage_1588207048_eeb8b2f385/index.html", shadowOf(page).getLastLoadedUrl());
        System.out.println("Started " + home.getComponentName().getClassName() + ": " + home.getActionBar().getTitle()
                + " showing " + shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void upReturnsToTheHomeScreenWhichHasNoUp() throws Exception {
        Activity home = startLauncher();
        // Expects no Up arrow on the home screen, and that pressing home starts nothing there.
        assertEquals(0, home.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Index 0 of the top-level list is taken as home and skipped. Each other entry must show
        // Up and answer it with an intent to home carrying FLAG_ACTIVITY_CLEAR_TOP, which returns
        // to the existing home screen instead of stacking a new one.
        String[] topLevel = home.getResources().getStringArray(R.array.activity_000_classes);
        for (int i = 1; i < topLevel.length; i++) {
            Activity screen = Robolectric.buildActivity(Class.forName(topLevel[i]).asSubclass(Activity.class)).setup().get();
            assertTrue(topLevel[i], (screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            shadowOf(screen).clickMenuItem(android.R.id.home);

            Intent up = shadowOf(screen).getNextStartedActivity();
            assertEquals(home.getComponentName(), up.getComponent());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
