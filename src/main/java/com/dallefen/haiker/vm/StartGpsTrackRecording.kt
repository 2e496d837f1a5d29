/*
 * Restarts GPS track recording, then handles the last known location.
 */
package com.dallefen.haiker.vm

internal fun MapVM.startGpsTrackRecordingBlock() {
    gpsTrackCreator.restartRecording()
    pendingTrackId.value = ConversionManager.ON
    gpsData.fetchLastLocation { MapVmHandler(this, 1)(it) }
}
