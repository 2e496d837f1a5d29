/*
 * Map selection state carrying the list of maps to choose from.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

data class ShowMapSelection(val maps: List<MyMap>) : MapSelectionState()
