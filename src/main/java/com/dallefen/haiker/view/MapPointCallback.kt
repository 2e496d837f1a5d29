/*
 * Casts its single argument to MapPoint and forwards it to the owner's onPointTapped. Every
 * variant takes the same path.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MapPoint

/** Passes the picked map point on to the owner. */
class MapPointCallback(
    private val owner: MapFiguresCallbacks,
    private val variant: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // A non-MapPoint argument throws ClassCastException.
        val point = p1 as MapPoint
        when (variant) {
            0 -> owner.onPointTapped(point)
            else -> owner.onPointTapped(point)
        }
    }
}
