package com.dallefen.haiker.view

/** Map sheet results besides a map type: open the offline download screen, or switch to a user map. */
object DownloadOfflineMapSelected : SelectionBase()

class OtherMapSelected(val selection: Int) : SelectionBase()
