/*
 * Tile action carrying the offline map type that was chosen.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.tiles.OfflineMapType

data class MapSelected(val map: OfflineMapType) : TileAction()
