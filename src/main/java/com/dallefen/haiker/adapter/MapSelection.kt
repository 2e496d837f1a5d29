/*
 * Wraps a MapType as a MapAction2 data value, compared by that map.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.tiles.MapType

data class MapSelection(val map: MapType) : MapAction2()
