package com.dallefen.haiker.wrappers

/** Mode of the map controllers: which listeners and overlays are active. */
enum class MapState { Overview, Create, Split, GpsCreate }
