package com.sytelin.developer.app14;

import android.net.Uri;

public class UriHelper {

    /** An app link names a screen of this app: andromo://ScreenClassName[/page]. */
    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /** http, https and file addresses load in the WebView. */
    public static boolean shouldLoadInWebView(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
    }

    /** A tel: URI with only the digits and the +, * and # of its number. */
    public static Uri cleanPhoneUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceAll("[^0-9+*#]", ""), null);
    }

    /** The URI as a person reads it, with its escapes decoded. */
    public static String getDisplayText(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A web address's text without its scheme and leading //, www. and trailing /. */
    public static String formatDisplayText(String text) {
        return text.replaceFirst("^([A-Za-z][A-Za-z0-9+.-]*:)?//", "").replaceFirst("^www\\.", "").replaceFirst("/$", "");
    }
}
