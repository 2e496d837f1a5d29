package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import app.event.MapEditorController
import app.log.Logger2

internal suspend fun MapVM.initFigurePointsUpdateBlock(
    figure: Track,
    map: MapEditorController
) {
    setMapLoading(true)

    try {
        // Creator state is set before createFigure, which is seeded with the figure's existing id,
        // points and color.
        creatorState.value = CreateState(
            figureType = figure.type
        )
        figureCreator.createFigure(
            initialId = figure.id,
            initialPoints = figure.points,
            map = map,
            figureType = figure.type,
            color = figure.renderColor
        )
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(hint = R.string.map_data_error)
    }

    setMapLoading(false)
}
