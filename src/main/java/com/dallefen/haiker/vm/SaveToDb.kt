/*
 * Assigns the figures to a group and inserts them, then calls onSuccess or shows an error toast;
 * loading is cleared after either outcome.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import app.log.Logger2

internal fun MapVM.saveToDbBlock(
    mapFigures: List<MapFigure>,
    onSuccess: (() -> Unit)?,
    groupId: Int,
) {
    setMapLoading(true)
    try {
        // Changes the passed figures in place before the insert.
        for (line in mapFigures) line.group = groupId
        val saved = figuresRepository.insertFigures(mapFigures)

        // A false result from the insert counts as a failure, like an exception.
        if (saved) onSuccess?.invoke()
        else showToast(R.string.error_saving_to_db)
    } catch (e: Exception) {
        showToast(R.string.error_saving_to_db)
        Logger2.logErrorWithTrace("Failed to save to database", e)
    }
    setMapLoading(false)
}
