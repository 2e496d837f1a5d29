/*
 * Turns a menu action id for one map figure into either a call on the owner's MapFiguresCallbacks
 * or a DialogHelper selection sheet. It is built with the owner, the figure and the id, and does
 * its work only when invoked. Most ids cast the figure to Track or WayPoint and forward it to one
 * owner method. The export and point-fetch ids instead build a list of SelectionValue entries and
 * show them with a listener that receives the picked entry. Each id also fixes the figure type the
 * code expects, so a figure of the other type fails its cast with ClassCastException.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.DialogHelper
import com.dallefen.haiker.util.SelectionValue
import app.export.ExportActionHandler
import app.export.PointAction

class FigureActionRunnable(
    private val owner: MapFiguresCallbacks,
    private val figure: MapFigure,
    private val actionId: Int,
) : () -> Unit {

    override fun invoke() {
        // Every id from 0 to 15 has its own branch. Negative ids and ids above 15 reach the else
        // branch, which treats the figure as a Track.
        when (actionId) {
            4 -> owner.onTrackDeleted(figure as Track)
            3 -> owner.onTrackSelected(figure as Track)
            11 -> owner.onTrackEdited(figure as Track)
            // Track export builds six entries with ids 0 to 5: the first two have localized labels
            // and the rest have fixed format names. A fresh ExportActionHandler is the listener
            // and gets the track, with 1 as its last argument.
            15 -> {
                val host = owner.fragmentHost
                val activity = host.requireActivity()
                val track = figure as Track
                val settings = owner.settings
                val preferences = owner.preferences
                val pro = owner.proStatus
                val cancel = 0
                val cancelName = activity.getString(R.string.track_export_primary)
                val allTypes = 1
                val allTypesName = activity.getString(R.string.track_export_secondary)
                val gpx = 2
                val kml = 3
                val kmz = 4
                val csv = 5
                val itemKinds = listOf(*
                    arrayOf(
                        SelectionValue(cancel, cancelName, null),
                        SelectionValue(allTypes, allTypesName, null),
                        SelectionValue(gpx, "GPX", null),
                        SelectionValue(kml, "KML", null),
                        SelectionValue(kmz, "KMZ", null),
                        SelectionValue(csv, "CSV", null)
                    )
                )
                val title = activity.getString(R.string.export_format)
                val listener = ExportActionHandler(preferences, pro, activity, settings, track, 1)
                DialogHelper.showSelectionSheet(activity, title, itemKinds, null, listener)
            }
            10 -> owner.onTrackShared(figure as Track)
            12 -> owner.onTrackExported(figure as Track)
            // This is the same six-entry export sheet as id 15, but for a WayPoint. It uses
            // different label strings for the first two entries and passes 2 as the handler's last
            // argument.
            2 -> {
                val host = owner.fragmentHost
                val activity = host.requireActivity()
                val waypoint = figure as WayPoint
                val settings = owner.settings
                val preferences = owner.preferences
                val pro = owner.proStatus
                val cancel = 0
                val cancelName = activity.getString(R.string.deprecated)
                val allTypes = 1
                val allTypesName = activity.getString(R.string.all_types)
                val gpx = 2
                val kml = 3
                val kmz = 4
                val csv = 5
                val itemKinds = listOf(*
                    arrayOf(
                        SelectionValue(cancel, cancelName, null),
                        SelectionValue(allTypes, allTypesName, null),
                        SelectionValue(gpx, "GPX", null),
                        SelectionValue(kml, "KML", null),
                        SelectionValue(kmz, "KMZ", null),
                        SelectionValue(csv, "CSV", null)
                    )
                )
                val title = activity.getString(R.string.export_format)
                val listener = ExportActionHandler(preferences, pro, activity, settings, waypoint, 2)
                DialogHelper.showSelectionSheet(activity, title, itemKinds, null, listener)
            }
            9, 6 -> owner.onFigureTapped(figure)
            // Ids 1 and 7 flip isVisible on a copy and hand that copy to onFigureLongPressed. This
            // code never changes the held figure itself.
            1 -> {
                val track = figure as Track
                owner.onFigureLongPressed(track.copy(isVisible = !track.isVisible))
            }
            7 -> {
                val wp = figure as WayPoint
                owner.onFigureLongPressed(wp.copy(isVisible = !wp.isVisible))
            }
            // The WayPoint coordinate and the owner's settings go to the point actions sheet together with a
            // MapPointCallback of variant 0. That callback forwards any MapPoint it receives to
            // onPointTapped.
            5 -> {
                val host = owner.fragmentHost
                val activity = host.requireActivity()
                val coordinate = (figure as WayPoint).coordinate
                val callback = MapPointCallback(owner, 0)
                PointAction.showPointActions(activity, coordinate, owner.settings, callback)
            }
            // For both Track (0) and WayPoint (8), the export is named after the figure and holds
            // just that figure.
            0 -> owner.showItems((figure as Track).name, listOf(figure))
            8 -> owner.showItems((figure as WayPoint).name, listOf(figure))
            // Ids 13 and 14 pass the figure without a cast, so any MapFigure works here.
            13, 14 -> owner.onFigureRemoved(figure)
            else -> {
                // The point-fetch sheet for a track has two entries, ids 0 and 1, each with an
                // icon. PointAction listens to it and gets a MapPointCallback of variant 1, which
                // forwards to onPointTapped.
                val host = owner.fragmentHost
                val activity = host.requireActivity()
                val track = figure as Track
                val callback = MapPointCallback(owner, 1)
                val settings = owner.settings
                val titles = arrayOf(
                    SelectionValue(0, activity.getString(R.string.points_actions_fetch), R.drawable.ic_clounds),
                    SelectionValue(1, activity.getString(R.string.points_actions_fetch_all_months), R.drawable.ic_clounds_all)
                )
                val itemKinds = listOf(*titles)
                val title = activity.getString(R.string.points_actions_title)
                val listener = PointAction(track, activity, callback, settings)
                DialogHelper.showSelectionSheet(activity, title, itemKinds, null, listener)
            }
        }
    }
}
