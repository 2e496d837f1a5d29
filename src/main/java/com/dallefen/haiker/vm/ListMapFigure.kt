/*
 * Serializable row model pairing a map figure with its display texts.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import java.io.Serializable

/**
 * Text fields default to empty and the start and stop time to null.
 */
data class ListMapFigure(
    val mapFigure: MapFigure, val meta: String = "", val ascent: String = "", val descent: String = "",
    val startStopTime: String? = null,
) : Serializable
