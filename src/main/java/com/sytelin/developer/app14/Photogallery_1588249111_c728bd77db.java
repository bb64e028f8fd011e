/*
 * Shows a swipeable gallery of photos bundled as assets and lets the user set one as wallpaper or
 * share it. The photo list comes from a string array resource: PhotoPagerAdapter turns each entry
 * into a PhotoViewerFragment, and getPhotoAssetPath maps the same index to an asset path for the
 * wallpaper and share actions. Setting a wallpaper first passes through ensureStoragePermission
 * and onRequestPermissionsResult. It then either streams the asset straight into WallpaperManager,
 * or copies it to public storage, registers it with the media store and offers it to an
 * ATTACH_DATA chooser. Sharing copies the asset into app storage and sends a file-provider URI.
 * The caption toggle lives in captionsVisible, is saved across recreation and is pushed to every
 * cached fragment.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1588249111_c728bd77db
  extends AndromoActivity
  implements ViewPager.OnPageChangeListener
{
  /**
   * Shared by all instances; isParentReachable asks it whether this activity has the "material"
   * style.
   */
  private static AndromoActivity.StyleHelper parentReachability = new AndromoActivity.StyleHelper();
  Photogallery_1588249111_c728bd77db.PhotoPagerAdapter pagerAdapter;
  int selectedPosition = -1;
  PhotoViewPager viewPager;
  private boolean useIntentIndex = false;
  /**
   * Wallpaper actions are offered only when DeviceCapabilities reports the device as not
   * restricted, and this flag also removes the wallpaper menu entries.
   */
  private boolean canSetWallpaper = !DeviceCapabilities.isRestricted();
  private boolean canShare = true;
  private boolean captionsEnabled = true;
  /**
   * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
   * exists.
   */
  private final BroadcastReceiver wallpaperReceiver = new Photogallery_1588249111_c728bd77db.WallpaperSetReceiver();
  /**
   * Set just before a direct WallpaperManager write and cleared on failure, so
   * WallpaperSetReceiver shows its success toast only for wallpapers this screen set.
   */
  private boolean wallpaperSetPending = false;
  /**
   * Starts from captionsEnabled; onCreate replaces it with the saved "CaptionState" value after
   * recreation.
   */
  private boolean captionsVisible = this.captionsEnabled;
  private ImageCache imageCache = null;
  /**
   * Holds the request code that the rationale dialog passes on; ensureStoragePermission always
   * sets it to 2, the code onRequestPermissionsResult checks.
   */
  private int permissionRequestCode;
  
  // Copies the photo asset into the public pictures folder and returns the saved file's URI
  private Uri saveImageFile(int position, boolean asWallpaper)
  {
    // An empty string from getPhotoAssetPath marks a missing photo, and the method then returns
    // null.
    String assetPath = getPhotoAssetPath(position);
    File savedFile = null;
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String fileName = assetUri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        // For wallpaper the base name becomes "wallpaper" and the asset's extension is kept, so
        // "cat.png" is saved as wallpaper.png, or as wallpaper1.png when that name is taken.
        if (asWallpaper)
        {
          if ((fileName != null) && (!"".equals(fileName)))
          {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else
          {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((fileName == null) || ("".equals(fileName)))
        {
          fileName = "image";
          extension = ".jpg";
        }
        File directory;
        // getExternalStoragePublicDirectory exists from API 8 on; older devices get the same
        // Pictures subfolder built from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Draw Anime Pro");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Draw Anime Pro");
        }
        if (!directory.exists()) {
          directory.mkdirs();
        }
        String path = directory.getAbsolutePath();
        if (path != null) {
          path = uniqueFileUri(path, fileName, extension);
        }
        Uri fileUri;
        if (path != null)
        {
          fileUri = Uri.parse(path);
          if (fileUri != null) {
            savedFile = new File(fileUri.getPath());
          }
        }
        else
        {
          fileUri = null;
        }
        if (savedFile != null) {
          try
          {
            // openFd needs the asset stored uncompressed in the package; otherwise it throws an
            // IOException, which is caught below.
            copyAssetToFile(getResources().getAssets().openFd(assetPath), savedFile);
            // The media scanner broadcast lets gallery apps index the new picture.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
          }
          catch (IOException e)
          {
            e.printStackTrace();
            // A partial copy is removed, so findOrInsertMediaUri finds no file to offer.
            savedFile.delete();
          }
        }
        // fileUri is returned after the copy attempt, whichever way that attempt ended.
        return fileUri;
      }
    }
    return null;
  }
  
  /**
   * Returns a MediaStore content URI for the file. An existing row whose DATA column equals the
   * absolute path is reused; otherwise a new row is inserted if the file is on disk; when neither
   * holds the result is null.
   */
  private static Uri findOrInsertMediaUri(Context context, File file)
  {
    String path = file.getAbsolutePath();
    // try-with-resources closes the cursor on every return path.
    try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { path }, null))
    {
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        // The row id is appended to the images collection URI, so id 42 gives a URI ending in /42.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
      }
      if (file.exists())
      {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      return null;
    }
  }
  
  // Appends a counter to the base name until no file of that name exists in the directory
  private static String uniqueFileUri(String directory, String baseName, String extension)
  {
    // Example: with "wallpaper" and ".jpg", an existing wallpaper.jpg and wallpaper1.jpg lead to
    // wallpaper2.jpg.
    String fileName = baseName + extension;
    File file = new File(directory, fileName);
    int i = 0;
    while (file.exists())
    {
      i += 1;
      fileName = baseName + i + extension;
      file = new File(directory, fileName);
    }
    // The directory is neither checked nor created here; saveImageFile creates it before calling.
    return "file://" + directory + File.separator + fileName;
  }
  
  /**
   * Gate for every wallpaper action. It either asks for storage write access or, if that is
   * already granted, continues straight to setWallpaper for the page now shown.
   */
  private void ensureStoragePermission()
  {
    this.permissionRequestCode = 2;
    // With the permission granted, the wallpaper is set at once, without any prompt.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      // The rationale dialog appears when the system reports an earlier denial; its OK button then
      // repeats the request.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            // Only the positive button goes on to request the permission. The same listener
            // also receives the negative button, which does nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Photogallery_1588249111_c728bd77db.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Photogallery_1588249111_c728bd77db.this.permissionRequestCode);
            }
          }
        });
        return;
      }
      // Without a rationale the request goes out directly, and the answer arrives in
      // onRequestPermissionsResult under code 2.
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
      return;
    }
    setWallpaper(this.viewPager.getCurrentItem());
  }
  
  /**
   * Pushes a caption state to the fragment at a position; out-of-range positions, such as position
   * + 1 on the last page, are ignored.
   */
  private void refreshFragment(int position, boolean captionVisible, boolean animate)
  {
    if ((position >= 0) && (position < this.pagerAdapter.getCount()))
    {
      // instantiateItem returns the fragment the pager already holds or creates one, and it also
      // refreshes fragmentCache for that position.
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
      if (fragment != null) {
        fragment.setCaptionVisible(captionVisible, animate);
      }
    }
  }
  
  /**
   * Streams an asset into a file in 8192-byte blocks; read errors and close errors are logged and
   * rethrown to the caller.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File file)
    throws IOException
  {
    InputStream input = null;
    OutputStream output = null;
    try
    {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));
      while (true)
      {
        int read = input.read(buffer);
        if (read == -1) {
          break;
        }
        output.write(buffer, 0, read);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      // Both streams are closed here whether the copy succeeded or threw.
      try
      {
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  /**
   * One listener serves both buttons, so it must tell them apart by its which argument.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
  {
    new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }
  
  // Copies the photo into the app's files folder and builds a send intent through the file provider
  private Intent createShareIntent(int position)
  {
    // Returns null when sharing is off, when the photo is missing, or when any step of the copy or
    // URI lookup throws.
    if (this.canShare)
    {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      String assetPath = getPhotoAssetPath(position);
      if (assetPath != "")
      {
        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        // The file is named from the current time plus the asset's extension, e.g. 1234567.png, so
        // repeated shares do not overwrite each other.
        String fileName = System.currentTimeMillis() + extension;
        File file = new File(getFilesDir(), fileName);
        try
        {
          byte[] buffer = new byte[1024];
          // Both streams close on leaving this block, before the file is handed to the provider.
          try (InputStream input = getAssets().open(assetPath);
               FileOutputStream output = new FileOutputStream(file))
          {
            while (true)
            {
              // Copies in 1024-byte blocks until read reports no more data.
              int read = input.read(buffer, 0, 1024);
              if (read <= 0) {
                break;
              }
              output.write(buffer, 0, read);
            }
          }
          // The file is exposed through a content URI whose authority is the package name plus
          // ".provider". The read grant lets the receiving app open it.
          Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          return intent;
        }
        catch (Exception e)
        {
          return null;
        }
      }
    }
    return null;
  }
  
  /**
   * Wraps the share intent in a chooser titled with share_using; a null from createShareIntent
   * passes through as null, and callers then skip startActivity.
   */
  private Intent createShareChooser(int position)
  {
    if (this.canShare)
    {
      Intent intent = createShareIntent(position);
      if (intent != null) {
        return Intent.createChooser(intent, getString(R.string.share_using));
      }
    }
    return null;
  }
  
  /**
   * Maps a pager position to an asset path under the gallery folder. The same array drives
   * getCount, so positions line up with pages.
   */
  private String getPhotoAssetPath(int position)
  {
    String[] files = getResources().getStringArray(R.array.Photogallery_1588249111_c728bd77db_photo_files);
    if ((position >= 0) && (position < files.length) && (!"".equals(files[position]))) {
      return "Photogallery_1588249111_c728bd77db/gallery_1/" + files[position];
    }
    // Out-of-range positions and empty entries give an empty string, which callers test before
    // using the path.
    return "";
  }
  
  /**
   * Picks the wallpaper route. Below API 9, when WallpaperHelper reports no chooser, the asset is
   * streamed straight into WallpaperManager; every other case goes through setImageAsWallpaper.
   */
  private void setWallpaper(int position)
  {
    if (this.canSetWallpaper)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.usesChooser()))
      {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
          try
          {
            // Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that the write
            // triggers finds the flag and shows the success toast.
            this.wallpaperSetPending = true;
            try (InputStream input = getResources().getAssets().open(assetPath)) {
              WallpaperManager.getInstance(this).setStream(input);
            }
            getActivityTitleForAnalytics();
            return;
          }
          catch (IOException e)
          {
            // Cleared so that a later wallpaper change from elsewhere shows no success toast.
            this.wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }
      setImageAsWallpaper(position);
    }
  }
  
  /**
   * Saves the photo to public storage, gets a media-store URI for it and lets the user pick an app
   * to apply it, for example as wallpaper.
   */
  private void setImageAsWallpaper(int position)
  {
    if (this.canSetWallpaper)
    {
      String assetPath = getPhotoAssetPath(position);
      if (assetPath != "")
      {
        // canSetWallpaper is true inside this block, so the copy is saved under the "wallpaper"
        // name.
        Uri savedUri = saveImageFile(position, this.canSetWallpaper);
        Uri mediaUri = findOrInsertMediaUri(this, new File(savedUri.getPath()));
        if (mediaUri != null)
        {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(mediaUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // The chosen app is granted read and write access to the URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try
          {
            startActivity(chooser);
            return;
          }
          catch (ActivityNotFoundException e)
          {
            // If no app handles ATTACH_DATA, WallpaperHelper's fallback is used when the
            // platform has one. Otherwise the asset is set directly through WallpaperManager.
            if (WallpaperHelper.hasFallback())
            {
              WallpaperHelper.handleFallback(this);
              return;
            }
            try
            {
              if (assetPath != "") {
                try
                {
                  this.wallpaperSetPending = true;
                  try (InputStream input = getResources().getAssets().open(assetPath)) {
                    WallpaperManager.getInstance(this).setStream(input);
                  }
                  getActivityTitleForAnalytics();
                  return;
                }
                catch (IOException ioException)
                {
                  this.wallpaperSetPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
                }
              }
              return;
            }
            catch (NullPointerException nullPointerException)
            {
              return;
            }
          }
        }
      }
    }
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
  
  @Override
  public final void onPageScrolled(int position, float offset, int offsetPixels)
  {
    // During a swipe both the current page and the one coming in after it are visible, so both get
    // the current caption state.
    refreshFragment(position, this.captionsVisible, false);
    refreshFragment(position + 1, this.captionsVisible, false);
  }
  
  @Override
  public final void onPageSelected(int position)
  {
    // The pager's trackedPage field is reset to null each time a new page is selected.
    this.viewPager.trackedPage = null;
    refreshFragment(position, this.captionsVisible, false);
  }
  
  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Photogallery_1588249111_c728bd77db_activity_title);
  }
  
  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }
  
  @Override
  protected int getDetailOverridesResId()
  {
    int resId = super.getDetailOverridesResId();
    // Unpinned detail styles are swapped for their pinned counterparts; any other style id is
    // returned unchanged.
    if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
      resId = R.style.DetailOverrides_PinnedNoImage;
    }
    return resId;
  }
  
  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }
  
  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected boolean isDetailActivity()
  {
    return true;
  }
  
  @Override
  protected boolean isParentReachable()
  {
    return parentReachability.hasStyle(this, "material");
  }
  
  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    // Items are told apart by group id, since each is added with item id 0: group 1 is wallpaper
    // and group 3 is share.
    int currentItem = this.viewPager.getCurrentItem();
    if (currentItem == -1) {
      return super.onContextItemSelected(item);
    }
    switch (item.getGroupId())
    {
    case 1: 
      if (this.canSetWallpaper) {
        // Wallpaper goes through the permission check, which ends in setWallpaper for the current
        // page.
        ensureStoragePermission();
      }
      return true;
    case 2: 
      return true;
    case 3: 
      if (this.canShare)
      {
        Intent intent = createShareChooser(currentItem);
        if (intent != null) {
          startActivity(intent);
        }
      }
      return true;
    default: 
      return super.onContextItemSelected(item);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1588249111_c728bd77db_activity_title);
    // A saved "CaptionState" wins over the default, and a missing key reads as true.
    this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
    this.imageCache = ImageCache.getInstance(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(this.wallpaperReceiver, filter);
    // getItem reads captionsVisible when it builds each page, so that value is set before the
    // adapter is attached below.
    this.pagerAdapter = new Photogallery_1588249111_c728bd77db.PhotoPagerAdapter(getSupportFragmentManager());
    this.viewPager = findViewById(R.id.pager);
    // The 16 dp gap between pages becomes 32 px on a screen with density 2.0.
    this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    // When enabled, an "index_position" extra opens the pager at that page without animation; -1
    // or a missing extra leaves it on the first page.
    if (this.useIntentIndex)
    {
      Bundle extras = getIntent().getExtras();
      int index = -1;
      if (extras != null) {
        index = extras.getInt("index_position", -1);
      }
      if (index != -1) {
        this.viewPager.setCurrentItem(index, false);
      }
    }
    // The same banner load runs again from onDelayedAdLoad.
    AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), com.sytelin.developer.app14.ads.AdConfig.CONTENT);
  }
  
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.canSetWallpaper) {
      // Group ids 1 and 3 must match the cases in onContextItemSelected.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.canShare) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Items for disabled features are removed from the inflated menu; share is added in code, and
    // only when sharing is on.
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      if (!this.captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!this.canSetWallpaper) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (this.canShare)
    {
      // onOptionsItemSelected matches this R.id.share id to start the share chooser.
      MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (item != null)
      {
        // Share stays in the toolbar instead of the overflow menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (item != null)
        {
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          item.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), com.sytelin.developer.app14.ads.AdConfig.CONTENT);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate.
    unregisterReceiver(this.wallpaperReceiver);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    // Every item other than captions is handled in the switch; the captions toggle falls through
    // to the code below.
    if (itemId != R.id.captions)
    {
      switch (itemId)
      {
      case R.id.set_as_wallpaper: 
        ensureStoragePermission();
        return true;
      case R.id.share: 
        Intent intent = createShareChooser(this.viewPager.getCurrentItem());
        if (intent != null) {
          startActivity(intent);
        }
        return true;
      default: 
        return super.onOptionsItemSelected(item);
      }
    }
    // Flips the flag; the visible page animates the change, while other cached pages switch at
    // once.
    this.captionsVisible ^= true;
    int currentItem = this.viewPager.getCurrentItem();
    refreshFragment(currentItem, this.captionsVisible, true);
    // Fragments missing from the cache, or whose weak reference is cleared, pick up the new state
    // when getItem next creates them.
    for (int i = 0; i < this.pagerAdapter.getCount(); i++)
    {
      Fragment fragment = null;
      WeakReference<Fragment> reference = this.pagerAdapter.fragmentCache.get(i);
      if (reference != null) {
        fragment = reference.get();
      }
      PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
      if ((i != currentItem) && (photoFragment != null)) {
        photoFragment.setCaptionVisible(this.captionsVisible, false);
      }
    }
    return true;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only code 2, used by ensureStoragePermission, belongs to this screen; other codes go to the
    // superclass.
    if (requestCode != 2)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // Only a grant of the first permission continues to setWallpaper. A denial does
    // nothing.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      setWallpaper(this.viewPager.getCurrentItem());
    }
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    if (savedInstanceState != null) {
      // Same key and default as in onCreate and onSaveInstanceState.
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Saved under the key that onCreate and onRestoreInstanceState read back.
      outState.putBoolean("CaptionState", this.captionsVisible);
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_main);
  }
  
  /**
   * Reacts to every wallpaper change but shows its toast only while wallpaperSetPending is set,
   * then clears the flag, so one request gives one toast.
   */
  final class WallpaperSetReceiver
    extends BroadcastReceiver
  {
    private WallpaperSetReceiver() {}
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (Photogallery_1588249111_c728bd77db.this.wallpaperSetPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Photogallery_1588249111_c728bd77db.this.wallpaperSetPending = false;
      }
    }
  }
  
  public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter
  {
    /**
     * Maps pager positions to weak references, so the cache does not keep fragments alive after
     * the pager drops them; onOptionsItemSelected walks it to update captions.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();
    
    public PhotoPagerAdapter(FragmentManager fragmentManager)
    {
      super(fragmentManager);
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      // The reference is cleared but the map entry stays, so later lookups get a reference whose
      // target is null.
      WeakReference<Fragment> reference = this.fragmentCache.get(position);
      if (reference != null) {
        reference.clear();
      }
    }
    
    @Override
    public final int getCount()
    {
      // Reads the resource array on each call, so the page count always equals the number of photo
      // entries.
      return Photogallery_1588249111_c728bd77db.this.getResources().getStringArray(R.array.Photogallery_1588249111_c728bd77db_photo_files).length;
    }
    
    @Override
    public final Fragment getItem(int position)
    {
      Resources resources = Photogallery_1588249111_c728bd77db.this.getResources();
      if (resources != null)
      {
        String[] files = resources.getStringArray(R.array.Photogallery_1588249111_c728bd77db_photo_files);
        String[] titles = resources.getStringArray(R.array.Photogallery_1588249111_c728bd77db_photo_titles);
        String[] captions = resources.getStringArray(R.array.Photogallery_1588249111_c728bd77db_photo_captions);
        // All three arrays are read at the same index, so titles and captions need at least as
        // many entries as files.
        if ((files != null) && (titles != null) && (captions != null)) {
          return PhotoViewerFragment.newInstance("Photogallery_1588249111_c728bd77db/gallery_1/" + files[position], titles[position], captions[position], Photogallery_1588249111_c728bd77db.this.captionsVisible, Photogallery_1588249111_c728bd77db.this.imageCache);
        }
      }
      return null;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object item = super.instantiateItem(container, position);
      if (item != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        // Any older reference for this position is cleared before the new one replaces it.
        WeakReference<Fragment> reference = this.fragmentCache.get(position);
        if (reference != null) {
          reference.clear();
        }
        this.fragmentCache.put(position, new WeakReference<>(fragment));
      }
      return item;
    }
  }
}
