// Stand-in for the Android support library's WakefulBroadcastReceiver (short name d): the base
// of FirebaseDataReceiver, a plain BroadcastReceiver whose onReceive the subclass supplies.
package android.support.v4.a;

import android.content.BroadcastReceiver;

public abstract class d extends BroadcastReceiver {
}
