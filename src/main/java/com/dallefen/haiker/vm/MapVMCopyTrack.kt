package com.dallefen.haiker.vm

import figures.withId
import com.dallefen.haiker.model.Track
import java.util.UUID

suspend fun MapVM.copyTrack(track: Track, toMapId: Int, deleteOriginal: Boolean) {
    setMapLoading(true)
    // A fresh UUID makes the copy a separate figure, even on the same map.
    val copy = track.copy(id = UUID.randomUUID().toString(), mapId = toMapId)
    figuresRepository.insertFigures(copy.withId())
    if (deleteOriginal) {
        figuresRepository.dao.deleteTrack(track)
    }
}
