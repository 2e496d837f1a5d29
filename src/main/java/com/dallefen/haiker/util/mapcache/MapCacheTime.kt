package com.dallefen.haiker.util.mapcache

import com.dallefen.haiker.R

/** How long a downloaded online map tile is kept. */
enum class MapCacheTime(val text: Int, val ttlMs: Long) {
    Day(R.string.map_cache_day, 86_400_000L),
    Week(R.string.map_cache_week, 7 * 86_400_000L),
    Month(R.string.map_cache_month, 30 * 86_400_000L),
    Infinity(R.string.map_cache_infinity, Long.MAX_VALUE),
}
