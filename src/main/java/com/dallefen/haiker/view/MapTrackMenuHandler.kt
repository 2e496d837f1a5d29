package com.dallefen.haiker.view

import android.content.Intent
import androidx.fragment.app.Fragment
import app.ui.actions.DispatchingAction
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ProFeatureGate
import dialogs.showExportFormatDialog

/**
 * The figure menu's callbacks on the map screen (MapFragment.trackMenuHandler): each does on the
 * map what the figure list's DelegatingAdapter does in the list; the selected track is split.
 */
class MapTrackMenuHandler(val fragment: MapFragment) : MapFiguresCallbacks {

    /** Reverses the track. */
    override fun onTrackDeleted(track: Track) = fragment.mapViewModel.reverse(track)

    /** A confirmed delete. */
    override fun onFigureMoved(figure: MapFigure) {
        fragment.hideFigureDetails()
        if (figure is Track) fragment.mapViewModel.deleteTrack(figure)
        if (figure is WayPoint) fragment.mapViewModel.deleteWaypoint(figure)
    }

    override fun onPointTapped(marker: MapPoint) {
        fragment.mapController?.centerOn(marker, true)
    }

    /** Copy or move to another map. */
    override fun onFigureTapped(figure: MapFigure) {
        if (figure is Track) fragment.mapViewModel.initTrackCopy(figure)
        if (figure is WayPoint) fragment.mapViewModel.initWaypointCopy(figure)
    }

    /** A changed copy of the figure (visibility, icon, colour) is saved. */
    override fun onFigureLongPressed(figure: MapFigure) {
        if (figure is Track) fragment.mapViewModel.updateTrack(figure)
        if (figure is WayPoint) fragment.mapViewModel.updateWaypoint(figure)
    }

    /** Asks before deleting. */
    override fun onFigureRemoved(figure: MapFigure) =
        ConfirmDialogAction(fragment.requireContext(), this, figure, 0).invoke()

    /** Converts a track to an area and back. */
    override fun onTrackEdited(track: Track) {
        if (track.type == FigureType.Track) fragment.mapViewModel.convertTrackToArea(track)
        else fragment.mapViewModel.convertAreaToTrack(track)
    }

    /** The track is already on the map: it is split there (split mode, MapVM.initTrackSplit). */
    override fun onTrackSelected(track: Track) {
        fragment.mapController?.let { fragment.mapViewModel.initTrackSplit(track, it) }
    }

    /** Opens the track's points; MapFragment reloads the map when they were edited. */
    override fun onTrackExported(track: Track) {
        val intent = Intent(fragment.requireContext(), TrackPointsActivity::class.java)
        intent.putExtra("track_id", track.id)
        fragment.startActivityForResult(intent, 56543)
    }

    override fun onTrackShared(track: Track) {
        FigureActionRunnable(this, track, 15).invoke()
    }

    /** Export of the figures [items] under the name [label]. */
    override fun showItems(label: String, items: List<*>) {
        showExportFormatDialog(fragment.requireContext(), DispatchingAction(fragment, 6, label, items))
    }

    override fun getFragmentHost(): Fragment = fragment

    override fun getPreferences(): CsvExportLimiter = fragment.csvExportLimiter

    override fun getSettings(): InterstitialAdManager = fragment.interstitialAdManager

    override fun getProStatus(): ProFeatureGate = fragment.proFeatureGate
}
