package com.dallefen.haiker.vm

import com.dallefen.haiker.R

internal suspend fun MapVM.findDuplicatesBlock(mapId: Int?) {
    setMapLoading(true)

    val duplicates = duplicatesHandler.findDuplicates(mapId)
    // A null result marks a failed lookup, unlike an empty list, which means no duplicates.
    if (duplicates == null) {
        showToast(hint = R.string.map_data_error)
    } else {
        if (duplicates.isNotEmpty()) {
            navigateEvents.value = FoundDuplicates(duplicates)
        } else {
            navigateEvents.value = NoEntityState
        }
    }
    setMapLoading(false)
}
