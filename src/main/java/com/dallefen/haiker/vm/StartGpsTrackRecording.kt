package com.dallefen.haiker.vm

private suspend fun MapVM.startGpsTrackRecording() {
    gpsTrackCreator.restartRecording()
    pendingTrackId.value = MapResult
    // Location is requested only after the recorder restarts and pending state is set.
    gpsData.getCurrentLocation(FollowLocationCallback(this, 1))
}
