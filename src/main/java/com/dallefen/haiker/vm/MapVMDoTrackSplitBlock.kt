package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import app.log.Logger2
import java.util.UUID

internal suspend fun MapVM.doTrackSplitBlock(
    splitPointId: String,
    track: Track,
    name1: String,
    name2: String
) {
    setMapLoading(true)

    try {
        // A null result means no split was found, so a toast is shown and nothing is saved or
        // deleted.
        val splitTracks = trackSplitter.findSplit(splitPointId)

        if (splitTracks == null) {
            showToast(hint = R.string.failure)
            return@doTrackSplitBlock
        }

        // Both halves get fresh random ids and keep the original's description and color; only
        // names and points differ.
        val first = Track(
            id = UUID.randomUUID().toString(),
            name = name1,
            description = track.description,
            renderColor = track.renderColor,
            points = splitTracks.first.map {
                it.point
            }.toMutableList(),
            type = FigureType.Track
        )
        val second = Track(
            id = UUID.randomUUID().toString(),
            name = name2,
            description = track.description,
            renderColor = track.renderColor,
            points = splitTracks.second.map {
                it.point
            }.toMutableList(),
            type = FigureType.Track
        )
        saveToDb(
            figures = listOf(first, second),
            null
        )
        // The original is deleted only after saving both halves, so a save that throws leaves it
        // in place.
        deleteTrack(track)

        closeTrackSplit()
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(hint = R.string.missed)
        setMapLoading(false)
    }
}
