/*
 * Drives both photo gallery screens on a 360x640dp screen. It checks the grid, thumbnail decoding
 * through ImageCache, tapping into the viewer, sharing through FileAssetProvider and setting a
 * wallpaper. Each test repeats its checks for every gallery, and results are read from Robolectric
 * shadows: started intents, requested permissions, dialogs and MediaStore inserts.
 */
package com.sytelin.developer.app14;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

/** A 360x640 screen: thumbnails of a third of its width, three columns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GalleriesTest {
    private static final List<Class<? extends Activity>> GALLERIES = Arrays.asList(
            Photogallery_1588248882_8eda77470e.class, Photogallery_1588249086_d4e4de5f19.class);
    /**
     * Paired by index with GALLERIES; each folder ends in a slash so a file name can be appended.
     */
    private static final List<String> FOLDERS = Arrays.asList(
            "Photogallery_1588248882_8eda77470e/gallery_2/", "Photogallery_1588249086_d4e4de5f19/gallery_3/");
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Position is the index among laid-out children, so it equals the adapter position only while
     * the grid is unscrolled.
     */
    private static ImageView thumbnail(Activity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private static View cell(Activity gallery, int position) {
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** The file that the app last inserted into MediaStore. */
    static File insertedIntoMediaStore() {
        // Takes the last insert the app made through its ContentResolver, checks that it went to
        // external images, and reads the file path from its DATA column.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(Screens.app().getContentResolver()).getInsertStatements();
        ShadowContentResolver.InsertStatement last = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last.getUri());
        return new File(last.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void showsTheThumbnailsInAGridDecodedThroughTheCache() throws Exception {
        for (Class<? extends Activity> type : GALLERIES) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            final Activity gallery = controller.get();
            RecyclerView grid = gallery.findViewById(R.id.recycler);
            assertEquals(3, grid.getNumColumns());
            assertEquals(3, grid.getChildCount());
            // Decoding runs on ImageCache's background thread, so the drawables appear only after
            // the posted main-thread callbacks have run.
            Screens.waitFor(() -> thumbnail(gallery, 0).getDrawable() != null && thumbnail(gallery, 2).getDrawable() != null);
            BitmapDrawable first = (BitmapDrawable) thumbnail(gallery, 0).getDrawable();
            // The bitmap keeps its decoded width of 160 while the view is 120 wide, a third of the
            // 360dp screen.
            assertEquals(160, first.getBitmap().getWidth());
            assertEquals(120, thumbnail(gallery, 0).getLayoutParams().width);
            // A null tag means no load is still pending for this view; ThumbnailLoadTarget clears
            // the tag on delivery.
            assertNull(thumbnail(gallery, 0).getTag());

            // The recreated screen gets the very same drawable, because the ImageCache instance
            // and its entries outlive the activity.
            controller.recreate();
            assertSame(first, thumbnail(controller.get(), 0).getDrawable());
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() {
        for (Class<? extends Activity> type : GALLERIES) {
            Activity gallery = Robolectric.buildActivity(type).setup().get();

            cell(gallery, 2).performClick();

            Intent viewer = shadowOf(gallery).getNextStartedActivity();
            // The viewer is the gallery's class name plus _Content, opened at the tapped position
            // in index_position.
            assertEquals(type.getName() + "_Content", viewer.getComponent().getClassName());
            assertEquals(2, viewer.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void aLongPressSharesThePhotoThroughTheAssetProvider() throws Exception {
        for (int g = 0; g < GALLERIES.size(); g++) {
            Activity gallery = Robolectric.buildActivity(GALLERIES.get(g)).setup().get();

            assertEquals(Arrays.asList("Set as wallpaper", "Share"), Screens.longPress(cell(gallery, 1)));
            Screens.pick("Share");

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The share URI is the provider authority followed by the asset path; the provider
            // types it by its .png extension and serves the asset's bytes unchanged.
            assertEquals("content://com.sytelin.developer.app14.provider.FileAssetProvider/" + FOLDERS.get(g) + "photo2.png", photo.toString());
            assertEquals("image/png", gallery.getContentResolver().getType(photo));
            assertArrayEquals(Screens.asset(FOLDERS.get(g) + "photo2.png"), Screens.bytes(gallery.getContentResolver().openInputStream(photo)));
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenOffersTheSetAsChooser() throws Exception {
        // With a rationale to show, the app first explains in a dialog and requests the permission
        // only after the positive button.
        shadowOf(Screens.app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (int g = 0; g < GALLERIES.size(); g++) {
            Activity gallery = Robolectric.buildActivity(GALLERIES.get(g)).setup().get();
            Screens.longPress(cell(gallery, 1));
            Screens.pick("Set as wallpaper");

            assertEquals(Screens.app().getString(R.string.file_save_permission_request),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertNull(shadowOf(gallery).getLastRequestedPermission());
            Screens.clickButton(DialogInterface.BUTTON_POSITIVE);
            assertArrayEquals(new String[] {WRITE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            // Drains any intent started so far, so the next read sees only what the granted result
            // starts.
            shadowOf(gallery).getNextStartedActivity();

            shadowOf(Screens.app()).grantPermissions(WRITE);
            // The grant is set on the application before the result is delivered, so a check
            // inside the handler also sees it.
            gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            assertEquals("image/*", setAs.getType());
            assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
            File copy = insertedIntoMediaStore();
            // The copy lies one folder below Pictures and is named wallpaper, optionally numbered,
            // with .png; its bytes equal the asset's.
            assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy.getParentFile().getParentFile());
            assertTrue(copy.getName(), copy.getName().matches("wallpaper\\d*\\.png"));
            assertArrayEquals(Screens.asset(FOLDERS.get(g) + "photo2.png"), Screens.bytes(new FileInputStream(copy)));
            shadowOf(Screens.app()).denyPermissions(WRITE);
        }
    }

    @Test
    public void whereNoAppTakesTheSetAsChooserThePlatformPickerOpens() throws Exception {
        shadowOf(Screens.app()).grantPermissions(WRITE);
        // With checkActivities on, a start with no matching app fails, and only the set-wallpaper
        // action has an app installed. The expected outcome is therefore the platform picker's
        // ACTION_SET_WALLPAPER intent.
        shadowOf(Screens.app()).checkActivities(true);
        Screens.installAppFor(new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        for (Class<? extends Activity> type : GALLERIES) {
            Activity gallery = Robolectric.buildActivity(type).setup().get();
            Screens.longPress(cell(gallery, 0));
            Screens.pick("Set as wallpaper");

            Intent picker = shadowOf(gallery).getNextStartedActivity();
            assertNotNull(picker);
            assertEquals(Intent.ACTION_SET_WALLPAPER, picker.getAction());
        }
    }
}
