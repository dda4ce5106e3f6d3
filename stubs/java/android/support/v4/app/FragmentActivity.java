// Stand-in for the Android support library's FragmentActivity. It is only here because
// Glide 3.7.0's Glide.with(...) overloads name this class (and check it with instanceof);
// the app's activities extend AppCompatActivity, a plain framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
