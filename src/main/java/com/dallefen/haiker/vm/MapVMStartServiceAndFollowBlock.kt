package com.dallefen.haiker.vm

import android.content.Context
import android.os.Build
import com.dallefen.haiker.util.LocationUpdateService
import compat.ServiceStarter

internal suspend fun MapVM.startServiceAndFollowBlock(context: Context) {
    creatorState.postValue(GpsCreateState)
    val intent = LocationUpdateService.intentFactory(
        context
    )
    // From Android O, startForegroundService is used, which requires the service to call
    // startForeground promptly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ServiceStarter.startForegroundService(context, intent)
    } else {
        context.startService(intent)
    }
    toggleGpsFollowing(context, isOn = true, hasFocus = true)
    gpsData.subscribe(callback = FollowLocationCallback(this, 1))
}
