/*
 * Switches creation to GPS mode, starts the location update service, turns on low-power GPS
 * following and registers a GPS data callback under TAG.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.content.Intent
import android.os.Build
import com.dallefen.haiker.util.LocationUpdateService
import androidx.core.content.ContextCompat

internal fun MapVM.startServiceAndFollowBlock(context: Context) {
    creatorState.postValue(GpsCreateState.INSTANCE)
    val intent = Intent(context, LocationUpdateService::class.java)
    // From API 26 on, a background start must be a foreground service start.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ContextCompat.startForegroundService(context, intent)
    } else {
        context.startService(intent)
    }
    toggleGpsFollowing(context, enabled = true, lowPower = true)
    gpsData.addCallback(TAG) { MapVmHandler(this, 3)(it) }
}
