/*
 * Merges the given tracks into one named track, stores it and optionally deletes the sources;
 * success posts IdleState, any failure ErrorState2 with a generic localized message.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import base.UiResult
import app.log.Logger2

internal fun MergeTracksVM.mergeTracksTask(
    tracks: List<Track>,
    name: String,
    deleteMerged: Boolean,
    context: Context
) {
    setMergeInProgress(true)
    try {
        val mergedTrack = MergeTracksVM.createMergedTrack(name, tracks)
        figuresRepository.insertFigures(listOf(mergedTrack))
        if (deleteMerged) {
            // Sources are deleted only after the merged track is inserted, so a failed insert
            // leaves them intact.
            figuresRepository.deleteTracks(tracks)
        }
        previewState.postValue(UiResult(IdleState.INSTANCE))
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        previewState.postValue(
            UiResult(
                ErrorState2(
                    context.getString(R.string.errors_unknown)
                )
            ))
    }
    setMergeInProgress(false)
}
