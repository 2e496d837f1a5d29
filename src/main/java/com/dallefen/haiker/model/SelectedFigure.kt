/*
 * Contract for map figures that switch a highlighted look on and off.
 */
package com.dallefen.haiker.model

interface SelectedFigure {
	fun select()
	fun unselect()
}
