// Stand-in for the Android support library's AppCompatActivity: a plain framework Activity (so
// Glide.with(activity) takes its framework-fragment path); setSupportActionBar(Toolbar) makes the
// toolbar the action bar and getSupportFragmentManager() gives the fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

@SuppressWarnings("deprecation")
public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    /** Makes the toolbar this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }
}
