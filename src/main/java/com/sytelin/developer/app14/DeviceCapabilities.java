package com.sytelin.developer.app14;

import android.os.Build;

public class DeviceCapabilities {

    /** True on a device whose maker locks the wallpaper; the wallpaper action is then off. */
    public static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
