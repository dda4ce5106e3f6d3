// Stand-in for the Android support library's Fragment: a framework android.app.Fragment whose
// k() is the short name of getActivity().
package android.support.v4.app;

import android.app.Activity;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {

    public final Activity k() {
        return getActivity();
    }
}
