package com.sytelin.developer.app14;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

    /** Opens the URL with ACTION_VIEW; ActivityNotFoundException reaches the caller. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** ACTION_SENDTO for an smsto: URI, ACTION_VIEW for sms:. */
    public static Intent createMessageIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens an app link andromo://ScreenClassName[/page]: starts that screen of this app, with the
     * page path as the NAVIGATION_PAGE extra. False when no such screen starts.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        if (uri.getHost() == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.sytelin.developer.app14." + uri.getHost());
        String page = uri.getPath();
        if (page != null && !page.equals("")) {
            intent.putExtra("com.sytelin.developer.app14.NAVIGATION_PAGE", page);
        }
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
