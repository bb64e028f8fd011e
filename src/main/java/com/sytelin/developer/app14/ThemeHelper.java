package com.sytelin.developer.app14;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ThemeHelper {

    /** The theme resource that the activity runs with: its own, else the application's; 0 if none. */
    public static int getThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
