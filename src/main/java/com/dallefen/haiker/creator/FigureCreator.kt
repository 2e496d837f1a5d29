package com.dallefen.haiker.creator

import android.graphics.Color
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.event.MapEditorController
import app.log.Logger2
import com.dallefen.haiker.Config
import com.dallefen.haiker.creator.models.FigureCreateData
import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import utils.distanceToLine
import utils.simplify
import java.util.LinkedList
import java.util.UUID

class FigureCreator(
	val preferences: Preferences
) {
	val tag = FigureCreator::class.java.simpleName

	val figureLiveData = MutableLiveData<FigureCreateData>()
	/**
	 * Each entry is a snapshot of the point list taken before a change.
	 */
	val history = LinkedList<List<MapPoint>>()
	/** The snapshots undo replaced, for redo; a new change clears them. */
	val redoHistory = LinkedList<List<MapPoint>>()
	private var historySaved = false
	var freeDrawing = false

	fun addPoint(mapPoint: MapPoint, map: MapEditorController, markerOn: Boolean) {
		val id = UUID.randomUUID().toString()
		val marker = map.createMarker(mapPoint, id)
		addEntry(id, mapPoint, marker, true)
		if (markerOn) {
			map.addMarker(marker)
		}
	}

	fun addEntry(id: String, point: MapPoint, marker: MapMarker, isSavingLast: Boolean) {
		// Requires a figure to exist already, so build must have run first.
		val figure = figureLiveData.value!!
		val points = figure.points
		val lastPoint = points.lastOrNull()?.point
		// A new point takes the previous point's elevation and timestamp; only the first point
		// keeps its own.
		val adjusted = if (lastPoint != null) {
			point.copy(elevation = lastPoint.elevation, timeStamp = lastPoint.timeStamp)
		} else {
			point
		}

		val marked = FigureCreationPoint(id, marker, adjusted)
		// Free drawing saves one snapshot when the session starts, so per-point snapshots are
		// skipped during it.
		if (isSavingLast && !freeDrawing) {
			history.add(points.map { it.point })
			redoHistory.clear()
		}
		figure.removeFigure()
		points.add(marked)
		// Reassigning the same object still notifies observers, which redraw from the updated
		// points.
		figureLiveData.value = figure
		Log.d("TAG", "Added: ${adjusted.fullInfo()}")
	}

	fun removePoints(ids: List<String>) {
		if (figureLiveData.value == null) {
			Logger2.error(tag, "Failed to update track point. Current track not found.")
			return
		}

		val figure = figureLiveData.value!!
		val points = figure.points

		// The snapshot is taken even when no id matches.
		history.add(points.map { it.point })
		redoHistory.clear()
		figure.removeFigure()
		points.removeAll { ids.contains(it.figureId) }
		figureLiveData.value = figure
	}

	fun repostTrack(map: MapEditorController) {
		if (figureLiveData.value == null) {
			Logger2.error(tag, "Failed to repost track data. Current track not found.")
			return
		}

		val figure = figureLiveData.value!!
		map.removeTrack(figure.figureId)

		val id = figure.figureId
		val points = figure.points.map { it.point }
		createFigure(id, points, map, null, null)
	}

	fun createFigure(
		trackId: String,
		points: List<MapPoint>,
		map: MapEditorController,
		type: FigureType?,
		color: Int?
	) {
		val figurePoints = points
			.map { point ->
				val figureId = UUID.randomUUID().toString()
				val marker = map.createMarker(point, figureId)
				FigureCreationPoint(figureId, marker, point)
			}
		// With a null type, a figure must already exist to supply one.
		val figureType = type ?: figureLiveData.value!!.type

		// Color comes from the argument, then the current figure, then a per-type default. Marking
		// mode is re-read from preferences on each build.
		figureLiveData.value = FigureCreateData(
			figureId = trackId,
			points = figurePoints.toCollection(ArrayList<FigureCreationPoint>()),
			type = figureType,
			markingMode = preferences.getSelectedMarkingMode(),
			color = color
				?: figureLiveData.value?.color
				?: when (figureType) {
					FigureType.Track -> Color.RED
					FigureType.Area -> Config.DEFAULT_AREA_COLOR
				}
		)
	}

	val markingMode: MarkingMode
		get() = figureLiveData.value?.markingMode ?: preferences.getSelectedMarkingMode()

	/**
	 * Restores the points before the last change; with an empty history nothing changes.
	 */
	fun undo(map: MapEditorController) = restore(history, redoHistory, map)

	/** Restores the points the last undo replaced. */
	fun redo(map: MapEditorController) = restore(redoHistory, history, map)

	/** Rebuilds the newest snapshot of [from]; the points it replaces go to [to]. */
	private fun restore(from: LinkedList<List<MapPoint>>, to: LinkedList<List<MapPoint>>, map: MapEditorController) {
		val snapshot = from.pollLast() ?: return
		val figure = figureLiveData.value
		if (figure == null) {
			Logger2.error(tag, "Failed to update track point. Current track not found.")
			return
		}
		to.add(figure.points.map { it.point })
		// The drawing and markers of the replaced points are removed before the snapshot is rebuilt.
		figure.removeFigure()
		figure.points.forEach { it.marker.remove() }
		figure.points.clear()
		createFigure(figure.figureId, snapshot, map, null, null)
	}

	fun updatePoint(newPoint: MapPoint, id: String) {
		if (figureLiveData.value == null) {
			Logger2.error(tag, "Failed to update track point. Current track not found.")
			return
		}

		val figure = figureLiveData.value!!
		val points = figure.points

		figure.removeFigure()
		// An unknown id leaves the points unchanged but the figure is still reposted.
		val point = points.firstOrNull { it.figureId == id }
		if (point != null) {
			history.add(points.map { it.point })
			redoHistory.clear()

			val markedPoint = point.marker
			// The stored point keeps its old elevation and timestamp; the marker moves to newPoint
			// as given.
			val x = newPoint.copy(
				elevation = point.point.elevation,
				timeStamp = point.point.timeStamp
			)
			point.point = x
			markedPoint.setPosition(newPoint)
			Logger2.debug(tag, "Updated: ${x.fullInfo()}")
		}

		figureLiveData.value = figure
	}

	fun startFreeDraw() {
		val figure = figureLiveData.value
		// historySaved stops a second snapshot if start is called again before the session ends.
		if (figure != null && !freeDrawing && !historySaved) {
			history.add(figure.points.map { it.point })
			redoHistory.clear()
			freeDrawing = true
			historySaved = true
			Log.d("FigureCreator", "Free draw session started - saved history state")
		}
	}

	fun simplifyFreeDraw(): Int {
		// Returns how many points were removed: 0 with no active session or at most two points.
		if (!freeDrawing) return 0

		freeDrawing = false
		historySaved = false

		val figure = figureLiveData.value
		var reduced = 0
		if (figure != null) {
			val points = figure.points
			if (points.size > 2) {
				val startCount = points.size
				
				// Work with a copy of the current points
				var copy: List<FigureCreationPoint> = points.toList()
				
				// Step 1: Remove middle points lying close to the line between their neighbors
				if (copy.size > 2) {
					val preprocessed = mutableListOf<FigureCreationPoint>()
					preprocessed.add(copy.first()) // Always keep first point
					
					// For 5 points, indices 1 to 3 are tested against their neighbours.
					for (i in 1 until copy.size - 1) { // Check middle points only
						val prev = copy[i-1].point
						val current = copy[i].point
						val next = copy[i+1].point
						
						// Keep point only if it's far enough from the line between its neighbors
						val distanceToLine = distanceToLine(prev, next, current)
						if (distanceToLine >= 10.0) {
							preprocessed.add(copy[i])
						}
					}
					preprocessed.add(copy.last()) // Always keep last point
					copy = preprocessed
				}
				
				// Step 2: Simplify with a tolerance of 25
				var simplified = simplify(copy, 25.0)
				
				// Step 3: If we still have too many points, apply another pass with higher tolerance
				if (simplified.size > 50) {
					simplified = simplify(simplified, 50.0)
				}
				
				// Step 4: Final cleanup - remove any remaining very close points
				if (simplified.size > 2) {
					val finalList = mutableListOf<FigureCreationPoint>()
					finalList.add(simplified.first()) // Always keep first
					
					for (i in 1 until simplified.size) {
						val last = finalList.last().point
						val current = simplified[i].point
						
						// Keep point if it's far enough from the last kept point OR if it's the final point
						if (i == simplified.size - 1 || current.distance(last) >= 8.0) {
							finalList.add(simplified[i])
						}
					}
					simplified = finalList
				}
				
				Log.d("FigureCreator", "After simplification: ${simplified.size} points")
				
				// Identify points to remove
				val toRemove = points.filter { !simplified.contains(it) }
				
				// Remove markers from map
				toRemove.forEach { point ->
					point.marker.remove()
				}
				
				// Replace the point collection
				points.clear()
				points.addAll(simplified)
				
				// Recalculate figure
				figure.removeFigure()
				figureLiveData.value = figure
				// Example: 120 points reduced to 30 returns 90.
				reduced = startCount - simplified.size
				
				Log.d("FigureCreator", "Enhanced simplification: $startCount → ${simplified.size} (removed $reduced)")
			}
		}
		
		Log.d("FigureCreator", "Free draw session ended - simplified points")
		return reduced
	}
}
