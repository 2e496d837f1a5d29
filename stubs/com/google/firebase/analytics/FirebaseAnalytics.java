// Stand-in for Firebase Analytics (not served, and it needs a Firebase project): events and user properties go to Logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    public void logEvent(String name, Bundle params) { Log.i("FirebaseAnalytics", "event " + name + " " + params); }

    public void setUserProperty(String name, String value) { Log.i("FirebaseAnalytics", "user property " + name + "=" + value); }
}
