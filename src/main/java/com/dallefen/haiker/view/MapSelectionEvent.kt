package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap

/** A map picked in the quick map sheet. */
data class MapSelectionEvent(val map: MyMap)

typealias QuickMapCallback = (Any?) -> Unit
