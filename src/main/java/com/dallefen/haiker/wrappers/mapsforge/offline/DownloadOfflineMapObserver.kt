/*
 * Reacts to values posted to the download-map screen, picking its branch by kind. Kind 0 treats
 * each value as a MapAction and either loads a directory listing or starts a map download, asking
 * first when the map is already downloaded. Any other kind treats the value as a MapViewState and
 * switches between the progress, list and error views. Both branches write directly into the
 * activity's binding, adapter, items and currentUrl.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

import app.storage.downloadOfflineMap
import extensions.hide
import extensions.show
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A main thread observer: kind 0 handles map-actions, any other kind handles map-view-states.
 */
class DownloadOfflineMapObserver(
    private val activity: DownloadOfflineMapActivity,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is not a MapAction throws here, while a MapAction other than
                // DirOpen or MapDownload matches no branch and does nothing.
                val action = value as MapAction
                when (action) {
                    is DirOpen -> {
                        val query = action.query
                        // currentUrl is updated before the load starts, so it already names the
                        // listing being fetched.
                        activity.currentUrl = query.uri
                        activity.viewModel.load(activity, query.uri, query.name)
                    }
                    is MapDownload -> {
                        // Only the positive button starts the download again; the negative button
                        // just closes the dialog.
                        if (action.isDownloaded) {
                            // the map is already downloaded, ask before downloading it again
                            MaterialAlertDialogBuilder(activity)
                                .setIcon(2131230972)
                                .setTitle(2131886140)
                                .setMessage(2131886567)
                                .setPositiveButton(2131887000) { _, _ -> activity.downloadOfflineMap(action.query) }
                                .setNegativeButton(2131886696, null)
                                .show()
                        } else {
                            activity.downloadOfflineMap(action.query)
                        }
                    }
                }
            }
            else -> {
                when (val state = value as MapViewState) {
                    is LoadingState -> {
                        activity.binding.progress.root.show()
                        activity.binding.recyclerView.hide()
                        activity.binding.errorLayout.hide()
                    }
                    is MapsLoaded -> {
                        activity.binding.progress.root.hide()
                        activity.binding.recyclerView.show()
                        activity.binding.errorLayout.hide()
                        val maps = state.maps
                        activity.items = maps
                        val title = state.title
                        // The adapter gets its own copy of the list, and notifyDataSetChanged
                        // redraws every row.
                        activity.adapter.items = ArrayList(maps)
                        activity.adapter.notifyDataSetChanged()
                        // An empty title or "..." falls back to a string resource; any other title
                        // is shown as it is.
                        activity.title = if (title == "" || title == "...") activity.getString(2131886418) else title
                    }
                    is ErrorState -> {
                        activity.binding.progress.root.hide()
                        activity.binding.recyclerView.hide()
                        activity.binding.errorLayout.show()
                        activity.binding.errorText.text = state.message
                        // Each error state replaces the click listener, so retry always runs the
                        // most recent state's retryAction.
                        activity.binding.retryButton.setOnClickListener { state.retryAction() }
                        // Only activity.items is cleared; the adapter keeps its old rows, which
                        // stay hidden with the list.
                        activity.items = emptyList()
                    }
                }
            }
        }
    }
}
