// Stand-in for the Android support library's AppCompatActivity (short name e): a plain
// framework Activity (so Glide.with(activity) takes its framework-fragment path); a(Toolbar)
// makes the toolbar the action bar and f() gives the fragment manager n.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.n;
import android.support.v7.widget.Toolbar;

@SuppressWarnings("deprecation")
public class e extends Activity {
    private n fragmentManager;

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The fragment manager. */
    public n f() {
        if (fragmentManager == null) {
            fragmentManager = new n(getFragmentManager());
        }
        return fragmentManager;
    }
}
