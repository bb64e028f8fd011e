package com.sytelin.developer.app14;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a drawable that ImageCache decoded for an ImageView. The view's tag names the path it
 * waits for; a view since rebound to another path keeps its image.
 */
public class ThumbnailLoadTarget {
    private final ImageView imageView;
    private final String path;

    public ThumbnailLoadTarget(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onDrawableLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
