/*
 * Routes one click to one of nine handlers chosen by the integer kind: kinds 0 to 7, plus any
 * other value for a snackbar action. This lets one listener class serve list rows, map and track
 * rows, search results, recent searches and boolean settings. target and argument are untyped, and
 * each branch casts them to the pair its kind expects. A kind paired with the wrong objects
 * therefore throws ClassCastException when the view is clicked, not when the listener is built.
 */
package com.dallefen.haiker.adapter

import android.view.View
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.settings.BooleanSetting
import com.dallefen.haiker.settings.SettingsAdapter
import com.dallefen.haiker.view.CsvFieldEditor
import com.dallefen.haiker.view.MapFragmentCallback
import com.dallefen.haiker.search.RecentMapPointResult
import com.dallefen.haiker.search.RecentOtherResult
import com.dallefen.haiker.search.SearchResult
import com.dallefen.haiker.search.SearchResultObserver
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.vm.MapPoint2

class DispatchingClickListener(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : View.OnClickListener {

    /**
     * Every value outside 0 to 7 falls to the snackbar branch, so kind must always match the types
     * given as target and argument.
     */
    override fun onClick(view: View?) {
        when (kind) {
            // The nullable cast lets a holder with no callback ignore the tap, but a non-null
            // callback of any other type still throws.
            0 -> {
                val adapter = target as ListAdapterHolder
                val entry = argument as ListEntry
                (adapter.callback as CsvFieldEditor?)?.invoke(entry.field)
            }
            1 -> {
                val adapter = target as MapListAdapter
                val entry = argument as MyMap
                adapter.listener.invoke(entry)
            }
            2 -> {
                val holder = target as PointViewHolder
                // Kind 2 hands the bound point to its own holder, which flips the point's
                // selection state.
                holder.toggleSelection(argument as MapPoint2)
            }
            3 -> {
                val adapter = target as TracksAdapter
                val entry = argument as ListMapFigure
                // view!! throws if onClick receives a null view, because the clicked view travels
                // with the figure in the action.
                adapter.onItemClick.invoke(FigureMenuClickAction(entry.mapFigure, view!!))
            }
            4 -> {
                val adapter = target as ListAdapterHolder
                val entry = argument as SearchResult
                (adapter.callback as SearchResultObserver).invoke(entry)
            }
            5 -> {
                // Kind 5 swaps the roles: target is the stored search and argument is the holder
                // whose callback receives the result.
                val entry = target as RecentSearch
                val observer = (argument as ListAdapterHolder).callback as SearchResultObserver
                when (entry.type) {
                    RecentSearch.Type.PLACE,
                    RecentSearch.Type.COORDINATE -> {
                        // t takes the latitude and posLat the longitude, and MapPoint receives
                        // them in that order.
                        val t = entry.latitude
                        val posLat = entry.longitude
                        // An entry missing either coordinate is dropped silently and the observer
                        // is not called.
                        if (t != null && posLat != null) {
                            observer.invoke(
                                RecentMapPointResult(
                                    MapPoint(t, posLat),
                                    entry.name,
                                    entry.description.orEmpty(),
                                )
                            )
                        }
                    }
                    RecentSearch.Type.FIGURE -> {
                        val t = entry.figureId
                        val posLat = entry.figureType
                        // A FIGURE entry needs both its id and its type, otherwise nothing is
                        // reported.
                        if (t != null && posLat != null) {
                            observer.invoke(
                                RecentOtherResult(t, posLat)
                            )
                        }
                    }
                }
            }
            6 -> {
                // The view is passed on as received, so handleClick may see a null view.
                SettingsAdapter.BooleanViewHolder.handleClick(target as SettingsAdapter.BooleanViewHolder, argument as BooleanSetting, view)
            }
            7 -> {
                val callback = target as MapFragmentCallback
                callback.invoke(argument as Track)
            }
            else -> {
                val entry = target as com.google.android.material.snackbar.Snackbar
                val entry2 = argument as View.OnClickListener
                // The wrapped listener runs first, then the snackbar is dismissed.
                entry2.onClick(view)
                entry.dismiss()
            }
        }
    }
}
