/*
 * Shows or hides the panel either at once or by sliding it down by its own height, and it becomes
 * GONE once hidden.
 */
package com.sytelin.developer.app14;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The caption panel of a photo page, which slides in and out of the bottom edge. */
public class SlidingPanel extends LinearLayout {

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelVisible(boolean visible, boolean animate) {
        // Cancelling first stops an unfinished hide from ending and setting GONE after a later
        // show.
        animate().cancel();
        if (!animate) {
            setTranslationY(visible ? 0 : getHeight());
            setVisibility(visible ? VISIBLE : GONE);
            return;
        }
        if (visible && getVisibility() != VISIBLE) {
            // Starts one full height down so the slide rises into view.
            setTranslationY(getHeight());
            setVisibility(VISIBLE);
        }
        animate().translationY(visible ? 0 : getHeight()).withEndAction(visible ? null : new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
