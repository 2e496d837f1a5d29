package app.log

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Where Logger2 reports exceptions: Crashlytics. */
object LogSink {
    fun recordException(th: Throwable) = FirebaseCrashlytics.getInstance().recordException(th)
}
