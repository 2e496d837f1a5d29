package com.dallefen.haiker.wrappers.mapsforge.offline

import android.view.View
import app.mapcache.OfflineMapAdapter

/** Tap on a parent (code 0) or folder (code 1) row: opens that listing. */
class OfflineMapClickListener(val adapter: OfflineMapAdapter, val holder: OfflineMapViewHolder, val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        (adapter.listener as DownloadOfflineMapObserver).invoke(DirOpen(adapter.items[holder.bindingAdapterPosition] as OfflineMapQuery))
    }
}
