/*
 * Copies a track to another map under a fresh random UUID, and deletes the original after the
 * insert when asked.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track
import java.util.UUID

/**
 * With deleteOriginal true, this acts as a move.
 */
internal fun MapVM.copyTrackBlock(track: Track, toMapId: Int, deleteOriginal: Boolean) {
    setMapLoading(true)
    val copy = track.copy(id = UUID.randomUUID().toString(), groupId = toMapId)
    figuresRepository.insertFigures(listOf(copy))
    if (deleteOriginal) {
        figuresRepository.dao.deleteTrack(track)
    }
    setMapLoading(false)
}
