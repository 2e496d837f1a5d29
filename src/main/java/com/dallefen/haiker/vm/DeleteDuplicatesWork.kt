/*
 * Deletes the given duplicate figures, then shows either a count message or an error message, with
 * loading shown for the whole operation.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import app.log.Logger2

internal fun MyMapsVM.deleteDuplicatesWork(
    duplicates: List<MapFigure>,
    context: Context
) {
    setLoading(true)
    try {
        val handler = duplicatesHandler
        // Deletion failures are logged and reported as an unsuccessful result
        val result = try {
            handler.figuresRepository.deleteFigures(duplicates)
            true
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            false
        }
        // On success the template receives the size of the list passed in; for example, four
        // duplicates give 4.
        val message = if (result) context.getString(
            R.string.main_duplicates_removed_template,
            duplicates.size
        ) else context.getString(
            R.string.error_deleting_data
        )
        showMessage(message)
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showMessage(context.getString(R.string.error_deleting_data))
    } finally {
        setLoading(false)
    }
}
