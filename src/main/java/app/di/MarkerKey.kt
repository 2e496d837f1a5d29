package app.di

/**
 * Key of a marker: its timestamp and elevation.
 */
data class MarkerKey(@JvmField val timestamp: Long?,
                              @JvmField val elevation: Double)
