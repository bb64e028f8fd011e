/*
 * Checks the three photo viewer screens: two reached by tapping their gallery's second thumbnail,
 * and one started on its own. Each test loops over openViewers(), and covers titles and HTML
 * captions, the caption panels and their toggle, swiping, sharing through the FileProvider,
 * setting a wallpaper and zoom. Main-looper time is advanced wherever a panel's slide must finish.
 */
package com.sytelin.developer.app14;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewersTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * FOLDERS, OPENED and TITLES share the viewer order of openViewers().
     */
    private static final List<String> FOLDERS = Arrays.asList("Photogallery_1588248882_8eda77470e/gallery_2/",
            "Photogallery_1588249086_d4e4de5f19/gallery_3/", "Photogallery_1588249111_c728bd77db/gallery_1/");
    /** The photo each viewer opens at: the tapped second thumbnail, or the first photo. */
    private static final List<Integer> OPENED = Arrays.asList(1, 1, 0);
    private static final List<String> TITLES = Arrays.asList("Green", "Purple", "Orange");

    /** The three viewers: two reached from their gallery's second thumbnail, one started itself. */
    private static List<ActivityController<? extends Activity>> openViewers() throws Exception {
        List<ActivityController<? extends Activity>> viewers = new ArrayList<ActivityController<? extends Activity>>();
        for (Class<? extends Activity> type : Arrays.asList(Photogallery_1588248882_8eda77470e.class, Photogallery_1588249086_d4e4de5f19.class)) {
            Activity gallery = Robolectric.buildActivity(type).setup().get();
            ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
            Intent open = shadowOf(gallery).getNextStartedActivity();
            // The viewer is built from the gallery's own intent, so its extras, such as the start
            // position, reach it as they would in the app.
            viewers.add(Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup());
        }
        // Started without an intent extra, this viewer opens at its first photo.
        viewers.add(Robolectric.buildActivity(Photogallery_1588249111_c728bd77db.class).setup());
        return viewers;
    }

    private static ViewGroup pager(Activity viewer) {
        return viewer.findViewById(R.id.pager);
    }

    private static int current(Activity viewer) {
        return ((PhotoViewPager) pager(viewer)).getCurrentItem();
    }

    private static View page(Activity viewer, int position) {
        return Screens.page(pager(viewer), current(viewer), position);
    }

    private static int panel(Activity viewer, int position) {
        return page(viewer, position).findViewById(R.id.textHolder).getVisibility();
    }

    private static PhotoView photo(Activity viewer) {
        return page(viewer, current(viewer)).findViewById(R.id.photo);
    }

    private static void swipeToNext(Activity viewer) {
        // Dragging from x 300 to x 20 swipes onto the next page; the reverse drag goes back.
        Screens.drag(pager(viewer), 300, 20, 150);
    }

    private static void swipeToPrevious(Activity viewer) {
        Screens.drag(pager(viewer), 20, 300, 150);
    }

    private static void animate() {
        // One second of main-looper time lets a panel slide finish and its end action run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensAtThePhotoWithItsTitleAndHtmlCaption() throws Exception {
        List<ActivityController<? extends Activity>> viewers = openViewers();
        for (int v = 0; v < viewers.size(); v++) {
            final Activity viewer = viewers.get(v).get();
            assertEquals((int) OPENED.get(v), current(viewer));
            Screens.waitFor(() -> photo(viewer).getDrawable() != null);
            assertEquals(160, photo(viewer).getDrawable().getIntrinsicWidth());
            View opened = page(viewer, OPENED.get(v));
            assertEquals(TITLES.get(v), ((TextView) opened.findViewById(R.id.title)).getText().toString());
            CharSequence caption = ((TextView) opened.findViewById(R.id.caption)).getText();
            assertTrue(caption.toString().endsWith(" placeholder."));
            // The caption is rendered from HTML: its text ends in " placeholder." and carries
            // exactly one style span.
            assertEquals(1, ((Spanned) caption).getSpans(0, caption.length(), StyleSpan.class).length);
            assertEquals(View.VISIBLE, panel(viewer, OPENED.get(v)));

            // Swipes to the third photo, which is expected to have an empty title and its panel
            // GONE.
            while (current(viewer) < 2) {
                swipeToNext(viewer);
            }
            assertEquals("", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
            assertEquals(View.GONE, panel(viewer, 2));
        }
    }

    @Test
    public void swipingMovesBetweenPhotosWhoseCaptionsFollowTheCaptionState() throws Exception {
        for (ActivityController<? extends Activity> controller : openViewers()) {
            Activity viewer = controller.get();
            int opened = current(viewer);
            // Turns captions off and lets the slide end; pages reached afterwards must start
            // hidden too.
            shadowOf(viewer).clickMenuItem(R.id.captions);
            animate();

            swipeToNext(viewer);
            assertEquals(opened + 1, current(viewer));
            assertEquals(View.GONE, panel(viewer, opened + 1));
            swipeToPrevious(viewer);
            assertEquals(opened, current(viewer));
            assertEquals(View.GONE, panel(viewer, opened));

            // Turning captions back on, then swiping away and back, shows the panel again at rest
            // with no leftover slide offset.
            shadowOf(viewer).clickMenuItem(R.id.captions);
            swipeToNext(viewer);
            swipeToPrevious(viewer);
            assertEquals(View.VISIBLE, panel(viewer, opened));
            assertEquals(0f, page(viewer, opened).findViewById(R.id.textHolder).getTranslationY(), 0f);
        }
    }

    @Test
    public void captionsSlideOutOnThisPageAtOnceOnTheOthersAndSurviveRecreation() throws Exception {
        for (ActivityController<? extends Activity> controller : openViewers()) {
            Activity viewer = controller.get();
            int opened = current(viewer);
            // A neighbor of the opened page: page 1 when the opened one is 0, else page 0.
            int other = opened == 0 ? 1 : 0;
            assertEquals(View.VISIBLE, panel(viewer, other));

            // The current page slides its panel out, so that panel stays VISIBLE until the slide
            // ends, while the other page's panel turns GONE at once.
            shadowOf(viewer).clickMenuItem(R.id.captions);
            assertEquals(View.GONE, panel(viewer, other));
            assertEquals(View.VISIBLE, panel(viewer, opened));
            animate();
            assertEquals(View.GONE, panel(viewer, opened));

            // Captions stay off across recreation, on the reopened page and the other, and turning
            // them on again shows both.
            controller.recreate();
            viewer = controller.get();
            Screens.idle();
            assertEquals(opened, current(viewer));
            assertEquals(View.GONE, panel(viewer, opened));
            assertEquals(View.GONE, panel(viewer, other));

            shadowOf(viewer).clickMenuItem(R.id.captions);
            animate();
            assertEquals(View.VISIBLE, panel(viewer, opened));
            assertEquals(View.VISIBLE, panel(viewer, other));
        }
    }

    /**
     * Checks that the next started intent is a chooser wrapping ACTION_SEND of the photo, and that
     * its bytes equal the asset's.
     */
    private static void assertSharesTheCurrentPhoto(Activity viewer, String asset) throws Exception {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app needs read permission on the content URI, or it could not open the
        // copy.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority differs from FileAssetProvider's, so here the photo is shared as a file
        // through FileProvider rather than straight from the assets.
        assertEquals("com.sytelin.developer.app14.provider", shared.getAuthority());
        assertArrayEquals(Screens.asset(asset), Screens.bytes(viewer.getContentResolver().openInputStream(shared)));
    }

    @Test
    public void shareSendsACopyOfThePhotoThroughTheFileProvider() throws Exception {
        List<ActivityController<? extends Activity>> viewers = openViewers();
        for (int v = 0; v < viewers.size(); v++) {
            Activity viewer = viewers.get(v).get();
            // Assets are numbered from 1, so opened position 1 is photo2.png and 0 is photo1.png.
            String asset = FOLDERS.get(v) + "photo" + (OPENED.get(v) + 1) + ".png";

            shadowOf(viewer).clickMenuItem(R.id.share);
            assertSharesTheCurrentPhoto(viewer, asset);

            assertEquals(Arrays.asList("Set as wallpaper", "Share"), Screens.longPress(photo(viewer)));
            Screens.pick("Share");
            assertSharesTheCurrentPhoto(viewer, asset);

            // Internal storage that takes no copy: share starts nothing.
            File files = viewer.getFilesDir();
            // Replacing the files folder with a plain file leaves no place to write the copy, and
            // share must then start nothing.
            for (File copy : files.listFiles()) {
                copy.delete();
            }
            assertTrue(files.delete() && files.createNewFile());
            shadowOf(viewer).clickMenuItem(R.id.share);
            assertNull(shadowOf(viewer).getNextStartedActivity());
            // Removes the plain file before the next viewer.
            files.delete();
        }
    }

    private static void assertOffersTheSetAsChooser(Activity viewer) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenOffersTheSetAsChooser() throws Exception {
        for (ActivityController<? extends Activity> controller : openViewers()) {
            Activity viewer = controller.get();
            // With the permission denied, the menu action requests it with code 2; the intent
            // drained afterwards is whatever the request started.
            shadowOf(Screens.app()).denyPermissions(WRITE);

            shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
            assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
            shadowOf(viewer).getNextStartedActivity();
            shadowOf(Screens.app()).grantPermissions(WRITE);
            // Replaying a granted result for code 2 must lead straight to the set-as chooser.
            viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
            assertOffersTheSetAsChooser(viewer);

            // The long-press path reaches the chooser at once now that the permission is held.
            Screens.longPress(photo(viewer));
            Screens.pick("Set as wallpaper");
            assertOffersTheSetAsChooser(viewer);
        }
    }

    @Test
    public void pinchAndDoubleTapZoomAndAZoomedPhotoKeepsThePagerStill() throws Exception {
        for (ActivityController<? extends Activity> controller : openViewers()) {
            Activity viewer = controller.get();
            ViewGroup pager = pager(viewer);
            int opened = current(viewer);
            // Zoom needs a drawable, so the test waits for the decode.
            Screens.waitFor(() -> photo(viewer).getDrawable() != null);

            // A pinch that zooms the photo past scale 1 must stop a swipe from paging or scrolling
            // the pager.
            Screens.pinchOut(pager);
            assertTrue(photo(viewer).getScale() > 1f);
            int scrolled = pager.getScrollX();
            swipeToNext(viewer);
            assertEquals(opened, current(viewer));
            assertEquals(scrolled, pager.getScrollX());

            // Double taps move the zoom: from the pinched scale the first brings it back to 1 and
            // the next reaches 3. A photo at 3 still holds the pager.
            Screens.doubleTap(pager, 160, 150);
            assertEquals(1f, photo(viewer).getScale(), 0.001f);
            Screens.doubleTap(pager, 0, 150);
            assertEquals(3f, photo(viewer).getScale(), 0.001f);
            swipeToNext(viewer);
            assertEquals(opened, current(viewer));

            // Back at scale 1, a swipe pages again.
            Screens.doubleTap(pager, 160, 150);
            swipeToNext(viewer);
            assertNotEquals(opened, current(viewer));
        }
    }
}
