/*
 * A serializable record pairing a map name with its cache file and size text.
 */
package com.dallefen.haiker.util.mapcache

import java.io.File
import java.io.Serializable

data class MapCacheDetails(val mapName: String, val file: File, val cacheSize: String) : Serializable
