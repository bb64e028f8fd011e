package com.sytelin.developer.app14;

import android.net.Uri;

public class UriRewriter {

    /**
     * The key names text that the code keeps hidden; nothing here decodes it, and the URI is
     * handed on as it is given.
     */
    public static Uri rewrite(Uri uri, int key) {
        return uri;
    }

    /** A scheme-less address gets http://; any other URI passes as it is. */
    public static Uri rewriteForBrowser(Uri uri) {
        if (uri.getScheme() == null) {
            return Uri.parse("http://" + uri);
        }
        return uri;
    }
}
