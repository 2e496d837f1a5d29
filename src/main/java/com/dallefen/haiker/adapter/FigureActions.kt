package com.dallefen.haiker.adapter

import android.view.View
import com.dallefen.haiker.model.MapFigure

/** A figure row was tapped (outside selection mode). */
data class FigureClickAction(val figure: MapFigure) : FigureAction()

/** A figure row was long-pressed: selection mode starts with it. */
data class FigureLongClickAction(val figure: MapFigure) : FigureAction()

/** The row's menu button was tapped; the popup anchors at [anchor]. */
data class FigureMenuClickAction(val figure: MapFigure, val anchor: View) : FigureAction()

/** The row's "add photo" cell was tapped. */
data class AddPhotoAction(val figure: MapFigure) : FigureAction()

/** Photo [photoIndex] of the row's photo strip was tapped. */
data class PhotoClickAction(val figure: MapFigure, val photoIndex: Int) : FigureAction()
