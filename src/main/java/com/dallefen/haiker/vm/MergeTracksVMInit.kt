package com.dallefen.haiker.vm

import base.UiResult
import app.log.Logger2

internal suspend fun MergeTracksVM.init(
    trackIds: List<String>
) {
    setMergeInProgress(true)

    try {
        val tracks = figuresRepository.dao.getTracks(trackIds)

        // Merging needs at least two tracks
        if (tracks.size > 1) {
            mergeCandidates.value = tracks
        } else {
            // Zero or one found track ends here.
            previewState.value = UiResult(EmptyState)
        }
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        // Lookup failures also show the empty state, not an error.
        previewState.value =
            UiResult(
                EmptyState
            )
    }

    setMergeInProgress(false)
}
