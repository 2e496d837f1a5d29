/*
 * Lets the user pick an interior point of a track and posts text giving the lengths of the two
 * parts it would split into. setTrack must come first: it gives each track point a random id and a
 * marker, and showSplitDistances and splitTrackAt look points up by those ids.
 */
package com.dallefen.haiker.creator

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.event.MapEditorController
import app.log.Logger2
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConversionManager
import geo.trackLength
import java.util.UUID

class TrackSplitter(
	private val context: Context,
	private val conversionManager: ConversionManager
) {
	val tag = TrackSplitter::class.java.simpleName
	val messageLiveData = MutableLiveData<SplitData>()

	var track: Track? = null
	var points: List<FigureCreationPoint> = listOf()

	fun setTrack(track: Track, map: MapEditorController) {
		this.track = track
		points = track.points.map { point ->
			val figureId = UUID.randomUUID().toString()
			val marker = map.createMarker(point, figureId)
			FigureCreationPoint(figureId, marker, point)
		}
		val text = context.getString(R.string.split_tip_select_pos)
		messageLiveData.value = SplitData(text, "")
	}

	fun showSplitDistances(splitPointId: String) {
		if (splitPointId.isEmpty()) {
			val text = context.getString(R.string.split_tip_select_pos)
			messageLiveData.value = SplitData(text, splitPointId)
			return
		}

		// A failed split returns quietly, because splitTrackAt has already posted a tip or logged
		// the error.
		val (firstPart, secondPart) = splitTrackAt(splitPointId) ?: return
		val d1 = trackLength(firstPart.map { it.point })
		val d2 = trackLength(secondPart.map { it.point })

		val text = context.getString(
			R.string.split_status,
			conversionManager.formatDistance(d1),
			conversionManager.formatDistance(d2)
		)
		messageLiveData.value = SplitData(text, splitPointId)
	}

	fun splitTrackAt(
		selectedId: String
	): Pair<List<FigureCreationPoint>, List<FigureCreationPoint>>? {
		if (selectedId.isEmpty()) {
			val text = context.getString(R.string.split_tip_select_pos)
			messageLiveData.value = SplitData(text, selectedId)
			return null
		}

		val position = points.indexOfFirst { it.figureId == selectedId }
		if (position < 0 || position >= points.size) {
			Logger2.error(tag, "Failed to split track. Position not found")
			return null
		}

		// An endpoint is rejected because one part would be a single point with no length.
		if (position == 0 || position == points.size - 1) {
			val text = context.getString(R.string.split_tip_wrong_pos)
			// Unlike the other tips, this one posts an empty split id rather than the chosen one.
			messageLiveData.value = SplitData(text, "")
			return null
		}

		// The chosen point ends one part and starts the other. For example, five points split at
		// index 2 give indices 0 to 2 and 2 to 4.
		val firstPart = points.subList(0, position + 1)
		val secondPart = points.subList(position, points.size)
		return Pair(firstPart, secondPart)
	}
}
