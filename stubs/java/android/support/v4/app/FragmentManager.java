// Stand-in for the Android support library's FragmentManager: wraps the framework
// android.app.FragmentManager for FragmentPagerAdapter.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
