/*
 * Receives the result of an asynchronous step as an untyped value and routes it to a screen, with
 * kind choosing both the branch and how owner, target and the value are cast. Photo lists are
 * merged into tracks or waypoints and pushed to a view model, and loading flags are mirrored into
 * a shared BooleanRef, a progress view and an adapter refresh. Other kinds delete an offline map
 * file, show a merged track or reload a track list, and redraw point markers. Every cast is
 * unchecked, so the caller must pair each kind with the matching owner, target and value types.
 */
package com.dallefen.haiker.view

import android.os.Looper
import com.dallefen.haiker.adapter.MapAction2
import com.dallefen.haiker.adapter.MapDelete
import com.dallefen.haiker.adapter.MapDeletedAction
import com.dallefen.haiker.adapter.MapFigureAdapter
import com.dallefen.haiker.adapter.PhotoClickAction
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.vm.MergedTrack
import app.di.MapItemFactory.trackPointItem
import event.ControllerAction
import app.event.EventBuilder
import app.event.MapController
import extensions.visibleIf as setVisible
import figures.figuresOf
import com.google.android.gms.maps.GoogleMap
import kotlin.jvm.internal.Ref
import app.log.Logger2
import com.google.android.gms.maps.model.Marker as MapMarker
import java.io.File

/**
 * Implements a one-argument function type so an instance can be passed anywhere a plain callback
 * lambda is expected.
 */
class FigureUpdateCallback(val kind:Int, val owner:Any?, val target:Any?)
    :(Any?)-> Unit {

    override fun invoke(p1:Any?) {
        if(kind==0){
            // Kind 0 replaces the figure's photo list with the received list, while kinds 2 and 4
            // append to the existing photos.
            val fig = (owner as PhotoClickAction).figure
            // Figures other than Track or WayPoint return early, so nothing is updated for them.
            val f = when(fig){
                is Track->{
                    fig.copy(photos = p1 as List<Photo>)
                }
                is WayPoint->{
                    fig.copy(photos = p1 as List<Photo>)
                }
                else->return
            }
                run {
                    (target as MapFiguresFragment).viewModel.updateFigure(f)
                }
        }
        else if(kind==1){
            // The BooleanRef is shared with the code that started the load, which can read the
            // current loading state from it after this runs.
            val loading = p1 as Boolean
            val frag = target as MapFiguresFragment
            run {
                (owner as Ref.BooleanRef).element = loading
                frag.binding.progress.setVisible(loading)
                frag.adapter.notifyDataSetChanged()
                // The empty state is only recomputed once loading has finished, so it does not
                // appear over a list that is still filling.
                if(!loading) frag.updateEmptyState()
            }
        }
        else if(kind==2){
            // For example, a track with 2 photos that receives 3 new ones is stored with 5.
            val m = owner as MapFigure
            val list = p1 as List<Photo>
            val frag = target as MapFiguresFragment
            val fig = when(m){
                is Track->{
                    m.copy(photos = m.photos + list)
                }
                is WayPoint->{
                    m.copy(photos = m.photos + list)
                }
                else->return
            }
            run {
                frag.viewModel.updateFigure(fig)
            }
        }
        else if(kind == 3){
            val loading = p1 as Boolean
            val frag = target as MapFiguresImportActivity
            run {
                (owner as Ref.BooleanRef).element = loading
                frag.binding.progressLayout.setVisible(loading)
                frag.adapter.notifyDataSetChanged()
            }
        }
        else if(kind==4){
            // Besides saving the enlarged figure, the map screen reopens its chart or details view
            // so the new photos show at once.
            val fig = owner as MapFigure
            val owner = target as MapFragment
            val list = p1 as List<Photo>
            if(fig is Track){
                val track = fig.copy(photos = fig.photos + list)

                owner.mapViewModel.updateTrack(track)
                owner.showTrackChart(track)
            }
            else if(fig is WayPoint){
                val point = fig.copy(photos = fig.photos + list)

                owner.mapViewModel.updateWaypoint(point)
                owner.showWayPointDetails(point)
            }
        }
        else if(kind==5){
            // The flag decides whether the map file is deleted; the sheet is dismissed and
            // SelectionResult(1) reported in both cases.
            val killTask = p1 as Boolean
            val owner2 = owner as MapSelectionBottomSheet
            run {
               if(killTask){
                   val ctx = owner2.requireActivity()
                   val map = (target as MapDeletedAction).map
                    try {
                        val filename = map.path
                        val file = File(filename)
                        val isDeleted = file.delete()
                        // The stored offline map path is cleared only when the file was really
                        // removed and the preference pointed at that same path.
                        if (isDeleted) {
                            val prefs = Preferences(ctx)
                            if (prefs.offlineMapPath == filename) {
                                prefs.offlineMapPath = ""
                            }
                        }
                    }
                    catch(e:Exception){
                        // A failed delete is only logged, so the dismissal and selection callback
                        // below still run.
                        Logger2.printThrowable(e)
                    }
                }
                owner2.dismiss()
                owner2.onSelectionChanged?.invoke(SelectionResult(1))
            }
        }
        else if(kind==6){
            val deleted = p1 as Boolean
            val item = target as MapAction2
            val owner2 = owner as MapSelectionBottomSheet
            run {
                // The custom overlay is removed from preferences only on a true result, but
                // SelectionResult(0) is reported either way.
                if(deleted){
                    owner2.preferences.removeCustomOverlay((item as MapDelete).map.id)
                }
                owner2.onSelectionChanged?.invoke(SelectionResult(0))
            }
        }
        else if(kind==7){
            // The same action object either runs inline or is queued on the controller's handler,
            // so it always executes on that handler's looper.
            val controller = owner as MapController
            val ttt = (target as MergeTracksActivity)
            val result = (p1 as MergedTrack)

            // run the action directly on the controller's thread, otherwise post it there
            val action = ControllerAction(controller, 0)
            val looper = Looper.myLooper()
            val handler = controller.handler
            if (looper == handler.looper) {
                action.invoke()
            } else {
                handler.post(action)
            }
            // The merged track is drawn and its distance text set on the calling thread, whichever
            // way the controller action was dispatched.
            controller.displayFigures(result.track.figuresOf(),true)
            ttt.binding.distanceText.text = result.distance
        }
        else if(kind==8){
            val frag = target as MergeTracksActivity
            val list = (p1 as List<Track>)
            val vm = frag.viewModel
            // Each track becomes a list item through the view model's metaProvider before the
            // adapter's contents are swapped.
            val metaList = list.map {
                vm.metaProvider.toListItem(it)
            }.toMutableList()
            (owner as MapFigureAdapter).also {
                it.figures.clear()
                it.figures.addAll(metaList)
                it.notifyDataSetChanged()
                // Recent items are cleared, and the preview is posted from the adapter's own
                // tracks, not from the raw list.
                it.recentItems.clear()
                frag.viewModel.postPreview(frag, it.getTracks())
            }
        }
        else{
            // The EventBuilder supplies both the list of markers currently shown, through
            // productId, and the GoogleMap, through code.
            val openPoints = (p1 as List<MapPoint>)
            val markers = ((owner as EventBuilder).productId as ArrayList<MapMarker>)
            val pointTarget = (target as TrackPointsActivity)
            run {
                // Old markers are removed from the map and the list is emptied before new ones are
                // added, so markers never pile up across updates.
                markers.forEach {
                    it.remove()
                }
                markers.clear()
                // mapNotNull drops any point for which addMarker returns null, so the marker list
                // can end up shorter than the point list.
                openPoints.mapNotNull {
                    ((owner as EventBuilder).code as GoogleMap).addMarker(trackPointItem(it.geoPoint))
                }.also {
                    markers.addAll(it)
                }
                if(pointTarget.preferences.zoomPointOnSelect){
                    // The camera moves only to the last point, and only when the zoom-on-select
                    // preference is on and the list is not empty.
                    val point = openPoints.lastOrNull()
                    if (point != null) {
                        EventBuilder.moveCameraToBounds(owner as EventBuilder, point.geoPoint.figuresOf(), true)
                    }
                }
            }
        }
    }
}
