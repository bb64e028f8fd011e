/*
 * Shows a grid of photo thumbnails taken from the app's assets and lets the user open one, share
 * it or set it as wallpaper. onCreate sizes square thumbnails from the display, picks a grid or
 * list layout manager and binds IndexAdapter, whose view holders report taps through
 * IntCallback.onResult and build long-press menus that carry the item position as the menu item
 * id. onContextItemSelected sends menu group 1 to the wallpaper flow, which waits for the
 * external-storage write permission and resumes in onRequestPermissionsResult, and sends group 3
 * to a share chooser. The wallpaper flow either exports the asset into the public Pictures folder
 * and hands its MediaStore URI to a "set as" chooser, or streams the asset into WallpaperManager.
 * The wallpaperPending flag is shared with WallpaperChangeReceiver, which shows a success toast
 * when the system broadcasts the change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements IntCallback so that thumbnail taps in IndexAdapter arrive in onResult with the tapped
 * position.
 */
public class Photogallery_1588249086_d4e4de5f19 extends AndromoActivity implements IntCallback {

    /**
     * Computed once, when the class loads. It gates the wallpaper menu entry, the wallpaper
     * context action, setAsWallpaper and launchSetAsIntent. It is also passed to exportPhoto as
     * its isWallpaper argument.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    /**
     * The static flags can be read by the static nested view holder, which has no reference to the
     * activity instance.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.StyleHelper styleHelper = new AndromoActivity.StyleHelper();

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in from ThemeHelper only in
     * that case.
     */
    int themeId = -1;

    private int savedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared either when the write fails or
     * when the receiver shows the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the same final instance must be
     * used for both calls.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Both values are derived from the display in onCreate before the adapter is built, since the
     * adapter sizes every thumbnail with thumbnailSize.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * Set to 2 before a permission prompt; the rationale dialog's listener reads it later to
     * request the permission with the same code.
     */
    int requestCode;
    /**
     * Remembers the photo across the asynchronous permission prompt, so onRequestPermissionsResult
     * can set the same photo as wallpaper.
     */
    private int selectedPosition;

    /**
     * 1 selects a GridLayoutManager with grid spacing; 0 and any other value select a
     * LinearLayoutManager.
     */
    private int layoutType = 1;

    IndexAdapter adapter;

    private Uri exportPhoto(int position, boolean isWallpaper) {

        String assetFile = getPhotoAssetPath(position);
        if (assetFile == "") {
            return null;
        }

        Uri sourceUri = Uri.parse(assetFile);
        if (sourceUri == null) {
            return null;
        }

        String fileName;
        String ext;
        String pathSegment = sourceUri.getLastPathSegment();
        // The extension keeps its leading dot, for example ".jpg" from "sunset.jpg", because
        // uniqueFileUri appends it directly to the base name.
        String defaultExt = pathSegment.substring(pathSegment.lastIndexOf("."));
        if (isWallpaper) {
            if (pathSegment != null && !"".equals(pathSegment)) {
                fileName = "wallpaper";
                ext = pathSegment.substring(pathSegment.lastIndexOf("."));
            } else {
                fileName = "wallpaper";
                ext = ".jpg";
            }
        } else {
            if (pathSegment != null && !"".equals(pathSegment)) {
                fileName = pathSegment;
                ext = defaultExt;
            } else {
                fileName = "image";
                ext = ".jpg";
            }
        }
        File targetDir;
        // FROYO is the first release with getExternalStoragePublicDirectory; older builds assemble
        // the same Pictures path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            targetDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Draw Anime Pro");
        } else {
            targetDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures"
                    + File.separator + "Draw Anime Pro");
        }
        // Creates the folder and any missing parent folders before the name search and the copy
        // both look inside it.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        String targetPath = targetDir.getAbsolutePath();
        String targetUri = null;

        if (targetPath != null) {
            // Picks a name that does not exist yet, so an earlier export is kept and not
            // overwritten.
            targetUri = uniqueFileUri(targetPath, fileName, ext);
        }

        Uri contentUri = targetUri != null ? Uri.parse(targetUri) : null;
        File targetFile = null;
        if (contentUri != null) {
            targetFile = new File(contentUri.getPath());
        }

        if (targetFile != null) {
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetFile);
                copyAssetToFile(afd, targetFile);
                // The media-scanner broadcast asks the system to index the new file, so that it
                // can appear in MediaStore and in gallery apps.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so findOrInsertMediaUri finds no file to offer.
                targetFile.delete();
            }
        }

        // The URI is returned whether or not the copy succeeded.
        return contentUri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. When no row matches, it inserts one, but only if the file exists;
     * otherwise it returns null. Try-with-resources closes the cursor, and a null cursor is simply
     * not closed.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();

        try (Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{path}, null)) {
            if (c != null && c.moveToFirst()) {
                // The row's _ID is appended to the images URI; for example, id 42 yields
                // EXTERNAL_CONTENT_URI followed by "/42".
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                // Checking that the file exists keeps a failed export from being registered in
                // MediaStore.
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, path);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        }
    }

    private static String uniqueFileUri(String dirPath, String base, String ext) {
        String filePath = base + ext;
        File f = new File(dirPath, filePath);
        int idNum = 0;
        while (f.exists()) {
            idNum++;
            filePath = base + idNum + ext;
            f = new File(dirPath, filePath);
        }
        return "file://" + dirPath + File.separator + filePath;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. I/O errors are logged and then rethrown, so
     * the handler in exportPhoto still runs.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte buf[] = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            int n;
            // read returns -1 at the end of the stream; only n bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path using the photo_files array. An empty entry yields "",
     * which every caller treats as "no photo". The position must lie within the array's bounds.
     */
    private String getPhotoAssetPath(int position) {

        String[] files = getResources().getStringArray(R.array.Photogallery_1588249086_d4e4de5f19_photo_files);
        if (!"".equals(files[position])) {
            // For example, the entry "p1.jpg" becomes
            // "Photogallery_1588249086_d4e4de5f19/gallery_3/p1.jpg".
            return "Photogallery_1588249086_d4e4de5f19" + "/" + "gallery_3" + "/" + files[position];
        }
        return "";
    }

    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // From API 9 on, the wallpaper is always set through the "set as" chooser. The direct
        // WallpaperManager path below runs only on older builds without the chooser.
        boolean hasChooser = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
        if (hasChooser || WallpaperHelper.usesChooser()) {
            launchSetAsIntent(position);
            return;
        }

        String assetFile = getPhotoAssetPath(position);
        if (assetFile != "") {
            try {
                // The flag is raised before setStream, so the wallpaper-changed broadcast that
                // follows finds it set and shows the toast.
                wallpaperPending = true;

                try (InputStream is = getResources().getAssets().open(assetFile)) {
                    WallpaperManager.getInstance(Photogallery_1588249086_d4e4de5f19.this).setStream(is);
                }

                getActivityTitleForAnalytics();
            } catch (IOException e) {
                // Clearing the flag keeps a later wallpaper change made elsewhere from showing a
                // false success toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return;
    }

    /**
     * Exports a copy, resolves its MediaStore URI and lets the user pick an app through
     * ACTION_ATTACH_DATA. If no app handles it, either opens WallpaperHelper's fallback or sets the
     * wallpaper directly.
     */
    private void launchSetAsIntent(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetFile = getPhotoAssetPath(position);
        if (assetFile == "") {
            return;
        }

        // wallpaperEnabled is already known to be true here, because of the check above, so the
        // export is named "wallpaper" plus the asset's extension.
        Uri localUri = exportPhoto(position, wallpaperEnabled);
        // Turns the exported file into a MediaStore content URI, because the chooser's target apps
        // receive a content URI and not a raw file path.
        Uri mediaUri = findOrInsertMediaUri(Photogallery_1588249086_d4e4de5f19.this, new File(localUri.getPath()));
        if (mediaUri == null) {
            return;
        }

        // ATTACH_DATA is the system's "set as" action. The extra "mimeType" repeats the type for
        // receivers that read it from the extras, and the grant flags let the chosen app open the
        // content URI.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        String mime = "image/*";
        intent.setDataAndType(mediaUri, mime);
        intent.putExtra("mimeType", mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chooser start in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.handleFallback(this);
            } else {
                try {
                    if (assetFile != "") {
                        try {
                            wallpaperPending = true;

                            try (InputStream is = getResources().getAssets().open(assetFile)) {
                                WallpaperManager.getInstance(Photogallery_1588249086_d4e4de5f19.this).setStream(is);
                            }

                            getActivityTitleForAnalytics();
                        } catch (IOException ex) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException ex) {
                    // ignore
                }
            }
        }
    }

    /**
     * Loads the detail activity class named after the gallery with the suffix "_Content" by
     * reflection and opens it at the tapped index through ActivityNavigator. CLEAR_TOP reuses an
     * existing copy of it in the back stack. If no such class exists, the tap does nothing.
     */
    @Override
    public final void onResult(int value) {
        String gridName = "Photogallery_1588249086_d4e4de5f19";
        try {
            Class gridContentClass = Class.forName("com.sytelin.developer.app14." + gridName + "_Content");
            Intent intent = new Intent(this, gridContentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", value);
            ActivityNavigator.start(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The activity's title string is the value reported to analytics.
        return getString(R.string.Photogallery_1588249086_d4e4de5f19_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation is offered only when the "material" style is active.
        return styleHelper.hasStyle(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each menu item's id holds the adapter position set in onCreateContextMenu, and its group
     * picks the action: 1 is wallpaper, 2 does nothing, 3 is share. An id of -1, or an unknown
     * group, is passed to the superclass. Handled groups return true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // 2 matches the case handled in onRequestPermissionsResult.
                    requestCode = 2;
                    selectedPosition = position;

                    // The permission is needed because the wallpaper flow may export into shared
                    // storage. When it is already granted, the wallpaper is set immediately.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // The rationale dialog gives both buttons the same listener, and only the
                        // positive button goes on to request the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1588249086_d4e4de5f19.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                requestCode);
                                    }
                                }
                            };

                            String msgBody = getString(R.string.file_save_permission_request);
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                            dialogBuilder.setMessage(msgBody)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // This uses the literal code 2, which is the same value stored in
                            // requestCode above.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setAsWallpaper(selectedPosition);
                    }
                }
                break;
            }
            case 2: {
                // do nothing
                break;
            }
            case 3: {
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        // The stream URI is the FileAssetProvider authority followed by the asset
                        // path, so sharing needs no exported copy; for example,
                        // ".../FileAssetProvider/Photogallery_1588249086_d4e4de5f19/gallery_3/p1.jpg".
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetFile = getPhotoAssetPath(position);
                        if (assetFile != "") {
                            Uri uri = Uri.parse("content://com.sytelin.developer.app14.provider.FileAssetProvider/"
                                    .concat(String.valueOf(assetFile)));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            // An empty asset path leaves no intent, so nothing is started.
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so a change that follows a direct write
        // is always observed.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1588249086_d4e4de5f19_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // determine how many columns to show
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // The starting size is a third of the shorter display side, and the span is how many
            // of those fit across the width. For example, 1080x1920 gives min(360, 640) = 360 and
            // 3 columns, so the size stays 360.
            spanCount = display.getWidth() / thumbnailSize;
            // add a column when the width does not divide evenly
            if (spanCount < display.getWidth() / (double) thumbnailSize) {
                // For example, 1000x1600 gives a size of 333. Then 1000/333 is 3, but 3.003
                // exceeds 3, so the span becomes 4 and each thumbnail is resized to 1000/4 = 250.
                spanCount++;
            }
            // refine thumb size based on span
            thumbnailSize = display.getWidth() / spanCount;

            // The list's size never depends on its contents, so RecyclerView can skip relayout
            // when items change.
            recyclerView.setHasFixedSize(true);

            // use a layout manager (choose grid or linear)
            switch (layoutType){
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // Passing this activity as the listener routes every thumbnail tap to onResult.
            adapter = new IndexAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid; the list layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads the banner into contentAdLayout once the layout exists; onDelayedAdLoad repeats
        // the same call.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), com.sytelin.developer.app14.ads.AdConfig.DEFAULT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), com.sytelin.developer.app14.ads.AdConfig.DEFAULT);
    }

    @Override
    protected void setContentView() {
        // The layout must contain R.id.recycler; otherwise onCreate skips all of the grid setup.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; the same receiver object must be passed to both
        // calls.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only code 2, the wallpaper request, is handled here. On a grant it resumes the action for
     * the photo stored in selectedPosition; a denial or a cancelled prompt, which gives empty
     * arrays, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A static nested class, so it reaches the activity only through the IntCallback it is given.
     * It reads thumbnails from the photo_index_files array, while exports read photo_files, and
     * the same position is used in both arrays.
     */
    public static final class IndexAdapter extends RecyclerView.Adapter{

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        Resources resources;
        private IntCallback listener;
        String[] photoFiles;
        private int thumbSize;

        int photoListResId = R.array.Photogallery_1588249086_d4e4de5f19_photo_index_files;

        public IndexAdapter(Context context, int thumbSize, IntCallback listener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoListResId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        /**
         * Makes its thumbnail a square of thumbSize on each side, reports taps through the
         * callback and builds the long-press menu for its position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener  {

                ImageView thumbnail = null;
                private IntCallback listener;

                public ThumbnailViewHolder(View itemView, int thumbSize, IntCallback listener) {
                    super(itemView);

                    this.listener = listener;

                    itemView.setOnClickListener(this);

                    // The context menu is attached only when at least one of its two actions is
                    // enabled.
                    if (wallpaperEnabled || shareEnabled) {
                        itemView.setOnCreateContextMenuListener(this);
                    }

                    thumbnail = itemView.findViewById(R.id.thumbnail);
                    if (thumbnail != null) {
                        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                    }
                }

                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can return -1 while the adapter is changing, and that
                        // value is passed on unchanged.
                        int position = getAdapterPosition();
                        listener.onResult(position);
                    }
                }

                @Override
                public final void onCreateContextMenu(
                        ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                    // The position becomes the item id, and group ids 1 and 3 match the cases in
                    // onContextItemSelected.
                    final int position = getAdapterPosition();

                    menu.setHeaderTitle(R.string.photo_context_menu_title);
                    if (wallpaperEnabled) {
                        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                    }
                    if (shareEnabled) {
                        menu.add(3, position, 0, R.string.photo_context_menu_share);
                    }
                }
            }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(view, thumbSize, listener);
        }

        /**
         * Builds the same asset path as getPhotoAssetPath, but from the index array, and asks
         * ImageCache for the drawable, giving it a target for a later load. A cache hit is shown
         * at once.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder myHolder = (ThumbnailViewHolder) holder;

                if (myHolder != null && myHolder.thumbnail != null) {

                    final String filePath = "Photogallery_1588249086_d4e4de5f19"
                            + "/" + "gallery_3" + "/"
                            + photoFiles[position];

                    ThumbnailLoadTarget target = new ThumbnailLoadTarget(myHolder.thumbnail, filePath);
                    // The view is tagged with its path before the request, so a result that
                    // arrives later can be matched against the path this view currently shows.
                    myHolder.thumbnail.setTag(filePath);
                    BitmapDrawable cachedDrawable = imageLoader.getDrawable(filePath, target);
                    if (cachedDrawable != null) {
                        myHolder.thumbnail.setImageDrawable(cachedDrawable);
                        // The tag is cleared because the image is already displayed from the
                        // cache.
                        myHolder.thumbnail.setTag(null);
                    }
                }
            }


        @Override
        public final int getItemCount() {
            // The number of entries in the thumbnail array sets the number of grid cells.
            return photoFiles.length;
        }
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending flag. A wallpaper
     * change the activity did not start leaves the flag false and shows no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
