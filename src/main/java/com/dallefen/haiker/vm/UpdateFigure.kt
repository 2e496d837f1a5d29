/*
 * Passes one figure to the repository for update while the loading flag is set.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure

internal fun MapFiguresVM.updateFigureTask(figure: MapFigure) {
    setLoading(true)
    try {
        figureRepository.updateFigure(figure)
    } finally {
        setLoading(false)
    }
}
