package com.dallefen.haiker.tiles

/** The map the map screen shows: Google online tiles or an offline VTM map. */
enum class SelectedMapType { Online, Offline }
