// Stand-in for the support library's menu item helper under its shrunk name: b expands an item's
// collapsible action view (the refresh item's progress bar), a collapses it again.
package android.support.v4.view;

import android.view.MenuItem;

public class g {

    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }

    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }
}
