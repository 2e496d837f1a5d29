package com.dallefen.haiker.view

import com.dallefen.haiker.tiles.MapType

/** What the map-type sheet reports through onSelectionChanged. */
sealed interface SelectionEvent {
    /** Confirmed on the online tab (after the custom overlay sheet closed). */
    object ONLINE : SelectionEvent

    /** Confirmed on the offline tab. */
    object OFFLINE : SelectionEvent
}

/** A custom overlay was saved (0). */
data class SelectionChange(val code: Int) : SelectionEvent

/** A delete dialog closed: 0 custom overlay, 1 offline map. */
data class SelectionResult(val code: Int) : SelectionEvent

/** A map type was chosen. */
data class MapTypeChange(val map: MapType, val isOnline: Boolean) : SelectionEvent
