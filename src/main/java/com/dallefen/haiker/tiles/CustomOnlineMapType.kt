/*
 * A user-defined online map type reached by tile URL, with defaults for its banner, style and 19
 * maximum zoom.
 */
package com.dallefen.haiker.tiles

import com.dallefen.haiker.R

data class CustomOnlineMapType(
    override val id: String,
    override val name: String,
    override val banner: Int = R.drawable.banner_osmand_online,
    override val isDark: Boolean = false,
    override val copyrightText: Int? = null,
    override val maxZoomLevel: Float = 19f,
    val url: String,
) : OnlineMapType
