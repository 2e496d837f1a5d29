package com.dallefen.haiker.vm

import android.content.Context
import android.location.LocationManager
import android.util.Log
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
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
import java.util.UUID

class MapVM(
    private val figuresRepository: FigureRepository,
    private val myMapsRepository: FiguresDaoHolder,
    private val gpsInfoManager: GpsInfoBuilder,
    private val preferences: Preferences,
    private val conversionManager: ConversionManager,
    private val duplicatesHandler: UniqueFigureLoader,
    private val gpsData: LocationTracker,
    private val export: Exporter,
    private val figureCreator: FigureCreator,
    private val gpsTrackCreator: GpsTrackCreator,
    private val trackSplitter: TrackSplitter
) : ViewModel() {

    private val TAG = MapVM::class.java.simpleName

    val creatorState = MutableLiveData<FigureCreationEvent>()
    val gpsTrackPoints = MutableLiveData<List<MapPoint>>()
    val mapCenterTrigger = MutableLiveData<MapPoint?>()

    // Follow GPS feature
    val followGpsState = MutableLiveData<FollowGps>()

    val navigationDetails = MutableLiveData<NavigationDetails>()

    // Map loading
    private val selectedMapId = MutableLiveData<Int?>()

    /**
     * Runs again on every post of selectedMapId, including the reposts from refreshSelectedMap.
     * Each run stores the loaded map's id as the last opened map.
     */
    val selectedMap = selectedMapId.map { id ->
        id?.let {
            val m = myMapsRepository.getMap(it)
            preferences.lastOpenedMapId = m.id
            m
        }
    }

    /**
     * Same lookup as selectedMap but without the preference write. As a LiveData.map result, its
     * value is filled only while it has an active observer. The edit methods below read
     * currentMap.value directly.
     */
    val currentMap: LiveData<MyMap?> = selectedMapId.map { id -> id?.let { myMapsRepository.getMap(it) } }

    // Navigation
    val navigateEvents = SingleLiveEvent<MapSelectionState>()

    // Map internal state
    val mapLoading = MutableLiveData(true)

    // Figure events
    val selectedFigure = MutableLiveData<FigureSelectedEvent>(null)

    // Toasts
    val errorMessages = SingleLiveEvent<ActionState>()
    val toastMessages = SingleLiveEvent<Int>()

    val pendingTrackId = MutableLiveData<String?>()

    init {
        // The callback is registered under TAG and removed in onCleared under the same key. Every
        // location fix becomes the new map center.
        gpsData.addCallback(TAG) { location -> mapCenterTrigger.postValue(location) }
        // Set directly rather than posted, so the last opened map is selected before any observer
        // attaches.
        selectedMapId.value = preferences.lastOpenedMapId
    }

    // Public API
    fun setFollowGps(enabled: Boolean) {
        val current = followGpsState.value
        // A null state also returns here. Following can only be switched on from off through
        // toggleGpsFollowing.
        if (current !is FollowGps.On) return // nepovolit zmeny mimo ENABLED
        if (current.enabled == enabled) return

        val newState = FollowGps.On(enabled)
        followGpsState.postValue(newState)

        if (enabled) {
            // Re-posts the last known center, so the map re-centers at once instead of waiting for
            // the next fix.
            mapCenterTrigger.postValue(mapCenterTrigger.value)
        }
    }

    fun isFollowingGps(): Boolean {
        if (followGpsState.value is FollowGps.On) {
            return (followGpsState.value as FollowGps.On).enabled
        }
        return false
    }

    fun toggleGpsFollowing(context: Context, enabled: Boolean, lowPower: Boolean) {
        if (enabled) {
            // Check if GPS is enabled in the system settings
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // When the GPS provider is off, only a toast is shown. The follow state and location
            // updates stay as they were.
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

            if (!isGpsEnabled) {
                showToast(R.string.gps_disabled_turn_it_on)
                return
            }

            followGpsState.postValue(FollowGps.On(true))
            gpsData.startUpdates(lowPower)

            // Add data blocks for the list
            val dataBlocks =
                gpsInfoManager.buildDataBlocks(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN)
            gpsTrackPoints.postValue(dataBlocks)

        } else {
            followGpsState.postValue(FollowDisabled)
            gpsData.stopUpdates()
            // A null center tells observers there is no GPS position to follow.
            mapCenterTrigger.postValue(null)
        }
    }

    override fun onCleared() {
        Log.e("Tracklia", "Map destroyed")
        // Unregisters the callback and stops updates, so the tracker stops posting into a cleared
        // ViewModel.
        gpsData.removeCallback(TAG)
        gpsData.stopUpdates()
    }

    fun switchToMap(mapId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue applies the id later on the main thread. Reading selectedMapId.value right
            // after this call still gives the previous id.
            selectedMapId.postValue(mapId)
        }
    }

    fun load(id: Int) {
        Log.d(TAG, "Loading map with ID: $id")
        viewModelScope.launch(Dispatchers.IO) {
            selectedMapId.postValue(id)
        }
    }

    fun saveToDb(figures: List<Track>, option: SaveOption) {
        // Read on the calling thread before launching. With no map loaded, nothing is saved and an
        // error toast is shown.
        val mapId = currentMap.value?.id
        if (mapId == null) {
            showToast(2131886334)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            figuresRepository.saveFigures(mapId, figures, option)
            // Reposts the same id so the mapped LiveData reload the map from the repository.
            refreshSelectedMap()
        }
    }

    fun initTrackSplit(selectedTrack: Track, map: MapEditorController) {
        viewModelScope.launch(Dispatchers.Main) {
            trackSplitter.setTrack(selectedTrack, map)
        }
    }

    fun initWaypointCopy(selectedWaypoint: WayPoint) {
        viewModelScope.launch(Dispatchers.IO) {
            // A fresh random id keeps the copy from colliding with the original on the same map.
            val newWaypoint = selectedWaypoint.copy(id = UUID.randomUUID().toString())

            // Throws IllegalStateException when no map is loaded; nothing is added then.
            val myMap = checkNotNull(currentMap.value)

            figuresRepository.addWaypoint(myMap.id, newWaypoint)

            refreshSelectedMap()
        }
    }

    fun initTrackCopy(selectedTrack: Track) {
        viewModelScope.launch(Dispatchers.IO) {
            val copy = selectedTrack.copy(id = UUID.randomUUID().toString())

            val myMap = checkNotNull(currentMap.value)

            figuresRepository.addTrack(myMap.id, copy)

            refreshSelectedMap()
        }
    }

    fun convertTrackToArea(track: Track): Boolean {
        // Too few points returns false and launches nothing. True only means the conversion was
        // started.
        if (track.points.size < FigureType.Area.minRequiredPoints) return false

        viewModelScope.launch(Dispatchers.IO) {
            val oldTrackId = track.id
            val area = track.copy(type = FigureType.Area)
            // The area keeps the track's id, so the old record is removed before the area is added
            // under that id.
            figuresRepository.removeTrack(currentMap.value!!.id, oldTrackId)
            figuresRepository.addTrack(currentMap.value!!.id, area)

            refreshSelectedMap()
        }

        return true
    }

    fun convertAreaToTrack(area: Track): Boolean {
        if (area.points.size < FigureType.Track.minRequiredPoints) return false

        viewModelScope.launch(Dispatchers.IO) {
            val oldTrackId = area.id

            val track = area.copy(type = FigureType.Track)

            figuresRepository.addTrack(currentMap.value!!.id, track)
            figuresRepository.removeTrack(currentMap.value!!.id, oldTrackId)

            refreshSelectedMap()
        }
        return true
    }

    /**
     * The original is removed only after the add returns. If the add throws, the waypoint is never
     * lost from the current map.
     */
    fun copyWaypoint(wayPoint: WayPoint, targetMapId: Int, removeOriginal: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val newWaypoint = wayPoint.copy(id = UUID.randomUUID().toString())

            figuresRepository.addWaypoint(targetMapId, newWaypoint)
            if (removeOriginal) {
                figuresRepository.removeWaypoint(currentMap.value!!.id, wayPoint.id)
            }
            // Reloads only the current map; the target map is not refreshed here.
            refreshSelectedMap()
        }
    }

    fun copyTrack(track: Track, targetMapId: Int, removeOriginal: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val copy = track.copy(id = UUID.randomUUID().toString())

            figuresRepository.addTrack(targetMapId, copy)
            if (removeOriginal) {
                figuresRepository.removeTrack(currentMap.value!!.id, track.id)
            }

            refreshSelectedMap()
        }
    }

    fun updateWaypoint(waypoint: WayPoint) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = currentMap.value

            figuresRepository.updateWaypoint(map!!.id, waypoint)
            refreshSelectedMap()
        }
    }

    fun deleteWaypoint(wayPoint: WayPoint) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = currentMap.value
            figuresRepository.removeWaypoint(map!!.id, wayPoint.id)

            refreshSelectedMap()
        }
    }

    /** Vymaže zvolený track z mapy */
    fun deleteTrack(track: Track) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = currentMap.value
            figuresRepository.removeTrack(map!!.id, track.id)

            refreshSelectedMap()
        }
    }

    fun reverse(track: Track) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = currentMap.value
            figuresRepository.reverseTrack(map!!.id, track.id)

            refreshSelectedMap()
        }
    }

    fun updateTrackPoints(trackId: String, coordinates: ArrayList<MapPoint>) {
        viewModelScope.launch(Dispatchers.IO) {
            figuresRepository.updatePoints(currentMap.value!!.id, trackId, coordinates)
            refreshSelectedMap()
        }
    }
    fun updateTrack(track: Track) {
        viewModelScope.launch(Dispatchers.IO) {
            figuresRepository.updateTrack(currentMap.value!!.id, track)
            refreshSelectedMap()
        }
    }

    /**
     * Changes the editable flag on the loaded map's figures in place, then persists each figure
     * with its own repository call.
     */
    fun changeFiguresVisibility(editable: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = currentMap.value
            map!!.areas.forEach {
                it.editable = editable
                figuresRepository.updateArea(map.id, it)
            }
            map.tracks.forEach {
                it.editable = editable
                figuresRepository.updateTrack(map.id, it)
            }
            map.waypoints.forEach {
                it.editable = editable
                figuresRepository.updateWaypoint(map.id, it)
            }
            refreshSelectedMap()
        }
    }

    fun addWaypoint(point: WayPoint) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = currentMap.value

            // The in-memory list is updated before persisting. No refresh follows, so observers
            // keep this list until the next reload.
            map!!.waypoints.add(point)

            figuresRepository.addWaypoint(map.id, point)
        }
    }

    fun deleteDuplicates(context: Context, use: List<Track>) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = currentMap.value
            // With no map loaded, nothing happens and no message is shown.
            if (map != null) {
                duplicatesHandler.deleteDuplicates(context, map, use)
                refreshSelectedMap()
            }
        }
    }

    fun initFigurePointsUpdate(selectedTrack: Track, map: MapEditorController) {
        viewModelScope.launch(Dispatchers.Main) {
            figureCreator.initFigurePointsUpdate(selectedTrack, map)
        }
    }

    fun continueFigureCreation(map: MapEditorController) {
        // An unfinished figure takes precedence over a pending track split. Re-posting
        // creatorState lets reattached observers receive the current state again.
        if (figureCreator.figureLiveData.value != null) {
            try {
                creatorState.postValue(creatorState.value)
                figureCreator.repostTrack(map)
            } catch (e: Exception) {
                Logger2.printThrowable(e)
                showToast(R.string.invalid_request_message)
            }
        } else if (trackSplitter.track != null && trackSplitter.messageLiveData.value != null) {
            try {
                creatorState.postValue(creatorState.value)
                trackSplitter.track?.let { track ->
                    trackSplitter.setTrack(track, map)
                }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
                showToast(R.string.invalid_request_message)
            }
        }
    }

    fun closeTrackSplit() {
        viewModelScope.launch(Dispatchers.Main) {
            trackSplitter.cancel()
        }
    }

    fun closeTrackCreation() {
        viewModelScope.launch(Dispatchers.Main) {
            figureCreator.cancel()
        }
    }

    fun continueNotSavedGpsTrack() {
        viewModelScope.launch(Dispatchers.Main) {
            gpsTrackCreator.continueNotSavedGpsTrack()
        }
    }

    fun startFigureCreation(type: FigureType) {
        viewModelScope.launch(Dispatchers.Main) {
            // Only Track and Area start the creator; other types are ignored.
            when(type) {
                FigureType.Track -> figureCreator.startCreator(true, type)

                FigureType.Area -> figureCreator.startCreator(true, type)
                else -> {
                    // Do nothing
                }
            }
        }
    }

    fun startGpsTrackRecording() {
        viewModelScope.launch(Dispatchers.Main) {
            gpsTrackCreator.startGpsTrackRecording()
        }
    }

    fun stopGpsTrackRecording(context: Context) {
        viewModelScope.launch(Dispatchers.Main) {
            gpsTrackCreator.stopGpsTrackRecording(context)
        }
    }

    fun exportToFile(uri: String, data: ExportData) {
        viewModelScope.launch(Dispatchers.IO) {
            export.handleExportRequest(uri.toUri(), data)
        }
    }

    fun setMapLoading(mapLoading: Boolean) {
        this.mapLoading.postValue(mapLoading)
    }

    fun showToast(resId: Int) {
        toastMessages.sendEvent(resId)
    }

    fun findDuplicates(id: Int?) {
        // A null id is ignored.
        if (id != null) {
            viewModelScope.launch(Dispatchers.IO) {
                duplicatesHandler.findDuplicates(id)
            }
        }
    }

    fun openQuickMapSelection() {
        viewModelScope.launch(Dispatchers.IO) {
            val maps = myMapsRepository.getRecentMaps()
            navigateEvents.postValue(ShowMapSelection(maps))
        }
    }

    fun refreshSelectedMap() {
        // Reposts the current id unchanged so the map reloads. Does nothing when no map is
        // selected. An id still pending from postValue is not seen yet.
        selectedMapId.value?.let { selectedMapId.postValue(it) }
    }

    fun updateNavigationDistance(gpsLocation: MapPoint, pointerLocation: MapPoint?) {
        // Without a pointer, only the GPS location is reported and no distance is computed.
        if (pointerLocation == null) {
            navigationDetails.postValue(NavigationDetails.WaitingForLocation(gpsLocation))
            return
        }

        val distance = gpsLocation.distance(pointerLocation)

        val text = conversionManager.formatDistance(distance)

        navigationDetails.postValue(NavigationDetails.Distance(gpsLocation, pointerLocation, text))
    }
}
