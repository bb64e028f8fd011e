/*
 * A ViewPager with only the two usual constructors, so layouts and code can create it under its
 * own name.
 */
package com.sytelin.developer.app14;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the photo viewers' pages. */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
