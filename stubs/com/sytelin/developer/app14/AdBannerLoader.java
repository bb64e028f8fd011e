// Stand-in for the banner-ad service, which is not rebuilt: no ad is loaded, and the ad layout
// is left empty and hidden.
package com.sytelin.developer.app14;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.sytelin.developer.app14.ads.AdConfig;

public class AdBannerLoader {

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig config) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
