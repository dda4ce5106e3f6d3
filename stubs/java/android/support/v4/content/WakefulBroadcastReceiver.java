// Stand-in for the Android support library's WakefulBroadcastReceiver: the base of
// FirebaseDataReceiver, a plain BroadcastReceiver whose onReceive the subclass supplies.
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
