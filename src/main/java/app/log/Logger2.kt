/*
 * Writes each message to the Android log at the matching level and, when ENABLED, also to
 * Crashlytics as a line of the form "tag - text"; throwables are printed to standard error and
 * recorded with Crashlytics as exceptions.
 */
package app.log

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object Logger2 {
    val ENABLED: Boolean = true
    /**
     * Holds one Crashlytics instance; printThrowable and logErrorWithTrace record through each
     * entry.
     */
    val loggers: List<FirebaseCrashlytics> = listOf(FirebaseCrashlytics.getInstance())

    fun debug(tag: String, text: String) {
        Log.d(tag, text)
        forwardToCrashlytics(tag, text)
    }

    fun info(tag: String, text: String) {
        Log.i(tag, text)
        forwardToCrashlytics(tag, text)
    }

    fun warn(tag: String, text: String) {
        Log.w(tag, text)
        forwardToCrashlytics(tag, text)
    }

    fun error(tag: String, text: String) {
        Log.e(tag, text)
        forwardToCrashlytics(tag, text)
    }

    fun forwardToCrashlytics(tag: String, text: String) {
        if (ENABLED) loggers.forEach {
            FirebaseCrashlytics.getInstance().run { log("$tag - $text") }
        }
    }

    fun printThrowable(th: Throwable) {
        th.printStackTrace()
        if (ENABLED) loggers.forEach {
            it.recordException(th)
        }
    }

    /**
     * An empty message skips the log line, but the trace is still printed and recorded.
     */
    fun logErrorWithTrace(s: String, thr: Throwable) {
        if (s.length > 0) {
            error("ERROR", s)
        }
        thr.printStackTrace()
        if (ENABLED) {
            for (logger in loggers) {
                logger.recordException(thr)
            }
        }
    }
}
