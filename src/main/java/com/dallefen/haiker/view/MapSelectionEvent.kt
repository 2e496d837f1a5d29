package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap

/** A map picked in the quick map sheet. */
data class MapSelectionEvent(val map: MyMap)

/** Receives the quick map sheet's MapSelectionEvent (MapSelectionAction). */
typealias QuickMapCallback = (Any?) -> Unit
