/*
 * Application that prepares the process before any screen runs. It enlarges the cursor window
 * size, starts Koin dependency injection, applies the saved theme, registers
 * EdgeToEdgeOptOutCallbacks for every activity and a download-complete receiver, and starts the
 * security monitor ten seconds later. The injected fields are lazy, so they can only be read after
 * startKoin has run in onCreate. onTrimMemory and onTerminate empty the icon caches, and
 * onTerminate also stops the monitor, cancels its pending start and unregisters the receiver.
 */
package com.dallefen.haiker

import android.app.Application
import android.app.DownloadManager
import android.content.ComponentCallbacks2
import android.content.IntentFilter
import android.database.CursorWindow
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import broadcast.DownloadCompleteReceiver
import app.di.IconCache
import app.di.MarkerIconCache
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.di.AppModules
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.AppTheme
import com.dallefen.haiker.util.SecurityBreach
import com.dallefen.haiker.util.SecurityMonitor
import androidx.core.content.ContextCompat
import app.ui.lambda.CoroutineLambda1
import app.log.Logger2
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import app.restore.NightModeController

class App : Application() {

    /**
     * Resolved by Koin on first access, which has to come after startKoin in onCreate.
     */
    private val securityMonitor: SecurityMonitor by inject()
    val analyticsLazy = inject<AnalyticsTracker>()
    private val preferences: Preferences by inject()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted with a delay, so the monitor starts about ten seconds after onCreate rather than
     * during startup.
     */
    private val delayedTask = Runnable {
        @Suppress("UNCHECKED_CAST")
        securityMonitor.check(CoroutineLambda1(this, 6) as (SecurityBreach) -> Unit)
    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= 28) {
            try {
                // Writes CursorWindow's private static size field by reflection (null target
                // because the field is static) to 100 * 1024 * 1024 = 104,857,600 bytes; any
                // failure is logged and the default size remains.
                val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
                field.setAccessible(true)
                field.set(null, 100 * 1024 * 1024) // 100 MB
            } catch (e: Exception) {
                Logger2.printThrowable(e)
            }
        }

        startKoin {
            androidContext(this@App)
            modules(AppModules.module)
        }

        // The first read of preferences, so it must follow startKoin; each saved theme maps to one
        // AppCompat night mode.
        when (preferences.getAppTheme()) {
            AppTheme.LIGHT -> NightModeController.setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            AppTheme.DARK -> NightModeController.setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            AppTheme.AUTO -> NightModeController.setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        registerActivityLifecycleCallbacks(EdgeToEdgeOptOutCallbacks())
        // 1000 * 10 ms = 10 s; onTerminate removes the task if it has not run yet.
        handler.postDelayed(delayedTask, 1000 * 10)

        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onTerminate() {
        securityMonitor.stop()
        handler.removeCallbacks(delayedTask)
        super.onTerminate()
        unregisterReceiver(receiver)
        val cache = iconCache.iconCache
        // Locks on the cache object while evicting, the same way onTrimMemory does.
        synchronized(cache) {
            cache.evictAll()
        }
        markerIconCache.clearCache()
        // Koin started in onCreate ends with the App, so a next App in the same process (tests)
        // can start it again.
        stopKoin()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val icons = iconCache
        // RUNNING_LOW and every higher level, such as running critical, UI hidden and background,
        // empties both icon caches; milder levels keep them.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            val cache = icons.iconCache
            synchronized(cache) {
                cache.evictAll()
            }
        }
        val markerIcons = markerIconCache
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            markerIcons.clearCache()
        }
    }

    companion object {
        /**
         * Assigned in the init block below when the system constructs the Application, which
         * happens before onCreate.
         */
        lateinit var instance: App
            private set
    }

    init {
        instance = this
    }

    /**
     * Lazy handles to the shared cache objects, used by the trim and terminate paths.
     */
    private val markerIconCache by lazy {
        MarkerIconCache
    }
    private val iconCache by lazy {
        IconCache
    }

    /**
     * Created with the App, registered in onCreate and unregistered in onTerminate through this
     * same reference.
     */
    private val receiver = DownloadCompleteReceiver(2)
}
