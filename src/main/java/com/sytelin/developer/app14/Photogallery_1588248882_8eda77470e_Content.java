/*
 * Shows a swipeable pager of photos that ship as app assets, with one PhotoViewerFragment per
 * page, and lets the user toggle captions, share a photo or set it as wallpaper. The photo list
 * comes from string-array resources. PhotoPagerAdapter builds each page from the same index in the
 * file, title and caption arrays, and keeps weak references to live pages so the caption toggle
 * can reach them. Wallpaper requests pass through checkStoragePermission and then
 * setWallpaperLegacy. That step either copies the asset into the public Pictures folder and offers
 * its media store Uri through a chooser, or streams the asset straight into WallpaperManager. The
 * wallpaperPending flag is shared with WallpaperSetReceiver, which shows a success toast only
 * after such a direct write.
 */
package com.sytelin.developer.app14;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sytelin.developer.app14.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1588248882_8eda77470e_Content extends AndromoActivity
    implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance shares one helper; isParentReachable is its only user here, where
     * it checks for the "material" style.
     */
    private static AndromoActivity.StyleHelper parentChecker = new AndromoActivity.StyleHelper();

    int initialIndex = -1;
    /**
     * Gates onCreate's reading of the "index_position" extra that picks the starting page.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed once at construction; when false, the wallpaper menu entries are never offered and
     * both wallpaper methods return early.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * checkStoragePermission sets this to 2, and onRequestPermissionsResult matches its result on
     * the same literal 2.
     */
    private int permissionRequestCode;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity's created state.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager write and cleared on failure or by the
     * receiver after its toast.
     */
    private boolean wallpaperPending = false;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Field initializers run in textual order, so captionsEnabled already holds true when this
     * copy is taken; onCreate may then overwrite it from saved state.
     */
    private boolean captionState = captionsEnabled;

    /**
     * Fetched in onCreate and handed to every page fragment that getItem creates.
     */
    private ImageCache imageCache = null;

    /**
     * Helper method to copy Asset resources to files
     **/
    private Uri copyAssetToPictures(final int photoIndex, boolean forWallpaper) {

        // getAssetPath yields an empty string for an index outside the array or for a blank entry.
        String filePath = getAssetPath(photoIndex);

        if (filePath == "") {
            return null;
        }

        Uri assetFileUri = Uri.parse(filePath);

        if (assetFileUri == null) {
            return null;
        }

        String fileName = assetFileUri.getLastPathSegment();
        // The suffix is taken from the last dot onward, so "cat.png" gives ".png".
        String fileSuffix = fileName.substring(fileName.lastIndexOf("."));

        // For wallpaper the base name is replaced but the suffix kept, so "cat.png" becomes
        // "wallpaper.png", or "wallpaper1.png" once findUniqueFileUri sees the first one taken.
        if (forWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                fileSuffix = ".jpg";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileSuffix = ".jpg";
            }
        }

        File outputDest = null;

        // Both branches resolve to a subfolder of the shared Pictures directory; API 8 and later
        // ask the platform for that folder, and older releases build the path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Use getExternalStoragePublicDirectory() if API >= 8
            outputDest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Draw Anime Pro");
        } else {
            outputDest = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Draw Anime Pro");
        }

        // mkdirs creates any missing parents, so the later FileOutputStream has a folder to write
        // into.
        if (!outputDest.exists()) {
            outputDest.mkdirs();
        }

        String outputFileUrl = outputDest.getAbsolutePath();

        // If we have a path we can proceed.
        if (outputFileUrl != null) {
            // If destination file already exists, this will assign a new filename
            outputFileUrl = findUniqueFileUri(outputFileUrl, fileName, fileSuffix);
        }

        Uri fullFileUrl = null;
        File outputFile = null;

        if (outputFileUrl != null) {
            fullFileUrl = Uri.parse(outputFileUrl);

            if (fullFileUrl != null) {
                outputFile = new File(fullFileUrl.getPath());
            }
        }

        if (outputFile != null) {
            try {
                // The asset is opened as a file descriptor and copied byte for byte into the
                // public file.
                copyStream(getResources().getAssets().openFd(filePath), outputFile);
                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // and the media store can see it.
                final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fullFileUrl);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                outputFile.delete();
            }
        }

        // If the copy throws, the exception is logged and the partial file deleted, so this Uri
        // names no file and getMediaStoreUri finds nothing to offer.
        return fullFileUrl;
    }

    /**
     * Helper method to get a media store Uri for a file.
     **/
    private static Uri getMediaStoreUri(Context ctx, File destFile) {

        // The media store is searched by its DATA column, which holds absolute file paths, so the
        // lookup key must match the path exactly.
        String filePath = destFile.getAbsolutePath();

        // try-with-resources closes the cursor on every return path, and a null cursor is simply
        // not closed.
        try (final Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                // The first matching row's id is appended to the images table Uri; id 42 gives
                // that Uri followed by "/42".
                final int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            // If no Uri was found, if the file exists add it to media store and get the uri.
            else if (destFile.exists()) {
                // With no existing row, a new one is inserted holding only the path, and insert
                // returns the new row's content Uri.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            // Null here means the file has no row and does not exist on disk.
            return null;
        }
    }

    /**
     * Helper method to find a unique filename in target directory.
     **/
    private static String findUniqueFileUri(String directory, String baseName, String fileSuffix) {

        // Example: if the folder holds image.jpg and image1.jpg, the loop tries image1.jpg and
        // then image2.jpg and returns the latter.
        String fileName = baseName + fileSuffix;

        File fileObj = new File(directory, fileName);

        //increment the number at end of filename while another file with the name exists.
        int iCount = 0;
        while (fileObj.exists()) {
            iCount++;
            fileName = baseName + iCount + fileSuffix;
            fileObj = new File(directory, fileName);

        }
        return "file://" + directory + File.separator + fileName;
    }

    private void checkStoragePermission() {
        permissionRequestCode = 2;
        // The copy into public Pictures needs write access to external storage, so wallpaper
        // actions pass through here first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // True once the user has denied the request before, so an explanation dialog is shown
            // before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String rationaleText = getString(R.string.file_save_permission_request);

                // The same listener serves both dialog buttons, so only the positive button
                // triggers the request and cancel does nothing.
                showPermissionRationale(rationaleText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1588248882_8eda77470e_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 matches permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // With permission already held, the wallpaper action runs at once on the page the user
            // is viewing.
            setWallpaperLegacy(viewPager.getCurrentItem());
        }

    }

    private void updateFragmentCaptions(final int photoIndex, final boolean makeVisible, final boolean animate) {

        // The range check makes positions such as -1, or count during a scroll at the last page, a
        // no-op.
        if (photoIndex >= 0 && photoIndex < pagerAdapter.getCount()) {
            // instantiateItem returns the adapter's existing fragment for this position or creates
            // one through getItem, and the override below also records it in the weak-reference
            // map.
            PhotoViewerFragment imageFrag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, photoIndex);
            if (imageFrag != null) {
                imageFrag.setCaptionVisible(makeVisible, animate);
            }
        }
    }

    private static void copyStream(AssetFileDescriptor assetFd, File toFile) throws IOException {

        // Copies in 8 KB chunks; read returns -1 at end of stream, and only the bytes actually
        // read are written.
        byte[] data = new byte[8192];
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(assetFd.createInputStream());

            out = new BufferedOutputStream(new FileOutputStream(toFile));

            int read;
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
            }
        } catch (IOException iox) {
            iox.printStackTrace();
            // The exception is logged and rethrown so copyAssetToPictures can delete the partial
            // file.
            throw iox;
        } finally {
            try {
                // Both streams are closed in finally whether or not the copy succeeded.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException iox) {
                iox.printStackTrace();
                throw iox;
            }
        }
    }

    /**
     * Shows a dialog explaining why the permission is needed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the which argument.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    private Intent buildShareIntent(final int photoIndex) {
        // Returns null when sharing is off, when the index maps to no asset, or when any step of
        // the copy fails.
        if (shareEnabled) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetPath = getAssetPath(photoIndex);

            if (assetPath != "") {
                // The asset's own suffix is kept so the receiving app sees the right file type.
                String fileSuffix = assetPath.substring(assetPath.lastIndexOf("."));
                // A name built from the current time in milliseconds, such as "<millis>.jpg",
                // keeps repeated shares from overwriting one another.
                String outfileName = System.currentTimeMillis() + fileSuffix;
                // The copy goes to app-private internal storage, which needs no storage
                // permission, and is exposed only through a content Uri.
                File fileDestination = new File(getFilesDir(), outfileName);

                try {
                    // Write up to 1k chunks of stream to internal storage
                    byte[] buffer = new byte[1024];
                    int count;
                    try (InputStream inputStream = getAssets().open(assetPath);
                         FileOutputStream outputStream = new FileOutputStream(fileDestination)) {
                        // Copies up to 1024 bytes per pass and stops once read returns zero or -1.
                        while ((count = inputStream.read(buffer, 0, 1024)) > 0) {
                            outputStream.write(buffer, 0, count);
                        }
                    }

                    // The content Uri is built through the provider whose authority is the package
                    // name plus ".provider".
                    Uri sharedFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", fileDestination);
                    // The read grant lets the chosen app open the content Uri without holding any
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, sharedFileUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
            else {
                return null;
            }
        }
        return null;
    }

    /**
     * Helper method used to construct share intent, and wrap it in a Chooser intent.
     */
    private Intent createShareChooser(final int photoIndex) {

        if (shareEnabled) {
            final Intent shareIntent = buildShareIntent(photoIndex);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getAssetPath(final int photoIndex) {
        // The file array is indexed by page position, the same order getItem uses for titles and
        // captions.
        final String[] fileNameArray = getResources().getStringArray(R.array.Photogallery_1588248882_8eda77470e_photo_files);

        if (photoIndex >= 0 && photoIndex < fileNameArray.length) {
            final String photoFileName = fileNameArray[photoIndex];

            if (!"".equals(photoFileName)) {

                // Builds the asset path as the gallery folder, then "gallery_2", then the entry;
                // an entry "a.jpg" becomes ".../gallery_2/a.jpg", matching the path getItem gives
                // each fragment.
                StringBuilder sb = new StringBuilder();
                    sb.append("Photogallery_1588248882_8eda77470e");
                    sb.append("/");
                    sb.append("gallery_2");
                    sb.append("/");

                sb.append(photoFileName);
                return sb.toString();
            } else {
                return "";
            }
        }
        return "";
    }

    private void setWallpaperLegacy(final int photoIndex) {
        if (wallpaperEnabled) {
            // Android 2.3 and later, or a helper that asks for the chooser, use the
            // copy-and-chooser route; older releases write the wallpaper directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.usesChooser()) {
                setAsWallpaperIntent(photoIndex);
            } else {
                String assetPath = getAssetPath(photoIndex);

                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // that follows shows the success toast.
                        wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // On failure the flag is lowered so a later wallpaper change from
                        // elsewhere does not show a false success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setAsWallpaperIntent(final int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getAssetPath(photoIndex);

        if (assetPath != "") {
            // The early return above means wallpaperEnabled is true here, so the copy is always
            // named "wallpaper" plus its suffix.
            final Uri downloadedUri = copyAssetToPictures(photoIndex, wallpaperEnabled);

            // Get media store URI before creating intent.
            final Uri mediaStoreUri = getMediaStoreUri(this, new File(downloadedUri.getPath()));

            if (mediaStoreUri != null) {

                // ACTION_ATTACH_DATA lets the user pick a target for the image, such as wallpaper
                // or a contact photo, from the apps that accept it.
                final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.setDataAndType(mediaStoreUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the media store Uri.
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                final Intent setAsChooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in its own task.
                setAsChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(setAsChooser);
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the chooser, a registered fallback takes over;
                    // otherwise the asset is written to WallpaperManager as in setWallpaperLegacy.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.handleFallback(this);
                        return;
                    }
                    try {
                        if (assetPath != "") {
                            try {
                                wallpaperPending = true;
                                try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                    WallpaperManager.getInstance(this).setStream(stream);
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException iox) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        return;
                    }
                }
            }
        }
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1588248882_8eda77470e_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int theme = super.getDetailOverridesResId();
        // Unpinned detail styles are swapped for their pinned counterparts; any other style passes
        // through unchanged.
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.hasStyle(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Group ids here match those added in onCreateContextMenu: 1 for wallpaper and 3 for
        // share; group 2 is consumed with no action.
        int photoIndex = viewPager.getCurrentItem();

        if (photoIndex == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkStoragePermission();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    final Intent shareChooser = createShareChooser(photoIndex);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1588248882_8eda77470e_activity_title);
        // A saved state wins so the caption toggle survives rotation; otherwise the default is
        // captionsEnabled, and the saved key defaults to true.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageCache = ImageCache.getInstance(this);
        // Listens for wallpaper changes so WallpaperSetReceiver can confirm a direct write.
        final IntentFilter setIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, setIntentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen, for example 32 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives page events, which keep the caption visibility in sync on
        // the pages coming into view.
        viewPager.setOnPageChangeListener(this);

        // Start viewer at specified index
        if (useIntentIndex) {
            final Bundle intentExtras = getIntent().getExtras();

            int bundledIndex = -1;
            if (intentExtras != null) {
                // -1 stands for no requested index, and in that case the pager stays on its first
                // page.
                bundledIndex = intentExtras.getInt("index_position", -1);
            }

            if (bundledIndex != -1) {
                viewPager.setCurrentItem(bundledIndex, false);
            }
        }

        // onDelayedAdLoad repeats this same call.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);

    }

    /**
     * Add actions to long-press context menu for photo selection
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(contextMenu, view, menuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Group ids 1 and 3 are what onContextItemSelected switches on.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the photo viewer options menu and adds the share action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Disabled features are removed from the inflated menu so they are never offered.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added here, not in the menu resource, with R.id.share so
            // onOptionsItemSelected handles it.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates its caption change, while every other live page
                // changes at once without animation.
                captionState = !captionState;
                int photoIndex = viewPager.getCurrentItem();

                updateFragmentCaptions(photoIndex, captionState, true);

                // Update all other fragments as they have been instantiated
                for (int index = 0; index < pagerAdapter.getCount(); ++index) {
                    Fragment fragment = null;
                    // Pages the pager has destroyed leave cleared references behind, so get
                    // returns null and those pages are skipped; they pick up captionState from
                    // getItem when recreated.
                    WeakReference<Fragment> weakFrag = pagerAdapter.fragments.get(index);
                    if (weakFrag != null) {
                        fragment = weakFrag.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

                    if (index != photoIndex && photoFragment != null) {
                        photoFragment.setCaptionVisible(captionState, false);
                    }
                }
                return true;
            case R.id.share:
                final Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                // This item is removed from the menu when wallpaper is disabled, so it only
                // appears when the feature is on.
                checkStoragePermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's tracked page and resyncs captions on the given position.
        viewPager.trackedPage = null;
        updateFragmentCaptions(position, captionState, false);
    }

    /**
     * Fires on each scroll step, so captions on the pages entering view are kept in line with
     * captionState.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both this page and the next are updated, since both can be on screen. position + 1 past
        // the end is ignored by the range check.
        updateFragmentCaptions(position, captionState, false);
        updateFragmentCaptions(position + 1, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 comes from checkStoragePermission; a denied or cancelled request does
            // nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperLegacy(viewPager.getCurrentItem());
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Restored here as well as in onCreate, before the superclass restores view state.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The "CaptionState" key is the one read back in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Receives every wallpaper change, including changes made by other apps, but toasts only while
     * this activity has a direct write pending.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to its fragment; weak references let fragments the pager drops be
         * collected instead of kept alive by this map.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared so the caption loop in onOptionsItemSelected skips the
            // destroyed page.
            WeakReference<Fragment> weakFrag = fragments.get(position);
            if (weakFrag != null) {
                weakFrag.clear();
            }
        }

        @Override
        public int getCount() {
            // Re-reads the resource array on each call; the count is the number of photo file
            // entries.
            return getResources().getStringArray(R.array.Photogallery_1588248882_8eda77470e_photo_files).length;
        }

        @Override
        public Fragment getItem(int index) {
            Resources resources = getResources();

            if (resources == null) {
                return null;
            }

            final String[] fileNameArray = resources.getStringArray(R.array.Photogallery_1588248882_8eda77470e_photo_files);
            final String[] titleArray = resources.getStringArray(R.array.Photogallery_1588248882_8eda77470e_photo_titles);
            final String[] captionArray = resources.getStringArray(R.array.Photogallery_1588248882_8eda77470e_photo_captions);

            // The three arrays are read at the same index, so they must list photos in the same
            // order.
            if (fileNameArray != null && titleArray != null && captionArray != null) {

                StringBuilder fullPathSb = new StringBuilder();
                    fullPathSb.append("Photogallery_1588248882_8eda77470e");
                    fullPathSb.append("/");
                    fullPathSb.append("gallery_2");
                    fullPathSb.append("/");
                fullPathSb.append(fileNameArray[index]);
                String filePath = fullPathSb.toString();
                String title = titleArray[index];
                String caption = captionArray[index];
                // The current captionState is passed so newly created pages match the toggle.
                return PhotoViewerFragment.newInstance(filePath, title, caption, captionState, imageCache);
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);

            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;

                // Any earlier reference for this position is cleared and replaced, so the map
                // holds one entry per position.
                WeakReference<Fragment> weakFrag = fragments.get(position);
                if (weakFrag != null) {
                    weakFrag.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
