/*
 * Root object that Gson writes to data.json, holding the waypoint, track and area lists under
 * those JSON keys.
 */
package com.dallefen.haiker.export.exporter

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.io.Serializable

data class TrckJson(
    @field:JsonFieldName("waypoints")
    val waypoints: MutableList<TrckWayPoint>,

    @field:JsonFieldName("tracks")
    val tracks: MutableList<TrckTrack>,

    @field:JsonFieldName("areas")
    val areas: MutableList<TrckTrack>
) : Serializable
