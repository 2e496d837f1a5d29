/*
 * Wraps a CustomOnlineMapType as a MapAction2 value, compared by that map.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.tiles.CustomOnlineMapType

data class EditMap(val map: CustomOnlineMapType) : MapAction2()
