package com.sytelin.developer.app14;

import com.github.chrisbanes.photoview.PhotoView;

/** Receives a photo that ImageCache decoded for a viewer page's PhotoView. */
public class PhotoViewDrawableTarget extends ThumbnailLoadTarget {

    public PhotoViewDrawableTarget(PhotoView photoView, String path) {
        super(photoView, path);
    }
}
