// Stand-in for the Android support library's FragmentManager (short name n): wraps the
// framework android.app.FragmentManager for the pager adapter s.
package android.support.v4.app;

import android.app.FragmentManager;

@SuppressWarnings("deprecation")
public class n {
    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }
}
