/*
 * Starts figure creation for a type with the saved marking mode.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.creator.models.FigureCreateData
import com.dallefen.haiker.model.FigureType

internal fun MapVM.startFigureCreationBlock(type: FigureType) {
    // Posted, so observers see it after figureLiveData is set.
    creatorState.postValue(CreateState(type))
    figureCreator.figureLiveData.value = FigureCreateData(
        type = type,
        markingMode = figureCreator.preferences.getSelectedMarkingMode(),
    )
}
