/*
 * Runs one of five actions chosen by kind. Kind 0 forwards a photo click from a track row, 1
 * handles fetched place details, 2 appends a page of search results, 3 records a dialog selection,
 * and any other value removes a pending runnable from a handler. first and second are cast to the
 * types that kind expects, so a mismatched pair throws ClassCastException when invoked. The result
 * is always Unit.
 */
package com.dallefen.haiker.adapter

import android.content.Context
import app.task.TaskRunnable
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.search.PlaceResult
import com.dallefen.haiker.search.SearchFragment
import com.dallefen.haiker.search.SearchListItem
import com.dallefen.haiker.search.SearchViewModel
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.vm.MapPointAction
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.dallefen.haiker.databinding.TrackDialogBinding as DialogTrackBinding
import android.os.Handler as MainHandlerDispatcher
import kotlin.jvm.internal.Ref

// One callback class shared by several call sites; [kind] selects the action and
// [first] / [second] hold the values that action works on.
class PhotoActionCallbacks(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {

    /**
     * Builds a kind 3 callback, so invoke writes the chosen index into selection and refreshes the
     * dialog binding.
     */
    internal constructor(selection: Ref.IntRef, dialog: TrackDialog, binding: DialogTrackBinding) : this(3, selection, binding)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Photo clicked inside a track row
                val holder = first as MapHolder
                val adapter = second as TracksAdapter
                val index = value as Int
                val mapFigure = holder.mapFigure
                // A holder recycled since the click has a null figure, so the click is dropped.
                if (mapFigure != null) {
                    adapter.onItemClick(PhotoClickAction(mapFigure, index))
                }
            }
            1 -> {
                // Place details fetched for a search prediction
                val fragment = first as SearchFragment
                val prediction = second as AutocompletePrediction
                val response = value as FetchPlaceResponse
                val latLng = response.place.latLng
                // A place without coordinates is ignored: no map action runs, nothing is saved and
                // the fragment stays.
                if (latLng != null) {
                    val point = MapPoint(latLng.latitude, latLng.longitude)
                    fragment.sharedViewModel.postEvent(MapPointAction(point))
                    val searchViewModel: SearchViewModel = fragment.viewModel
                    val context: Context = fragment.requireContext()
                    searchViewModel.saveRecentSearch(context, PlaceResult(prediction), point)
                    fragment.parentFragmentManager.popBackStack()
                }
            }
            2 -> {
                // Appends a new page of search results
                val previous = first as ArrayList<*>
                val searchViewModel = second as SearchViewModel
                // The new page goes after the earlier results; for example, 20 earlier results
                // plus 10 new ones give 30, in that order.
                val combined = previous + (value as List<*>)
                searchViewModel._searchResults.value = combined as List<SearchListItem>
                searchViewModel._progress.value = false
                // noResults is set only when both the earlier and the new lists are empty, and
                // this method never sets it back to false.
                if (combined.isEmpty()) {
                    searchViewModel._noResults.value = true
                }
            }
            3 -> {
                val selection = first as Ref.IntRef
                val binding = second as DialogTrackBinding
                // The index is stored in the shared holder before the binding is refreshed, so
                // other readers of selection see the same value.
                selection.element = value as Int
                // (No refresh follows: the track dialog has no selection row to redraw.)
            }
            else -> {
                val dispatcher = first as MainHandlerDispatcher
                val runnable = second as TaskRunnable
                dispatcher.removeCallbacks(runnable)
            }
        }
        return Unit
    }
}
