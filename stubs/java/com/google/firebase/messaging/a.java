// Stand-in for Firebase's FirebaseMessaging (short name a): one instance (a() / getInstance())
// holding the auto-init flag set with a(boolean) / setAutoInitEnabled(boolean).
package com.google.firebase.messaging;

public class a {
    private static final a INSTANCE = new a();
    private boolean autoInitEnabled = true;

    public static a getInstance() {
        return INSTANCE;
    }

    public static a a() {
        return getInstance();
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public void a(boolean enabled) {
        setAutoInitEnabled(enabled);
    }
}
