/*
 * Activity lifecycle callbacks that make each created activity keep its content inside the system
 * bars; every other lifecycle event is ignored.
 */
package com.dallefen.haiker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.view.WindowCompat

/** Keeps every activity's content inside the system bars (no edge-to-edge drawing). */
class EdgeToEdgeOptOutCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Passing true lets the window's root views fit the status and navigation bars instead of
     * drawing behind them.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
