package com.dallefen.haiker.util

import com.dallefen.haiker.db.Preferences

/** What the track info panel needs: the settings, the statistics builder and the unit formatting. */
class AppSettingsRepository(
    val settings: Preferences,
    val trackInfoBuilder: TrackInfoBuilder,
    val conversionManager: ConversionManager,
)
