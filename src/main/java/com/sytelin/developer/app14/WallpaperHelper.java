package com.sytelin.developer.app14;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

public class WallpaperHelper {

    /** The platform has the "set as" chooser (API 9 on). */
    public static boolean usesChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** The platform has its own wallpaper picker (API 19 on). */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Opens the platform's wallpaper picker, or tells that the wallpaper could not be set. */
    public static void handleFallback(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }
}
