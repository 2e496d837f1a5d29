package com.dallefen.haiker.creator.models

import android.content.Intent
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import dialogs.showExportFormatDialog as showExportDialog
import app.ui.actions.DispatchingAction
import base.UiResult
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.view.ConfirmDialogAction
import com.dallefen.haiker.view.FigureActionRunnable
import com.dallefen.haiker.view.FigureUpdateCallback
import com.dallefen.haiker.view.MapFiguresCallbacks
import com.dallefen.haiker.view.MapFiguresFragment
import com.dallefen.haiker.view.MyMapsFragment
import com.dallefen.haiker.view.TrackPointsActivity
import com.dallefen.haiker.vm.MapFigureAction
import com.dallefen.haiker.vm.MapPointAction

/**
 * Callback adapter that forwards each call to the wrapped [target]; [kind] 1 is the figure list's
 * MapFiguresCallbacks (target MapFiguresFragment), 2 the my-maps search (target MyMapsFragment).
 * (The class also carried library callbacks of Play services, Gson, JTS, OkHttp, AppCompat and
 * Glide merged under this name; those are left to their libraries.)
 */
class DelegatingAdapter(var target: Any?, val kind: Int) : MapFiguresCallbacks, SearchView.OnQueryTextListener {

    val fragment: MapFiguresFragment get() = target as MapFiguresFragment

    /** Reverses the track. */
    override fun onTrackDeleted(track: Track) {
        fragment.viewModel.reverseFigure(track)
    }

    /** A confirmed delete. */
    override fun onFigureMoved(figure: MapFigure) {
        fragment.viewModel.deleteMapFigures(fragment.requireContext(), listOf(figure))
    }

    override fun onPointTapped(marker: MapPoint) {
        fragment.sharedViewModel.events.value = UiResult(MapPointAction(marker))
    }

    /** Copy or move to another map. */
    override fun onFigureTapped(figure: MapFigure) {
        fragment.viewModel.initCopyMove(fragment.map, figure)
    }

    /** A changed copy of the figure (visibility, icon, colour) is saved. */
    override fun onFigureLongPressed(figure: MapFigure) {
        fragment.viewModel.updateFigure(figure)
    }

    /** Asks before deleting. */
    override fun onFigureRemoved(figure: MapFigure) {
        ConfirmDialogAction(fragment.requireContext(), this, figure, 0).invoke()
    }

    /** Converts a track to an area and back. */
    override fun onTrackEdited(track: Track) {
        fragment.viewModel.convertFigure(fragment.requireContext(), track)
    }

    /** Shows the track on the map. */
    override fun onTrackSelected(track: Track) {
        fragment.sharedViewModel.events.value = UiResult(MapFigureAction(track))
    }

    /** Opens the track's points. */
    override fun onTrackExported(track: Track) {
        val intent = Intent(fragment.requireContext(), TrackPointsActivity::class.java)
        intent.putExtra("track_id", track.id)
        // Request code 56543 identifies this result when it returns to the fragment.
        fragment.startActivityForResult(intent, 56543)
    }

    override fun onTrackShared(track: Track) {
        FigureActionRunnable(this, track, 15).invoke()
    }

    /** Export of the figures [items] under the name [label]. */
    override fun showItems(label: String, items: List<*>) {
        showExportDialog(fragment.requireContext(), DispatchingAction(fragment, 5, label, items))
    }

    override fun getFragmentHost(): Fragment = fragment

    override fun getPreferences(): CsvExportLimiter = fragment.csvExportLimiter

    override fun getSettings(): InterstitialAdManager = fragment.interstitialAdManager

    override fun getProStatus(): ProFeatureGate = fragment.proFeatureGate

    /** Adds photos to the figure; users without pro get the upgrade dialog and no picker opens. */
    fun addPhoto(figure: MapFigure) {
        if (!fragment.proFeatureGate.cryptoPreferences.isPro()) {
            fragment.proFeatureGate.showUpgradeDialog(fragment.requireContext())
            return
        }
        fragment.photoSourcePicker.pickPhotos(FigureUpdateCallback(2, figure, fragment))
    }

    override fun onQueryTextChange(query: String?): Boolean {
        val t = target as MyMapsFragment
        // A null query becomes "", and the list scrolls back to the top after filtering.
        t.searchQuery = query?.trim() ?: ""
        t.refreshList()
        t.binding.mapsList.scrollToPosition(0)
        return true
    }

    // The submit is reported as unhandled.
    override fun onQueryTextSubmit(query: String?) = false
}
