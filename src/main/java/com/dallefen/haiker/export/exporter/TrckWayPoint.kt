/*
 * One waypoint as stored in data.json; photos defaults to null, and TrckExporter skips a null list
 * when it gathers the photo files to copy.
 */
package com.dallefen.haiker.export.exporter

import com.google.gson.annotations.SerializedName as JsonFieldName
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import java.io.Serializable

data class TrckWayPoint(
    @field:JsonFieldName("name")
    var name: String?,

    @field:JsonFieldName("description")
    var description: String?,

    @field:JsonFieldName("coordinate")
    var coordinate: MapPoint,

    @field:JsonFieldName("icon")
    var icon: String?,

    @field:JsonFieldName("photos")
    var photos: List<Photo>? = null,
) : Serializable
