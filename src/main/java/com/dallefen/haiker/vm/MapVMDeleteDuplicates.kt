package com.dallefen.haiker.vm

import android.content.Context
import app.log.Logger2
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure

suspend fun MapVM.deleteDuplicates(context: Context, duplicates: List<MapFigure>) {
    setMapLoading(true)
    try {
        // The inner catch reports delete failures; the outer one catches errors while building the
        // message.
        val success = try {
            duplicatesHandler.figuresRepository.deleteFigures(duplicates)
            true
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            false
        }
        if (success) {
            // The message shows how many figures were passed in.
            errorMessages.value = context.getString(R.string.error_message_delete_duplicates_success, duplicates.size)
        } else {
            showToast(R.string.error_message_generic)
        }
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(R.string.error_message_generic)
    }
    setMapLoading(false)
}
