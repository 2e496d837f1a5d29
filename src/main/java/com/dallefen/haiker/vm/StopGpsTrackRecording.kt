/*
 * Stops GPS track recording: clears the in-progress track, closes the cache writer and deletes its
 * file, resets the buttons and creator state, then stops following and the location service.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.content.Intent
import com.dallefen.haiker.util.LocationUpdateService
import java.io.File
import app.log.Logger2

internal fun MapVM.stopGpsTrackRecordingBlock(context: Context) {
    gpsTrackCreator.apply {
        trackLiveData.value?.let {
            it.polyline?.remove()
            it.polyline = null
            it.points.clear()
        }
        trackLiveData.value = null
        cacheWriter.apply {
            writer?.let {
                it.close()
            }
            // Drop the cached recording file
            try {
                // this.context is the cache writer's context, not the method's parameter.
                File(this.context.cacheDir, "recording.txt").delete()
            } catch (e: Exception) {
                Logger2.printThrowable(e)
            }
        }
    }
    pendingTrackId.value = ButtonsHidden.INSTANCE
    creatorState.value = OverviewState.INSTANCE

    // Turns off GPS following before the location service gets its stop intent.
    toggleGpsFollowing(context, false, false)
    context.startService(
        Intent(context, LocationUpdateService::class.java).putExtra("stop", true),
    )
}
