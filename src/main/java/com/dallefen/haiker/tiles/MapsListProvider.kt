/*
 * Defines the built-in online maps, four Google map types and two public tile servers. It joins
 * them with the user's custom overlays into one list, built-in maps first.
 */
package com.dallefen.haiker.tiles

import com.dallefen.haiker.R

/** The online maps offered in the map type sheet. */
object MapsListProvider {
    /**
     * The fourth argument is the GoogleMap map type: 1 normal, 2 satellite, 3 terrain, 4 hybrid.
     */
    val googleNormal = GoogleMapType("google_normal", "Google", R.drawable.banner_google_normal, 1)
    val googleSatellite = GoogleMapType("google_satellite", "Google Satellite", R.drawable.banner_google_satellite, 2, isDark = true)
    val googleTerrain = GoogleMapType("google_terrain", "Google Terrain", R.drawable.banner_google_terrain, 3)
    /**
     * Hybrid reuses the satellite banner and, like satellite, is marked dark.
     */
    val googleHybrid = GoogleMapType("google_hybrid", "Google Hybrid", R.drawable.banner_google_satellite, 4, isDark = true)
    val openStreetMap = PredefinedOnlineMapType(
        "osm", "OpenStreetMap", R.drawable.banner_osmand_online, "https://tile.openstreetmap.org/{z}/{x}/{y}.png",
        copyrightText = R.string.osm_copyright
    )
    /**
     * OpenTopoMap caps zoom at 17 instead of the default 19 of a predefined tile source.
     */
    val openTopoMap = PredefinedOnlineMapType(
        "otm", "OpenTopoMap", R.drawable.banner_osmand_online, "https://tile.opentopomap.org/{z}/{x}/{y}.png",
        copyrightText = R.string.otm_copyright, maxZoomLevel = 17f
    )

    /** The built-in maps followed by the user's custom tile overlays. */
    fun getAllMaps(customOverlays: List<CustomMapOverlay>): List<MapType> =
        listOf(googleNormal, googleSatellite, googleTerrain, googleHybrid, openStreetMap, openTopoMap) +
            customOverlays.map { CustomOnlineMapType(it.id, it.name, url = it.url) }
}
