package com.dallefen.haiker.db

import androidx.room.TypeConverter
import com.dallefen.haiker.model.Photo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** A figure's photo list as JSON text; no text reads as no photos. */
class PhotoTypeConverter {
    private val gson = Gson()
    private val type = object : TypeToken<ArrayList<Photo>>() {}.type

    @TypeConverter
    fun fromList(photos: List<Photo>?): String? = photos?.let { gson.toJson(it, type) }

    @TypeConverter
    fun fromString(text: String?): List<Photo> = text?.let { gson.fromJson<ArrayList<Photo>>(it, type) } ?: emptyList()
}
