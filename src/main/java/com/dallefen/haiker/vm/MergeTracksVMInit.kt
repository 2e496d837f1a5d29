/*
 * Loads the chosen tracks for merging under the progress flag and posts them as candidates.
 */
package com.dallefen.haiker.vm

import base.UiResult
import app.log.Logger2

internal fun MergeTracksVM.initTask(
    trackIds: List<String>
) {
    setMergeInProgress(true)

    try {
        val tracks = figuresRepository.dao.getTracks(trackIds)

        // Merging needs at least two tracks
        if (tracks.size > 1) {
            mergeCandidates.postValue(tracks)
        } else {
            // Zero or one track found, like a failed lookup, posts ReadyState instead of
            // candidates.
            previewState.postValue(UiResult(ReadyState.INSTANCE))
        }
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        previewState.postValue(
            UiResult(
                ReadyState.INSTANCE
            ))
    }

    setMergeInProgress(false)
}
