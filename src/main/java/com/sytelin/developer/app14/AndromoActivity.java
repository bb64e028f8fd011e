package com.sytelin.developer.app14;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail overrides to a detail screen's theme, sets the
 * screen's layout, shows the action bar and, where the parent is reachable, Up to the first class
 * of getParentClassNamesArray().
 */
public abstract class AndromoActivity extends FragmentActivity {

    /** Tells whether the app runs with a given style, as its app_style setting names it. */
    public static class StyleHelper {
        public boolean hasStyle(Context context, String style) {
            return style.equals(context.getString(R.string.app_style));
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getParentClassNamesArray();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(getParentActivityClass() != null);
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** The parent screen that Up leads to, or null where there is none other than this one. */
    private Class<?> getParentActivityClass() {
        String[] classNames = getParentClassNamesArray();
        if (!isParentReachable() || classNames == null || classNames.length == 0
                || classNames[0].equals(getClass().getName())) {
            return null;
        }
        try {
            return Class.forName(classNames[0]);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = getParentActivityClass();
        if (item.getItemId() == android.R.id.home && parent != null) {
            Intent intent = new Intent(this, parent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
