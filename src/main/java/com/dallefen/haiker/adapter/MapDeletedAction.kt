/*
 * A TileAction that carries the deleted offline map.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.tiles.OfflineMapType

data class MapDeletedAction(val map: OfflineMapType) : TileAction()
