/*
 * Holds a named track or area: its points, color, group, visibility, creation time and photos,
 * with JSON field names for Gson. MapFigure accessors expose these fields, FigureType is mapped
 * onto AppFigureType, and a drawing color is derived from the stored one. SelectedPolygon reads
 * that derived color back when it unselects an area.
 */
package com.dallefen.haiker.model

import android.graphics.Color
import com.dallefen.haiker.Type
import com.google.gson.annotations.SerializedName as JsonFieldName
import java.io.Serializable
import kotlin.math.roundToLong
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class Track constructor(
    @field:JsonFieldName("id") private var id: String,
    @field:JsonFieldName("name") var name: String,
    @field:JsonFieldName("description") var description: String,
    @field:JsonFieldName("color") private var color: Int = -65536,
    @field:JsonFieldName("groupId") var groupId: Int = 0,
    @field:JsonFieldName("coordinates") var coordinates: MutableList<MapPoint>,
    @field:JsonFieldName("createdAt") private val createdAt: Long = DateTime.now(DateTimeZone.UTC).getMillis(),
    @field:JsonFieldName("isVisible") private var isVisible: Boolean = true,
    @field:JsonFieldName("type") val type: FigureType,
    @field:JsonFieldName("photos") val photos: List<Photo> = emptyList()
) : MapFigure, Serializable {

    override fun getId(): String = id

    override fun getGlobalType(): Type = Type.Figure

    override fun getFigureName(): String = name

    override fun getFigureDescription(): String = description

    /**
     * Returns the live coordinates list rather than a copy, so points added through addPoint show
     * up here.
     */
    override fun getPoints(): List<MapPoint> = coordinates

    override fun addPoint(point: MapPoint) {
        coordinates.add(point)
    }

    override fun getAppFigureType(): AppFigureType {
        return when (type) {
            FigureType.Track -> AppFigureType.Track
            FigureType.Area -> AppFigureType.Area
        }
    }

    fun getColor(): Int {
        return color
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /**
     * Tracks draw with their stored color unchanged; only areas are adjusted.
     */
    fun getRenderColor(): Int {
        return when (type) {
            FigureType.Track -> getColor()
            // Areas whose color has zero alpha, or whose color is exactly -1, render fully
            // transparent.
            FigureType.Area -> if (Color.alpha(this.getColor()) == 0) {
                Color.argb(0, 0, 0, 0)
            } else if (this.getColor() == -1) {
                Color.argb(0, 0, 0, 0)
            } else {
                val alpha = Color.alpha(this.getColor())
                // Partly transparent colors, with alpha from 1 to 254, are kept as set.
                if (1 <= alpha && alpha < 255) {
                    getColor()
                } else {
                    // Fully opaque area colors are drawn at half opacity
                    val value = this.getColor()
                    // 0.5 × 255 = 127.5 rounds to 128, which gives alpha bits 0x80000000. For
                    // 0xFF3366CC, the mask keeps 0x3366CC and the result is 0x803366CC.
                    val halfAlpha = (0.5F * 255.0F).toDouble()
                    val alphaBits = halfAlpha.roundToLong().coerceIn(0L, 255L) shl 24
                    (value.toLong() and 16777215L or alphaBits).toInt()
                }
            }
        }
    }

    fun hasElevation(): Boolean {
        // True if any point has a nonzero elevation; an empty track gives false.
        return getPoints().any { it.elevation != 0.0 }
    }

    override fun getGroup(): Int {
        return this.groupId
    }

    override fun getCreatedAt(): Long {
        return this.createdAt
    }

    override fun setGroup(group: Int) {
        groupId = group
    }

    override fun isVisible(): Boolean {
        return isVisible
    }

    override fun setVisible(isVisible: Boolean) {
        this.isVisible = isVisible
    }

    /**
     * createdAt and type are left out of equality, so two tracks that differ only there compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Track
        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (color != other.color) return false
        if (groupId != other.groupId) return false
        if (coordinates != other.coordinates) return false
        if (isVisible != other.isVisible) return false
        if (photos != other.photos) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, in the same order, so equal tracks hash
        // alike.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + color
        result = 31 * result + groupId
        result = 31 * result + coordinates.hashCode()
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + photos.hashCode()
        return result
    }

    override fun toString(): String {
        // Gives the id, name, description, raw color and group id separated by spaces; points and
        // photos are not included.
        return "$id $name $description $color $groupId"
    }
}
