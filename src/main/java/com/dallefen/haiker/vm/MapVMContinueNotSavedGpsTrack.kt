package com.dallefen.haiker.vm

import app.log.Logger2
import com.dallefen.haiker.model.MapPoint
import com.google.gson.Gson
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.ArrayList

internal fun MapVM.continueNotSavedGpsTrackBlock() {
    creatorState.value = GpsCreateState.INSTANCE
    pendingTrackId.value = ConversionManager.ON
    followGpsState.value = FollowEnabled(true)
    // Location updates start again, so the fixes after the restart are recorded.
    gpsData.startUpdates(true)
    gpsTrackPoints.value = gpsInfoManager.buildDataBlocks(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN)
    val creator = gpsTrackCreator
    val cacheWriter = creator.cacheWriter
    val file = cacheWriter.file
    // Read back the points cached in the file; null when the file can't be read
    val lines = try {
        ArrayList<MapPoint>().apply {
            // Each cached line (MapPoint as JSON) becomes one track point.
            file.forEachLine { line ->
                add(Gson().fromJson(line, MapPoint::class.java))
            }
        }
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        null
    }
    if (lines != null) {
        // Opened in append mode, so the resumed points stay in the cache if the app dies again.
        cacheWriter.writer = OutputStreamWriter(FileOutputStream(file, true))
        creator.trackLiveData.value = GpsTrackCreateData(lines)
    } else {
        // An unreadable cache starts a fresh recording rather than resuming.
        creator.restartRecording()
    }
    gpsData.isRecording = true
}
