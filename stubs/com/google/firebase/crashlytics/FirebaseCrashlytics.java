// Stand-in for Firebase Crashlytics (not served, and it needs a Firebase project and build id): log lines and exceptions go to Logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void log(String message) { Log.d("FirebaseCrashlytics", message); }

    public void recordException(Throwable throwable) { Log.w("FirebaseCrashlytics", "non-fatal", throwable); }
}
