/*
 * Starts the given intent from the given activity, with nothing added.
 */
package com.sytelin.developer.app14;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigator {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
