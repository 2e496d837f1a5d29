package com.dallefen.haiker.adapter

import com.dallefen.haiker.model.MyMap

/**
 * Requests opening the given map on the map screen.
 */
data class OpenMapAction(val map: MyMap) : MapAction()
