package com.dallefen.haiker.tiles

import com.dallefen.haiker.R

/** A map the user can show: online (Google or tile URL) or an offline .map file. */
interface MapType {
    val id: String
    val name: String
    val banner: Int
    val isDark: Boolean
    val copyrightText: Int?
    val maxZoomLevel: Float
}

interface OnlineMapType : MapType

/** Google's own map of the given GoogleMap map type. */
data class GoogleMapType(
    override val id: String,
    override val name: String,
    override val banner: Int,
    val googleMapId: Int,
    override val isDark: Boolean = false,
    override val copyrightText: Int? = null,
    override val maxZoomLevel: Float = 21f,
) : OnlineMapType

/** Tiles of a known online source, {x}/{y}/{z} in the URL. */
data class PredefinedOnlineMapType(
    override val id: String,
    override val name: String,
    override val banner: Int,
    val url: String,
    override val isDark: Boolean = false,
    override val copyrightText: Int? = null,
    override val maxZoomLevel: Float = 19f,
) : OnlineMapType

/** A mapsforge .map file on the device. */
data class OfflineMapType(
    override val id: String,
    override val name: String,
    override val banner: Int = R.drawable.map_2d,
    override val isDark: Boolean = false,
    override val copyrightText: Int? = null,
    override val maxZoomLevel: Float = 20f,
    val path: String,
) : MapType

enum class SelectedMapType { Online, Offline }
