/*
 * Room type converters that store map points as JSON text and figure types as lowercase names, and
 * read them back with fallbacks for null values. One Gson instance serves both point directions,
 * and its Date adapters write and read epoch milliseconds. The ArrayList type token makes Gson
 * build MapPoint elements instead of generic maps.
 */
package com.dallefen.haiker.db

import androidx.room.TypeConverter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.util.Date

/** Points as JSON text (times in ms); FigureType as 'track' or 'area'. */
class DbConverters {
    private val gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { date, _, _ -> JsonPrimitive(date.time) })
        .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
        .create()
    private val pointsType = object : TypeToken<ArrayList<MapPoint>>() {}.type

    @TypeConverter
    fun fromMapPointsList(points: List<MapPoint>?): String? = points?.let { gson.toJson(it, pointsType) }

    /**
     * A null column reads as an empty mutable list rather than null.
     */
    @TypeConverter
    fun fromLineString(text: String?): MutableList<MapPoint> =
        text?.let { gson.fromJson<ArrayList<MapPoint>>(it, pointsType) } ?: ArrayList()

    @TypeConverter
    fun fromMapPoint(point: MapPoint?): String? = point?.let { gson.toJson(it) }

    @TypeConverter
    fun fromPointString(text: String?): MapPoint? = text?.let { gson.fromJson(it, MapPoint::class.java) }

    /**
     * Writes the enum name in lowercase, so Track becomes track, the value that FiguresDao's count
     * query matches against.
     */
    @TypeConverter
    fun fromFigureTypeValue(type: FigureType?): String? = type?.name?.lowercase()

    /** An unknown or missing type reads as a track. */
    @TypeConverter
    fun fromFigureTypeString(text: String?): FigureType =
        FigureType.values().firstOrNull { it.name.equals(text, true) } ?: FigureType.Track
}
