/*
 * Lists the gallery photos as thumbnails in a RecyclerView, opens a content activity when one is
 * tapped, and offers set-as-wallpaper and share from a long-press context menu. onCreate sizes the
 * thumbnails from the display width and wires up the layout manager and PhotoIndexAdapter. Each
 * ThumbnailHolder reports taps through IntCallback.onResult and builds the context menu, where the
 * group id picks the action and the item id carries the adapter position. For a wallpaper, the
 * position is parked in pendingPosition while write permission is obtained. setAsWallpaper then
 * either streams the asset to WallpaperManager or copies it to the public Pictures folder and
 * offers its media-store URI to an ACTION_ATTACH_DATA chooser. wallpaperPending and the registered
 * receiver turn the system's wallpaper-changed broadcast into a success toast.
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

public class Photogallery_1588248882_8eda77470e extends AndromoActivity implements IntCallback {
    /**
     * This is the permission request code, and it is also stored in pendingAction;
     * onRequestPermissionsResult matches on it.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    private static AndromoActivity.StyleHelper styleHelper = new AndromoActivity.StyleHelper();
    /**
     * Static so the nested ThumbnailHolder can read it when deciding whether to register a context
     * menu and which items to add.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isRestricted();
    private static boolean canShare = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Holds the position chosen in the context menu across the asynchronous permission dialog,
     * until setAsWallpaper runs.
     */
    private int pendingPosition;
    int pendingAction;
    PhotoIndexAdapter photoAdapter;
    int themeId = -1;
    private int savedPosition = -1;
    /**
     * Set just before a direct WallpaperManager call and cleared either by the receiver or on an
     * IOException.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;   // layout type (0 = linear list, 1 = grid)


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1588248882_8eda77470e_activity_title);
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
        // The parent screen is reachable only when the app uses the "material" style.
        return styleHelper.hasStyle(this, "material");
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
        // The item id is the adapter position put there by onCreateContextMenu; getAdapterPosition
        // gives -1 when the holder has no position, and that case is passed to the superclass.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        pendingAction = REQUEST_WRITE_EXTERNAL_STORAGE;
                        pendingPosition = position;

                        // There are three paths: a rationale dialog that then requests permission,
                        // a direct request, or an immediate wallpaper set when permission is
                        // already granted. In the first two, the wallpaper is set later by
                        // onRequestPermissionsResult.
                        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // pendingAction holds REQUEST_WRITE_EXTERNAL_STORAGE
                                            // here, so the result reaches the matching case in
                                            // onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Photogallery_1588248882_8eda77470e.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingAction);
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                                // the wallpaper is set from onRequestPermissionsResult()
                                break;
                            }
                            else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                                break;
                            }
                        }
                        else {
                            // permission was previously enabled, so do the saving immediately
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    // No menu item is ever added with group 2, so this case only consumes the
                    // event.
                    break;
                case 3:

                    Uri content_uri;
                    Intent shareIntent = null;
                    if (canShare) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/jpeg");
                        String imageUrl = getPhotoPath(position);
                        if (imageUrl != "") {
                            // The share URI names the asset path under the app's asset provider;
                            // for example, the entry "a.jpg" gives
                            // ".../FileAssetProvider/Photogallery_1588248882_8eda77470e/gallery_2/a.jpg".
                            content_uri = Uri.parse("content://com.sytelin.developer.app14.provider.FileAssetProvider/" + imageUrl);
                            i.putExtra(Intent.EXTRA_STREAM, content_uri);
                            shareIntent = Intent.createChooser(i, getString(R.string.share_using));
                        }
                    }

                    if(shareIntent!=null) {
                        startActivity(shareIntent);
                    }

                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            // first time displaying this activity
            themeId = ThemeHelper.getThemeId(this);
        }
        setToolbarTitle(R.string.Photogallery_1588248882_8eda77470e_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // For example, a 1000x1920 display gives min(333, 640) = 333, then 1000/333 = 3
            // columns. Because 3 < 3.003 the count becomes 4, and the final size is 1000/4 = 250.
            // A 1080-wide display gives 360, exactly 3 columns, and keeps 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount; // expanding to fill the entire row

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // choose the layout manager for the layout type
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            photoAdapter = new PhotoIndexAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // The spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(photoAdapter);
        }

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
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Do any wallpaper actions waiting for enabling of the Write permission 
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty grantResults array means the request was interrupted, which is treated
                // the same as a denial.
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, now go save the wallpaper...
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResult(int position) {
        // The content activity is looked up by name at run time; if the class is missing, the tap
        // silently does nothing.
        String contentActivityClassPath = "com.sytelin.developer.app14.Photogallery_1588248882_8eda77470e_Content";

        try {
            Class contentActivityClass = Class.forName(contentActivityClassPath);
			Intent contentActivityIntent = new Intent(this, contentActivityClass);
            // CLEAR_TOP brings back an existing instance of the content activity in this task
            // instead of stacking another; the tapped position travels as "index_position".
            contentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentActivityIntent.putExtra("index_position", position);
            ActivityNavigator.start(this, contentActivityIntent);
        }
        catch (ClassNotFoundException e) {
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * An empty array entry yields ""; otherwise the asset path under gallery_2, for example
     * "x.jpg" becomes "Photogallery_1588248882_8eda77470e/gallery_2/x.jpg".
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1588248882_8eda77470e_photo_files);

        return !"".equals(photoFiles[position]) ? "Photogallery_1588248882_8eda77470e/gallery_2/"+photoFiles[position] : "";
    }

    /**
     * The direct stream is used only below Gingerbread and when WallpaperHelper reports no
     * chooser; every other case goes through setWallpaperViaChooser.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            // on old devices set the wallpaper directly, otherwise go through the chooser
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.usesChooser()) {
                // photo file
                String photoPath = getPhotoPath(position);

                if(photoPath != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(photoPath)) {

                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                setWallpaperViaChooser(position);
            }
        }
    }

    /**
     * Copies the asset into public storage, then resolves it to a media-store URI, because a
     * chooser target needs a URI it can open rather than an asset path. If no activity can handle
     * the chooser, WallpaperHelper's fallback runs if it has one; otherwise the asset is streamed
     * straight to WallpaperManager.
     */
    private void setWallpaperViaChooser(int position) {
        if(canSetWallpaper) {
            String photoPath = getPhotoPath(position);

            if(photoPath != "") {
                Uri uri = createPhotoUri(position, canSetWallpaper);
                Uri mediaStoreUri = findMediaStoreUri(this, new File(uri.getPath()));
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the app picked in the chooser read and write the
                    // media-store entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // no activity accepts the chooser request
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.handleFallback(this);
                            return;
                        }

                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    try (InputStream is = getResources().getAssets().open(photoPath)) {

                                        // fall back to setting the wallpaper directly
                                        WallpaperManager.getInstance(this).setStream(is);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException io) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content URI, for example id 42 gives EXTERNAL_CONTENT_URI/42. If there is no row but the
     * file exists, a new row is inserted and its URI returned. Otherwise the result is null.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();

        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[] {path}, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

            } else if (file.exists()) {
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

            } else {
                return null;
            }
        }
    }

    private Uri createPhotoUri(int position, boolean writeToMediaStore) {
        File file = null;
        String photoPath = getPhotoPath(position);
        if(photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String photoName = uri.getLastPathSegment();
                String photoExtension = photoName.substring(photoName.lastIndexOf("."));
                if(writeToMediaStore) {
                    if (photoName != null && !"".equals(photoName)) {
                        photoExtension = photoName.substring(photoName.lastIndexOf("."));
                        photoName = "wallpaper";
                    }
                    else {
                        photoName = "wallpaper";
                        photoExtension = ".jpg";
                    }
                }
                else if (photoName == null || "".equals(photoName)) {
                    photoName = "image";
                    photoExtension = ".jpg";
                }

                // save out photo and put into pictures in public space
                File publicDir = null;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // From Froyo on, the public Pictures directory comes from the platform; older
                    // versions build the same path by hand under external storage.
                    publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Draw Anime Pro");
                }
                else {
                    publicDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Draw Anime Pro");
                }

                if (!publicDir.exists()) {
                    publicDir.mkdirs();
                }
                String baseDir = publicDir.getAbsolutePath();

                String newFileUrl = null;
                if (baseDir != null) {
                    newFileUrl = buildUniqueFileUrl(baseDir, photoName, photoExtension);
                }

                Uri newFileUri = null;
                if (newFileUrl != null) {
                    newFileUri = Uri.parse(newFileUrl);
                    if (newFileUri != null) {
                        file = new File(newFileUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // copy the asset into the new file and let the media scanner know about it
                        copyAsset(getResources().getAssets().openFd(photoPath), file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so findMediaStoreUri finds no file to offer.
                        file.delete();
                    }
                }

                return newFileUri;
            }
        }

        return null;
    }

    private static String buildUniqueFileUrl(String baseDir, String baseNewName, String extension) {
        String newName = baseNewName + extension;
        File newFile = new File(baseDir, newName);

        int i = 0;
        while (newFile.exists()) {
            i++;

            newName = baseNewName + i + extension;
            newFile = new File(baseDir, newName);
        }
        return "file://" + baseDir + File.separator + newName;
    }

    /**
     * Copies in 8192-byte chunks and closes both streams in finally. Any IOException is logged and
     * rethrown, so createPhotoUri can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            int read;
            byte[] buffer = new byte[8192];

            // read and write the byte array
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * This is an inner class so it can read and clear the activity's wallpaperPending. It fires on
     * every wallpaper-changed broadcast while registered, including changes made elsewhere.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // show the success message only while a wallpaper set started here is pending
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


	/* Adapter for the photo thumbnails */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;
        private IntCallback clickListener;
        private ImageCache imageCache = null;
        /**
         * Thumbnails come from this index array, while getPhotoPath reads a separate full-size
         * array; both are indexed by the same adapter position.
         */
        int photoListResId = R.array.Photogallery_1588248882_8eda77470e_photo_index_files;

        public PhotoIndexAdapter(Context context, int thumbnailSizeInput, IntCallback clickListener) {
            inflater = LayoutInflater.from(context);
            // Uses the shared ImageCache instance rather than one passed in.
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoListResId);

            thumbnailSize = thumbnailSizeInput;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Thumbnail assets sit under the same gallery_2 prefix that getPhotoPath uses.
                String thumbnailName = "Photogallery_1588248882_8eda77470e/gallery_2/" + photoFiles[position];

                ThumbnailLoadTarget target = new ThumbnailLoadTarget(thumbnailHolder.thumbnail, thumbnailName);
                // The tag names the image in flight and is cleared when a cached drawable is
                // shown; a reused holder is retagged on each bind.
                thumbnailHolder.thumbnail.setTag(thumbnailName); // Tag the cell with the image being loaded

                // if the photo is cached, display it right away
                BitmapDrawable cachedDrawable = imageCache.getDrawable(thumbnailName, target);
                if(cachedDrawable!=null) {
                    thumbnailHolder.thumbnail.setImageDrawable(cachedDrawable);
                    thumbnailHolder.thumbnail.setTag(null);  // mark that the image-loading has been done already
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and the activity as its click listener.
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        /* ViewHolder for each thumbnail image item */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IntCallback clickListener;

            public ThumbnailHolder(View v, int thumbnailSize, IntCallback clickListener) {
                super(v);
                this.clickListener = clickListener;

                v.setOnClickListener(this);

                // Without either action, no context menu is built, so a long press does nothing.
                if (canSetWallpaper || canShare) {
                    // only add context menu listener only when we support the functions used by the context menu
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to the square size computed in onCreate, for example
                    // 250x250 px.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(imageParams);
                }
            }

            @Override
            public final void onClick(View v) {
				if(clickListener != null) {
                    int position = this.getAdapterPosition();
					clickListener.onResult(position);
				}
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // Group ids 1 and 3 are the cases onContextItemSelected handles; the position
                    // rides along as the item id.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }


}
