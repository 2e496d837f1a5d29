/*
 * Looks for duplicate figures in a map and posts either the figures found or a no-duplicates
 * message, with loading shown during the search.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import app.log.Logger2

internal fun MyMapsVM.findDuplicatesWork(mapId: Int, context: Context) {
    setLoading(true)
    try {
        val duplicateFigures = duplicatesHandler.findDuplicates(mapId)
        // A null result is reported with the same error text as a thrown exception.
        if (duplicateFigures == null) {
            showMessage(context.getString(R.string.error_deleting_data))
        } else if (duplicateFigures.isNotEmpty()) {
            messages.postValue(DuplicatesFound2(duplicateFigures))
        } else {
            messages.postValue(NoDuplicates.INSTANCE)
        }
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showMessage(context.getString(R.string.error_deleting_data))
    } finally {
        setLoading(false)
    }
}
