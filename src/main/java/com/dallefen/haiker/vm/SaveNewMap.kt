/*
 * Creates a map group with the given name, then passes its generated id and the figures to
 * viewModel.saveToDb. The id returned by the insert is narrowed to Int. On any exception, a
 * database-failure message is shown and loading is cleared; this task clears the loading flag only
 * on that path.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import kotlinx.coroutines.CoroutineScope
import app.log.Logger2

internal class SaveNewMap(
    private val viewModel: MapFiguresImportVM,
    private val newMapName: String,
    private val context: Context,
    private val figures: List<MapFigure>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.setLoading(true)
        try {
            val id = viewModel.figuresDaoHolder.dao.insertGroup(
                MyMap(name = newMapName)
            ).toInt()
            viewModel.saveToDb(id, context, figures)
        } catch (e: Exception) {
            val message = context.getString(R.string.db_failed)
            viewModel.showMessage(message, false)
            Logger2.printThrowable(e)
            viewModel.setLoading(false)
        }
    }
}
