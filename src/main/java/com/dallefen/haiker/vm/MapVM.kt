/*
 * Holds the map screen's state for the UI as LiveData and single events, and forwards user actions
 * to block functions. selectedMapId is the root of map loading: both currentMap and figures are
 * switchMap results of it, so posting an id makes both run their loader again. Location fixes come
 * from the LocationTracker through onLocation, which is registered in init and removed in
 * onCleared only if it is still the registered callback. Most actions only launch a block in
 * viewModelScope and return. Results come back through the LiveData fields, mostly via postValue,
 * so observers see them later and not inside the call.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import base.SingleLiveEvent
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.FigureCreator
import com.dallefen.haiker.creator.GpsTrackCreator
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.UniqueFigureLoader
import app.event.MapEditorController
import figures.FigureRepository
import figures.FiguresDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger2
import app.ui.GpsInfoBuilder

class MapVM(
    val figuresRepository: FigureRepository,
    val myMapsRepository: FiguresDaoHolder,
    val gpsInfoManager: GpsInfoBuilder,
    val preferences: Preferences,
    val conversionManager: ConversionManager,
    val duplicatesHandler: UniqueFigureLoader,
    val gpsData: LocationTracker,
    val exporter: Exporter,
    val figureCreator: FigureCreator,
    val gpsTrackCreator: GpsTrackCreator,
    val trackSplitter: TrackSplitter
) : ViewModel() {

    /**
     * Every MapVM instance gets the same value. A second instance registering its callback
     * therefore replaces the first one's entry under this key.
     */
    val TAG = MapVM::class.java.simpleName

    /**
     * continueFigureCreation posts this unchanged, so observers receive the current creator state
     * again.
     */
    val creatorState = MutableLiveData<MapViewState>()
    val gpsTrackPoints = MutableLiveData<List<GpsDataBlock>>()
    /**
     * This is the location to center the map on. setFollowGps posts it again, and
     * toggleGpsFollowing posts null when following is turned off.
     */
    val mapCenterTrigger = MutableLiveData<Location?>()

    // Follow GPS feature
    val followGpsState = MutableLiveData<FollowState>()

    val navigationDetails = MutableLiveData<NavigationDetails>()

    // Map loading
    val selectedMapId = MutableLiveData<Int?>()

    /**
     * The map of selectedMapId, loaded on IO. As a switchMap result, its value is filled only while
     * it has an active observer. The edit methods below read currentMap.value directly.
     */
    @Suppress("UNCHECKED_CAST")
    val currentMap: LiveData<MyMap?> = selectedMapId.switchMap { MapVmHandler(this, 0)(it) as LiveData<MyMap?> }

    /** Figures of the selected map; Room updates them after each edit. */
    @Suppress("UNCHECKED_CAST")
    val figures: LiveData<List<MapFigure>> = selectedMapId.switchMap { MapVmHandler(this, 2)(it) as LiveData<List<MapFigure>> }

    // Navigation
    val navigateEvents = SingleLiveEvent<MapSelectionState>()
    val dialogEvent = SingleLiveEvent<MapDialogEvent>()

    // Map internal state
    val mapLoading = MutableLiveData(true)

    // Figure events
    val selectedFigure = MutableLiveData<FigureCountState?>(null)

    // Toasts
    val errorMessages = SingleLiveEvent<String>()
    val toastMessages = SingleLiveEvent<Int>()

    /** Recording buttons: ConversionManager.ON while recording, ButtonsHidden after stop. */
    val pendingTrackId = MutableLiveData<ButtonsState>()

    /**
     * Kept in one field so onCleared can compare it by identity with what the tracker holds under
     * TAG.
     */
    private val onLocation: (Any) -> Unit = { location -> MapVmHandler(this, 3)(location) }

    init {
        // The callback is registered under TAG and removed in onCleared under the same key. Every
        // location fix becomes the new map center and, while recording, a track point.
        gpsData.addCallback(TAG, onLocation)
        // This uses setValue, not postValue, so the id is set before any observer attaches.
        // setValue requires the ViewModel to be built on the main thread.
        selectedMapId.value = preferences.lastOpenedMapId
    }

    // Public API
    fun setFollowGps(enabled: Boolean) {
        val current = followGpsState.value
        if (current !is FollowEnabled) return // nepovolit zmeny mimo ENABLED
        // If the flag already matches, nothing is posted, so observers see no redundant state
        // change.
        if (current.moveMap == enabled) return

        val newState = FollowEnabled(enabled)
        followGpsState.postValue(newState)

        if (enabled) {
            // Posts the last known location again, so observers get a center right away instead of
            // at the next fix. If no location is known yet, this posts null.
            mapCenterTrigger.postValue(mapCenterTrigger.value)
        }
    }

    /**
     * Returns true only for FollowEnabled with moveMap set; a null state or FollowDisabled gives
     * false. A state just posted with postValue may not be visible here yet.
     */
    fun isFollowingGps(): Boolean {
        if (followGpsState.value is FollowEnabled) {
            return (followGpsState.value as FollowEnabled).moveMap
        }
        return false
    }

    /**
     * When enabling with the system GPS provider off, it only shows a toast, and followGpsState
     * and updates stay as they were. lowPower is passed straight to startUpdates.
     */
    fun toggleGpsFollowing(context: Context, enabled: Boolean, lowPower: Boolean) {
        if (enabled) {
            // Check if GPS is enabled in the system settings
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

            if (!isGpsEnabled) {
                showToast(R.string.gps_disabled_turn_it_on)
                return
            }

            followGpsState.postValue(FollowEnabled(true))
            gpsData.startUpdates(lowPower)

            // Add data blocks for the list
            val dataBlocks =
                gpsInfoManager.buildDataBlocks(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN)
            gpsTrackPoints.postValue(dataBlocks)

        } else {
            followGpsState.postValue(FollowDisabled.INSTANCE)
            gpsData.stopUpdates()
            // Posting null drops the pending center, so nothing recenters the map after following
            // stops.
            mapCenterTrigger.postValue(null)
        }
    }

    override fun onCleared() {
        Log.e("Tracklia", "Map destroyed")
        // A map opened again over this one registered its own callback first: the tracker is its now.
        if (gpsData.callbacks[TAG] !== onLocation) return
        gpsData.removeCallback(TAG)
        gpsData.stopUpdates()
    }

    /**
     * Like the other one-line methods below, this only launches its block in viewModelScope on the
     * named dispatcher and returns at once. The work is cancelled if the ViewModel is cleared
     * first.
     */
    fun switchToMap(mapId: Int) {
        viewModelScope.launch(Dispatchers.Main) { switchToMapBlock(mapId) }
    }

    fun load(id: Int) {
        Log.d(TAG, "Loading map with ID: $id")
        viewModelScope.launch(Dispatchers.Main) { loadBlock(id) }
    }

    /** Saves new figures into the loaded map; onSuccess runs after a successful insert. */
    fun saveToDb(figures: List<MapFigure>, onSuccess: (() -> Unit)?) {
        // Read on the calling thread before switching to IO. The value is null when no map is
        // loaded or when currentMap has no active observer; then nothing is saved.
        val mapId = currentMap.value?.id
        if (mapId == null) {
            showToast(2131886334)
            return
        }
        // The id is captured here, so the IO block does not read currentMap from a worker thread.
        viewModelScope.launch(Dispatchers.IO) { saveToDbBlock(figures, onSuccess, mapId) }
    }

    fun initTrackSplit(selectedTrack: Track, map: MapEditorController) {
        viewModelScope.launch(Dispatchers.Main) { initTrackSplitBlock(selectedTrack, map) }
    }

    /** Splits the track at the chosen point and saves both parts under the given names. */
    fun splitRenameSave(splitPointId: String, track: Track, name1: String, name2: String) {
        viewModelScope.launch(Dispatchers.Main) { doTrackSplitBlock(splitPointId, track, name1, name2) }
    }

    fun initWaypointCopy(selectedWaypoint: WayPoint) {
        viewModelScope.launch(Dispatchers.IO) { initWaypointCopyBlock(selectedWaypoint) }
    }

    fun initTrackCopy(selectedTrack: Track) {
        viewModelScope.launch(Dispatchers.IO) { initTrackCopyBlock(selectedTrack) }
    }

    fun convertTrackToArea(track: Track): Boolean {
        // The point count is checked before launching. false means nothing started; true only
        // means the conversion was launched, not that it finished.
        if (track.points.size < FigureType.Area.minRequiredPoints) return false

        viewModelScope.launch(Dispatchers.IO) { convertTrackToAreaBlock(track) }

        return true
    }

    fun convertAreaToTrack(area: Track): Boolean {
        // Same rule as convertTrackToArea, but it uses the minimum point count of
        // FigureType.Track.
        if (area.points.size < FigureType.Track.minRequiredPoints) return false

        viewModelScope.launch(Dispatchers.IO) { convertAreaToTrackBlock(area) }
        return true
    }

    fun copyWaypoint(wayPoint: WayPoint, targetMapId: Int, removeOriginal: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { copyWaypointBlock(wayPoint, targetMapId, removeOriginal) }
    }

    fun copyTrack(track: Track, targetMapId: Int, removeOriginal: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { copyTrackBlock(track, targetMapId, removeOriginal) }
    }

    fun updateWaypoint(waypoint: WayPoint) {
        viewModelScope.launch(Dispatchers.IO) { updateWaypointBlock(waypoint) }
    }

    fun deleteWaypoint(wayPoint: WayPoint) {
        viewModelScope.launch(Dispatchers.IO) { deleteWaypointBlock(wayPoint) }
    }

    /** Vymaže zvolený track z mapy */
    fun deleteTrack(track: Track) {
        viewModelScope.launch(Dispatchers.IO) { deleteTrackBlock(track) }
    }

    fun reverse(track: Track) {
        viewModelScope.launch(Dispatchers.IO) { reverseBlock(track) }
    }

    fun updateTrackPoints(trackId: String, coordinates: List<MapPoint>) {
        viewModelScope.launch(Dispatchers.Main) { updateTrackPointsBlock(trackId, coordinates) }
    }

    fun updateTrack(track: Track) {
        viewModelScope.launch(Dispatchers.IO) { updateTrackBlock(track) }
    }

    /** Shows or hides every figure of the loaded map. */
    fun changeFiguresVisibility(show: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { changeFiguresVisibilityBlock(show) }
    }

    /** Adds the waypoint to the loaded map. */
    fun addWaypoint(point: WayPoint) {
        // The group is set on the calling thread before the IO launch. With no loaded map, the
        // point keeps the groupId it already had.
        currentMap.value?.let { point.groupId = it.id }
        viewModelScope.launch(Dispatchers.IO) { addWaypointBlock(point) }
    }

    fun deleteDuplicates(context: Context, use: List<MapFigure>) {
        viewModelScope.launch(Dispatchers.IO) { deleteDuplicatesBlock(context, use) }
    }

    fun initFigurePointsUpdate(selectedTrack: Track, map: MapEditorController) {
        viewModelScope.launch(Dispatchers.Main) { initFigurePointsUpdateBlock(selectedTrack, map) }
    }

    fun continueFigureCreation(map: MapEditorController) {
        // An active figure creation takes precedence. The splitter is resumed only when no figure
        // is being drawn and the splitter still has both a track and a message.
        if (figureCreator.figureLiveData.value != null) {
            try {
                // Posting the unchanged state makes observers receive it again. Any exception from
                // repostTrack is logged and shown as a generic toast instead of propagating.
                creatorState.postValue(creatorState.value)
                figureCreator.repostTrack(map)
            } catch (e: Exception) {
                Logger2.printThrowable(e)
                showToast(R.string.invalid_request_message)
            }
        } else if (trackSplitter.track != null && trackSplitter.messageLiveData.value != null) {
            try {
                creatorState.postValue(creatorState.value)
                // The splitter's own track is handed back to it together with the current map
                // controller.
                trackSplitter.track?.let { track ->
                    trackSplitter.setTrack(track, map)
                }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
                showToast(R.string.invalid_request_message)
            }
        }
    }

    /** Restores the drawn points before the last change. */
    fun undo(map: MapEditorController) = figureCreator.undo(map)

    /** Ends a free-draw session and simplifies what was drawn; returns the removed count. */
    fun simplifyFreeDraw(): Int = figureCreator.simplifyFreeDraw()

    fun closeTrackSplit() {
        viewModelScope.launch(Dispatchers.Main) { closeTrackSplitBlock() }
    }

    fun closeTrackCreation() {
        viewModelScope.launch(Dispatchers.Main) { closeTrackCreationBlock() }
    }

    fun continueNotSavedGpsTrack() {
        viewModelScope.launch(Dispatchers.Main) { continueNotSavedGpsTrackBlock() }
    }

    fun startFigureCreation(type: FigureType) {
        viewModelScope.launch(Dispatchers.Main) { startFigureCreationBlock(type) }
    }

    fun startGpsTrackRecording() {
        viewModelScope.launch(Dispatchers.Main) { startGpsTrackRecordingBlock() }
    }

    /** Starts the recording service and follows the position (after the permission is granted). */
    fun startServiceAndFollow(context: Context) {
        viewModelScope.launch(Dispatchers.Main) { startServiceAndFollowBlock(context) }
    }

    fun stopGpsTrackRecording(context: Context) {
        viewModelScope.launch(Dispatchers.Main) { stopGpsTrackRecordingBlock(context) }
    }

    fun exportToFile(uri: String, data: ExportData) {
        viewModelScope.launch(Dispatchers.Main) { exportToFileBlock(data, uri) }
    }

    fun setMapLoading(mapLoading: Boolean) {
        // postValue lets this be called from any thread; observers see the new flag afterwards,
        // not during the call.
        this.mapLoading.postValue(mapLoading)
    }

    fun showToast(resId: Int) {
        toastMessages.postValue(resId)
    }

    fun findDuplicates(id: Int?) {
        // A null id starts no search.
        if (id != null) {
            viewModelScope.launch(Dispatchers.IO) { findDuplicatesBlock(id) }
        }
    }

    fun openQuickMapSelection() {
        viewModelScope.launch(Dispatchers.IO) { openQuickMapSelectionBlock() }
    }

    fun refreshSelectedMap() {
        // Posts the current id again, so both switchMap functions run again. When no id is set,
        // nothing is posted.
        selectedMapId.value?.let { selectedMapId.postValue(it) }
    }

    fun updateNavigationDistance(gpsLocation: MapPoint, pointerLocation: MapPoint?) {
        // Without a pointer, only the GPS position is published and no distance is computed.
        if (pointerLocation == null) {
            navigationDetails.postValue(NavigationDetails.WaitingForLocation(gpsLocation))
            return
        }

        val distance = gpsLocation.distance(pointerLocation)

        // The raw distance from MapPoint.distance is turned into display text by
        // conversionManager.
        val text = conversionManager.formatDistance(distance)

        navigationDetails.postValue(NavigationDetails.Distance(gpsLocation, pointerLocation, text))
    }
}
