/*
 * One track or area as stored in data.json; TrckExporter fills it from a Track, and its photos
 * list also decides which photo files go into the zip.
 */
package com.dallefen.haiker.export.exporter

import com.google.gson.annotations.SerializedName as JsonFieldName
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import java.io.Serializable

data class TrckTrack(
    @field:JsonFieldName("name")
    var name: String?,

    @field:JsonFieldName("description")
    var description: String?,

    @field:JsonFieldName("color")
    var color: Int?,

    @field:JsonFieldName("coordinates")
    var coordinates: List<MapPoint>,

    @field:JsonFieldName("photos")
    var photos: List<Photo>? = null
) : Serializable
