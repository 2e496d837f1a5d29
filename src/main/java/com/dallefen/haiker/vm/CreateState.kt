/*
 * A view state naming the FigureType to create. Two states are equal exactly when their types are
 * equal, and the hash follows the type.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.FigureType

class CreateState(val type: FigureType) : MapViewState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CreateState
        return type == other.type
    }

    override fun hashCode(): Int = type.hashCode()

    override fun toString(): String = "CreateTrack(type=$type)"
}
