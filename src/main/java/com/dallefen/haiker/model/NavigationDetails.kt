/*
 * Models navigation to a target point, where the start point is known only once a location exists.
 */
package com.dallefen.haiker.model

import java.io.Serializable

sealed class NavigationDetails(
	val pointTo: MapPoint,
	val pointFrom: MapPoint?,
) : Serializable {
	/**
	 * There is no location yet, so pointFrom stays null.
	 */
	data class WaitingForLocation(val targetPoint: MapPoint) : NavigationDetails(targetPoint, null)
	data class Distance(val targetPoint: MapPoint, val currentPoint: MapPoint, val formattedDistance: String) :
		NavigationDetails(targetPoint, currentPoint)
}
