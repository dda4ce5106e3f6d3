// Stand-in for the Android support library's Fragment under its short name i, which
// EntertainmentFragment and IndiaFragment2 extend: a Fragment whose onCreateView hands on to
// a(...), the short name those subclasses override.
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public class i extends Fragment {

    /** Short name of onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }
}
