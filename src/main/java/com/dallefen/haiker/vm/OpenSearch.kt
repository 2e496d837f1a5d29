/*
 * A map action keyed by a single MyMap. Instances for equal maps compare equal and share a hash,
 * since both delegate to map.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

/**
 * Opens the search for the map
 */
class OpenSearch(val map: MyMap) : MapAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as OpenSearch
        if (map != other.map) return false
        return true
    }

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = "OpenSearch(map=$map)"
}
