/*
 * Runs a foreground service that keeps an ongoing notification showing the latest tracked
 * position. At construction it registers a callback with the injected LocationTracker under the
 * key "LocationUpdateService". Each location update rebuilds the text using ConversionManager's
 * coordinate and elevation formatting and reposts the notification under the same id passed to
 * startForeground, so it replaces the foreground notification instead of adding a second one.
 * onStartCommand either stops the service when the "stop" extra is true or promotes it to the
 * foreground when both location permissions are granted. Stopping, unbinding, task removal and
 * destruction all go through stopTracking.
 */
package com.dallefen.haiker.util

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dallefen.haiker.R
import org.koin.android.ext.android.inject

class LocationUpdateService: Service() {
    private val locationTracker by inject<LocationTracker>()
    private val geoFormatter by inject<ConversionManager>()

    init {
        // Refresh the foreground notification with each location update
        locationTracker.addCallback("LocationUpdateService") { location ->
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(12345678, buildNotification(location as Location))
        }
    }

    companion object {
        private const val TAG = "LocationUpdateService"
        val primaryLambda: (Location) -> Unit = { }
        val secondaryLambda: (Location) -> Unit = { }
    }


    /**
     * Binding returns no binder, so clients cannot call into the service by binding to it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Called with a null location for the initial foreground notification, which shows the default
     * message, and from the tracker callback with a real fix.
     */
    fun buildNotification(location: Location?): Notification {

        // Create the necessary channel to manage the incoming notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel that already exists does not add a duplicate, so running this
            // on every update leaves a single "gps_service" channel.
            val notificationChannel = createLowImportanceNotificationChannel("gps_service", getString(R.string.gps_service), "App uses the user's location to indicate progress to a certain distance.")
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(notificationChannel)
        }

        val text = if (location != null) {
            getString(
                R.string.gps_service_message,
                geoFormatter.formatCoordinates(location.latitude, location.longitude).print(false),
                geoFormatter.formatElevation(location.altitude)
            )
        } else {
            getString(R.string.gps_service_default_message)
        }

        // setOnlyAlertOnce stops the frequent reposts from alerting again, and setOngoing keeps
        // the user from swiping the notification away.
        val notifBuilder = NotificationCompat.Builder(this, "gps_service")
            .setOnlyAlertOnce(true)
            .setContentTitle(getString(R.string.gps_service))
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_track)
            .setOngoing(true)
            .setWhen(System.currentTimeMillis())

        return notifBuilder.build()
    }

    fun stopTracking() {
        locationTracker.removeCallback("LocationUpdateService")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification when the service leaves foreground mode.
            stopForeground(true) // Ensure it's removed from foreground mode
        }
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTracking()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when {
            // A start intent carrying stop=true ends the service and tells the system not to
            // restart it.
            intent?.getBooleanExtra("stop", false) == true -> {
                Log.i(TAG,"Service stopping")
                stopTracking()
                return START_NOT_STICKY
            }

        }
        Log.i(TAG,"Service started")

        // Run as foreground service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Check for permissions before starting foreground service
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                // No location is known yet, so the notification shows the default message until
                // the tracker callback replaces it.
                val notification = buildNotification(null)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Use startForeground with foregroundServiceType for Android 14 and above
                    startForeground(12345678, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
                } else {
                    startForeground(12345678, notification)
                }
            } else {
                // Without both fine and coarse location permission, the service stops instead of
                // entering the foreground.
                Log.w("LocationUpdateService", "Location permission not granted, stopping service")
                stopSelf()
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. A restart
        // arrives with a null intent, which skips the stop branch.
        return START_STICKY
    }
    override fun onTaskRemoved(rootIntent: Intent) {
        Log.d("LocationUpdateService", "onTaskRemoved ")
        // Only this path also calls locationTracker.stopUpdates. The other stop paths just leave
        // foreground mode and stop the service.
        locationTracker.stopUpdates()
        // Clean up resources when the user swipes the app from recent apps
       stopTracking()
    }
    override fun onUnbind(intent: Intent): Boolean {
        Log.i(TAG,"Last client unbound from service")
        // Stop tracking when no one is listening
        stopTracking()
        // Returning true asks the system to call onRebind when a client binds again.
        return true // Allow onRebind to potentially be called later (if needed)
    }

    private fun createLowImportanceNotificationChannel(id: String, name: String, description: String) =
        NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW).also { it.description = description }
}
