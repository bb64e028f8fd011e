// Stand-in for PhotoView's matrix change listener: onMatrixChanged is called on each change of the
// photo's zoom or position, with the rectangle that the photo now fills.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
