/*
 * Room converters that store both enum types as their key strings and look each key up again when
 * reading.
 */
package com.dallefen.haiker.db

import androidx.room.TypeConverter
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.AppFigureType

/** RecentSearch.Type and AppFigureType stored by their keys. */
class RecentSearchDataConverters {
    @TypeConverter
    fun fromRecentSearchType(type: RecentSearch.Type?): String? = type?.key

    @TypeConverter
    fun toRecentSearchType(key: String?): RecentSearch.Type = RecentSearch.Type.values().first { it.key == key }

    @TypeConverter
    fun fromAppFigureType(type: AppFigureType?): String? = type?.key

    @TypeConverter
    fun toAppFigureType(key: String?): AppFigureType? = AppFigureType.values().firstOrNull { it.key == key }
}
