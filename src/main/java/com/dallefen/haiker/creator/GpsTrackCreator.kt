/*
 * Collects GPS points into live track data and writes each one as a JSON line through the cache
 * writer. restartRecording opens that writer, so points added before it are kept in memory but not
 * written.
 */
package com.dallefen.haiker.creator

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.log.Logger2
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.model.MapPoint
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

class GpsTrackCreator(
	val cacheWriter: CacheWriter
) {
	val trackLiveData = MutableLiveData<GpsTrackCreateData>()

	fun addGpsPoint(point: MapPoint) {
		val track = trackLiveData.value ?: GpsTrackCreateData()
		// The old polyline is removed and cleared so observers draw it again with the new point
		// included.
		track.polyline?.remove()
		track.polyline = null
		track.points.add(point)

		Log.d("GpsTrackCreator", "GPS point added: $point")

		val gson = Gson().toJson(point)

		cacheWriter.append(gson)

		trackLiveData.value = track
	}

	fun restartRecording() {
		val file = cacheWriter.file
		if (file.exists()) {
			try {
				File(cacheWriter.context.cacheDir, "recording.txt").delete()
			} catch (e: Exception) {
				Logger2.printThrowable(e)
			}
		}
		try {
			cacheWriter.writer?.close()
		} catch (e: Exception) {
			Logger2.printThrowable(e)
		}
		file.createNewFile()
		// A FileOutputStream without append mode starts the new recording from an empty file.
		cacheWriter.writer = OutputStreamWriter(FileOutputStream(file))
	}
}
