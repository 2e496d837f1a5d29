/*
 * A map action carrying one MapPoint. Equality and hashing delegate to the point, and the text
 * form prints it under the label OpenSearchPoint.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapPoint

class MapPointAction(val point: MapPoint) : MapAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MapPointAction
        if (point != other.point) return false
        return true
    }

    override fun hashCode(): Int {
        return point.hashCode()
    }

    override fun toString(): String {
        return "OpenSearchPoint(point=$point)"
    }
}
