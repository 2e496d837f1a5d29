package com.dallefen.haiker.wrappers.mapsforge.offline

/** What the offline map download screen shows: loading, a listing (MapsLoaded) or an error with retry (ErrorState). */
abstract class MapViewState

object LoadingState : MapViewState()

/** A tap on a listing row: open a directory (DirOpen) or download a map (MapDownload). */
abstract class MapAction

/** Row kinds of a listing. */
object OfflineMap {
    enum class Type { Back, Directory, Map }
}

/** Download ids the app enqueued, with the map file each one writes. */
object OfflineMapDownloads {
    val downloads = HashMap<Long, String>()
}
