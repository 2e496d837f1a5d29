/*
 * Watches for a tracer or debugger by posting a check to the main looper. The check repeats once a
 * second until it finds one, then reports it to the stored listener. The monitoring flag and the
 * single Runnable are shared by start and stop, so only one polling chain runs at a time.
 */
package com.dallefen.haiker.util

import android.os.Debug
import android.os.Handler
import android.os.Looper
import java.io.BufferedReader
import java.io.FileReader

class AntiDebugManager {

    private val handler = Handler(Looper.getMainLooper())
    private var monitoring = false
    private var breachListener: ((SecurityBreach) -> Unit)? = null

    private fun isTracerAttached(): Boolean {
        try {
            // Reads the kernel status of this process. A "TracerPid:\t1234" line splits into two
            // parts, and 1234 is not zero, so the result is true. Any read or parse error counts
            // as not traced.
            BufferedReader(FileReader("/proc/self/status")).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    if (line!!.startsWith("TracerPid:")) {
                        val parts = line!!.split(":")
                        if (parts.size == 2) {
                            val tracerPid = parts[1].trim().toInt()
                            return tracerPid != 0
                        }
                    }
                }
            }
        } catch (_: Exception) {

        }
        return false
    }

    private fun isDebuggerConnected(): Boolean {
        return Debug.isDebuggerConnected()
    }

    private val periodicCheck: Runnable = object : Runnable {
        override fun run() {
            // Polling reposts itself only when no breach is found, so after a report it stops
            // while the monitoring flag stays true.
            if (!monitoring) return
            if (isTracerAttached()) {
                breachListener?.invoke(SecurityBreach.Tracing)
            } else if (isDebuggerConnected()) {
                breachListener?.invoke(SecurityBreach.Debugger)
            } else {
                // continue to check if no breach is found
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun startMonitoring(onBreachFound: (SecurityBreach) -> Unit) {
        breachListener = onBreachFound

        // The listener is replaced before this guard, so calling again while running swaps the
        // callback without starting a second loop.
        if (monitoring) return

        monitoring = true
        handler.post(periodicCheck)

        if (isDebuggerConnected()) {
            onBreachFound(SecurityBreach.Tracing)
        }
    }

    fun stopMonitoring() {
        monitoring = false
        // Clearing the flag also makes a run that was already dispatched return early.
        handler.removeCallbacks(periodicCheck)
    }
}
