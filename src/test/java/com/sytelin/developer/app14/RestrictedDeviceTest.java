/*
 * Checks that on a device whose maker the galleries treat as locking the wallpaper, no screen
 * offers a wallpaper action. The maker is set before any gallery activity is built. Each grid
 * gallery's first cell, when long-pressed, must offer only "Share". Each viewer must offer the
 * same, and its options menu must hold Share but no wallpaper item.
 */
package com.sytelin.developer.app14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Collections;

/**
 * The galleries read the device's maker once, when their class loads; the other graphics mode
 * gives this test a sandbox of its own, where they load on the locked device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestrictedDeviceTest {

    @Test
    public void aDeviceThatLocksTheWallpaperOffersNoWallpaperItem() {
        // Must come before the first buildActivity below: a gallery built earlier in this sandbox
        // would fix the maker it read for the rest of the run.
        ShadowBuild.setManufacturer("Amazon");

        for (Class<? extends Activity> type : Arrays.asList(Photogallery_1588248882_8eda77470e.class, Photogallery_1588249086_d4e4de5f19.class)) {
            Activity gallery = Robolectric.buildActivity(type).setup().get();
            RecyclerView grid = gallery.findViewById(R.id.recycler);
            // Child 0 is the first grid cell laid out by setup; its long-press menu must hold
            // exactly one title.
            assertEquals(Collections.singletonList("Share"), Screens.longPress(grid.getChildAt(0)));
        }

        for (Class<? extends Activity> type : Arrays.asList(Photogallery_1588248882_8eda77470e_Content.class,
                Photogallery_1588249086_d4e4de5f19_Content.class, Photogallery_1588249111_c728bd77db.class)) {
            Activity viewer = Robolectric.buildActivity(type).setup().get();
            assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
            assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.share));
            ViewGroup pager = viewer.findViewById(R.id.pager);
            // With current and position both 0, Screens.page picks the pager child whose left edge
            // equals the current scroll, which is the photo shown on opening.
            assertEquals(Collections.singletonList("Share"), Screens.longPress(Screens.page(pager, 0, 0).findViewById(R.id.photo)));
        }
    }
}
