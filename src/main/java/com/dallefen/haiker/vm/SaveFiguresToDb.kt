/*
 * Assigns every figure to the given map id and saves them through the repository. A false result
 * and an exception both show the same database-failure message. Only a successful save records
 * mapId as the last opened map and emits ShowBilling. The group field of each figure is changed in
 * place, so the objects in the caller's list carry the new map id afterwards.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import kotlinx.coroutines.CoroutineScope
import app.log.Logger2

internal class SaveFiguresToDb(
    private val viewModel: MapFiguresImportVM,
    private val mapFigures: List<MapFigure>,
    private val context: Context,
    private val mapId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.setLoading(true)
        try {
            mapFigures.forEach { it.group = mapId }
            val saved = viewModel.repository.saveFigures(mapFigures)
            if (!saved) {
                val message = context.getString(R.string.db_failed)
                viewModel.showMessage(message, false)
            } else {
                viewModel.settings.lastOpenedMapId = mapId
                viewModel.events.postValue(ShowBilling)
            }
        } catch (e: Exception) {
            val message = context.getString(R.string.db_failed)
            viewModel.showMessage(message, false)
            Logger2.logErrorWithTrace("Failed to save to database", e)
        }
        viewModel.setLoading(false)
    }
}
