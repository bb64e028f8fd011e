// Stand-in for the support library's FragmentManager: wraps the framework FragmentManager that
// FragmentStatePagerAdapter adds its pages to.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
