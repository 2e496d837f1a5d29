/*
 * A PointAction variant carrying the chosen points and whether all are selected.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.vm.MapPoint2

data class SelectedPoints(val points: List<MapPoint2>, val isAllSelected: Boolean) : PointAction()
