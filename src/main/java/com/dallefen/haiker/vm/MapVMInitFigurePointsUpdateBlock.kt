/*
 * Puts the map into editing mode for an existing figure. It sets the creator state to the figure's
 * type, then has the figure creator draw the figure's points on the map in its render color.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import app.event.MapEditorController
import app.log.Logger2

internal fun MapVM.initFigurePointsUpdateBlock(
    figure: Track,
    map: MapEditorController
) {
    setMapLoading(true)

    try {
        creatorState.value = CreateState(
            figure.type
        )
        figureCreator.createFigure(
            figure.id,
            figure.points,
            map,
            figure.type,
            figure.getRenderColor()
        )
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(R.string.map_data_error)
    }

    // Loading ends whether drawing succeeded or an exception was logged and toasted.
    setMapLoading(false)
}
