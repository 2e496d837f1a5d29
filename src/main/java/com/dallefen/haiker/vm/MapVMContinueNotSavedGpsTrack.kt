package com.dallefen.haiker.vm

import app.log.Logger2
import points.toPoints
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.ArrayList

suspend fun MapVM.continueNotSavedGpsTrack() {
    creatorState.value = GpsCreateState
    pendingTrackId.value = ConversionManager.NO_POINT_ID
    followGpsState.value = FollowEnabled(true)
    gpsTrackPoints.value = gpsInfoManager.createGpsInfo(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN)
    val creator = gpsTrackCreator
    val cacheWriter = creator.cacheWriter
    val file = cacheWriter.file
    // Read back the points cached in the file; null when the file can't be read
    val lines = try {
        ArrayList<TrackPointString>().apply {
            // Each cached line becomes one track point.
            file.forEachLine { line ->
                add(TrackPointString(line))
            }
        }
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        null
    }
    if (lines != null) {
        // FileOutputStream without append truncates the cache file, so the file must be fully read
        // before this line.
        cacheWriter.writer = OutputStreamWriter(FileOutputStream(file))
        creator.trackLiveData.value = GpsTrackCreateData(2,
            lines.toPoints())
    } else {
        // An unreadable cache starts a fresh recording rather than resuming.
        creator.restartRecording()
    }
    gpsData.isRecording = true
}
