/*
 * Runs the map screen: it builds either a Google SupportMapFragment or an offline map in the map
 * container, and from then on drives the map through mapController, which stays null until a
 * controller is assigned. onViewCreated wires the MapVM and MainViewModel LiveData and events to
 * numbered MapFragmentCallback branches and the buttons to numbered MapClickListener2 handlers,
 * then loads the map whose id came in the arguments. The fragment's show, hide and update methods
 * fill and clear the panels for waypoints, tracks and GPS data and the create, GPS and split
 * toolbar. onActivityResult routes import, search, point-edit and file-open results and passes
 * every other result to the view model's exporter. The options menu items are kept after
 * onCreateOptionsMenu, and the rotate item's checked state feeds back into marker drawing.
 * onDestroyView undoes the setup in order: the back-stack listener, pending handler work, the
 * compass, the online map and the share cache.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import base.BaseActivity
import base.BaseFragment
import format.UnitFormatter as UnitValueFormatter
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.HeaderEntry
import com.dallefen.haiker.adapter.PhotoDataItem
import com.dallefen.haiker.adapter.PhotoThumbnailAdapter
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.databinding.MapFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.AppDispatchers
import com.dallefen.haiker.photo.PhotoSourcePicker
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.InterstitialAdManager
import app.ui.actions.DispatchingAction
import dialogs.showExportFormatDialog
import app.event.MapController
import com.dallefen.haiker.util.ConversionManager as UnitFormatter
import com.dallefen.haiker.util.DialogHelper
import com.dallefen.haiker.util.LocationFound
import com.dallefen.haiker.util.loadTrackChart
import com.dallefen.haiker.vm.OverviewState
import com.dallefen.haiker.vm.SplitState
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.Fa.MapAction
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.util.UnlockManager
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.vm.CreateState
import com.dallefen.haiker.vm.GpsCreateState
import com.dallefen.haiker.vm.MainViewModel
import com.dallefen.haiker.vm.MapVM
import com.dallefen.haiker.wrappers.MapState
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import compass.CompassController
import extensions.hide
import extensions.setTextOrHide
import extensions.show
import extensions.visibleIf
import extensions.toMapPoint
import app.log.Logger2 as Logger
import app.event.MapEditorController
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import dialog.ProgressDialogFragment as ProgressDialog
import utils.distanceToLine
import viewbinding.viewBinding
import java.io.File
import kotlin.jvm.internal.Ref
import java.util.Locale
import java.util.UUID

/**
 * Fields hold view state between callbacks: mapController and the three menu items stay null until
 * a controller is assigned and onCreateOptionsMenu runs, and most code reaches them through ?., so
 * calls before then fall through without effect. The numbered callback objects built below all
 * receive this fragment.
 */
class MapFragment : BaseFragment(R.layout.fragment_map) {
    /**
     * No method here assigns it; while it is null, zoom, centring, selection and marker calls here
     * do nothing, but onFreeDrawPoint dereferences it with !!, so free-draw points must only
     * arrive once a controller exists.
     */
    var mapController: MapEditorController? = null
    /**
     * Its checked state, flipped by the rotate_map menu entry, decides the rotate flag given to
     * placeMarker in syncMapState; before the menu exists the null item reads as false.
     */
    var rotateMenuItem: MenuItem? = null
    var followMenuItem: MenuItem? = null
    var visibilityMenuItem: MenuItem? = null
    /**
     * Set only by initOnlineMap; removeOnlineMap destroys its view and removes it from
     * childFragmentManager if it is still there.
     */
    var mapFragment: SupportMapFragment? = null
    /**
     * One of three conditions in onFreeDrawPoint, with CreateState and FREE_DRAW mode; while
     * false, points handed to that method are ignored and no refresh is scheduled.
     */
    var freeDrawEnabled = false
    private var compassController: CompassController? = null
    /**
     * Computed once in onViewCreated from the sensors present; onViewCreated and onResume both
     * combine it with preferences.showCompass to show or hide the compass view.
     */
    private var hasCompassSensors = false

    /**
     * mainViewModel comes from the activity's scope, so it is shared with anything else using that
     * scope, while mapViewModel is scoped to this fragment; the injected helpers below are
     * resolved from Koin on first use.
     */
    val mainViewModel: MainViewModel by activityViewModel()
    val mapViewModel: MapVM by viewModel()
    val preferences: Preferences by inject()
    val formatter: UnitFormatter by inject()
    val analytics: AnalyticsTracker by inject()
    val proFeatureGate: ProFeatureGate by inject()
    val unlockManager: UnlockManager by inject()
    val adManager: AdManager by inject()
    val interstitialAdManager: InterstitialAdManager by inject()
    val csvExportLimiter: CsvExportLimiter by inject()
    val remoteConfig: AppDispatchers by inject()
    // The track panel's menu handler (the figure menu's actions on this map).
    var trackMenuHandler: MapFiguresCallbacks = MapTrackMenuHandler(this)
    val photoSourcePicker by lazy { PhotoSourcePicker(this, get()) }

    /**
     * Both handlers run on the main looper, and onDestroyView drops anything queued on either;
     * only onFreeDrawPoint posts to drawHandler.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val binding by viewBinding(MapFragmentBinding::bind)
    private val drawHandler = Handler(Looper.getMainLooper())

    // One listener object, so the remove in onDestroyView detaches the one the add attached.
    // Back on the map from a screen shown above it, the title is the map's name again (MapCallback 5).
    private val onFragmentBackStackChanged = FragmentManager.OnBackStackChangedListener { MapCallback(5, this)() }

    // The map controller's callbacks, each one a branch of MapFragmentCallback or MapDelegateHolder.
    val onTrackSelected: (Track) -> Unit = MapFragmentCallback(18, this)
    val onWaypointSelected: (WayPoint) -> Unit = MapFragmentCallback(19, this)
    val onMapClicked: (Any?) -> Unit = MapFragmentCallback(20, this)
    /**
     * The tap callback passes both arguments to MapDelegateHolder with !!, so a null point or flag
     * throws there.
     */
    val onMapTapped: (Any?, Any?) -> Unit = { point, cleared -> MapDelegateHolder(this, 1)(point!!, cleared!!) }
    val onCameraMoved: (Any?) -> Unit = MapFragmentCallback(21, this)
    val onMarkerSelected: (MapMarker) -> Unit = MapFragmentCallback(22, this)
    val onMapGesture: () -> Unit = MapCallback(4, this)
    val onSelectionChanged: (Any?) -> Unit = MapFragmentCallback(23, this)

    companion object {
        // Request codes tag each startActivityForResult call so onActivityResult can tell the
        // results apart; the values only have to differ from each other.
        private const val REQUEST_IMPORT = 3243
        private const val REQUEST_EDIT_TRACK = 56543
        private const val REQUEST_SEARCH = 23423
        private const val REQUEST_OPEN_FILE = 19933

        // Puts the map id under "id", which mapViewModel.load and getMapId read with a default of
        // 1. The after-import flag goes under "is_after_import", read by afterImport and consumed
        // by isAfterImport. The figure and track go in unchanged, so a null one is stored as null.
        fun newInstance(mapId: Int, figure: MapFigure? = null, afterImport: Boolean = false, track: Track? = null) =
            MapFragment().apply {
                arguments = bundleOf("id" to mapId, "is_after_import" to afterImport,
                    "select_on_init" to figure, "edit_points_on_init" to track)
            }

        // Opens the save dialog for the given points with the default callbacks: an empty onSaved
        // and notifyOnSave false.
        fun saveTracks(fragment: MapFragment, points: List<MapPoint>, type: FigureType) =
            fragment.showSaveTrackDialog(points, type)
    }

    /**
     * Runs on every event from mainViewModel.events (see onViewCreated). It refreshes the four GPS
     * panels when there is data. Only when a last location is known and GPS following is on, it
     * moves the position marker there, turned to the location's bearing if the rotate item is
     * checked.
     */
    fun syncMapState() {
        val gpsData = mapViewModel.gpsTrackPoints.value
        // A null or empty list leaves the panels showing whatever they held before.
        if (!gpsData.isNullOrEmpty())
            showGpsData(gpsData)
        val location = mapViewModel.gpsData.lastLocation
        if (location != null && mapViewModel.isFollowingGps()) {
            mapController?.placeMarker(
                location.toMapPoint(),
                location.bearing,
                rotateMenuItem?.isChecked == true
            )
        }
    }

    private fun syncMapStateTracking() {
        val gpsData = mapViewModel.gpsTrackPoints.value
        if (!gpsData.isNullOrEmpty())
            showGpsData(gpsData)
        val location = mapViewModel.gpsData.lastLocation
        if (location != null && mapViewModel.creatorState.value is GpsCreateState && mapViewModel.isFollowingGps()) {
            mapController?.placeMarker(
                location.toMapPoint(),
                location.bearing,
                rotateMenuItem?.isChecked == true
            )
        }
    }

    /** Closes the figure panels before another selection shows its own. */
    fun refreshView() {
        binding.waypointDetails.ctlLoc.hide()
        binding.trackChart.root.hide()
    }

    /**
     * A null type falls back to Track, so the save button then saves as a track.
     */
    fun setMapState(state: MapState, type: FigureType?) = updateActionsToolbar(state, type ?: FigureType.Track)

    /**
     * Fills the four GPS panels in order from the list. zip stops at the shorter list, so two
     * blocks fill gpsData1 and gpsData2 and leave gpsData3 and gpsData4 untouched, and any block
     * past the fourth is dropped.
     */
    fun showGpsData(data: List<GpsDataBlock>) {
        listOf(
            binding.gpsData1,
            binding.gpsData2,
            binding.gpsData3,
            binding.gpsData4
        )
            .zip(data)
            .map { (holder, gpsData) ->
                holder.nameText.text = gpsData.label
                holder.valueText.text = gpsData.value
                holder.unitText.text = gpsData.unit
                holder
            }
    }

    /**
     * Called before an offline map is built and from onDestroyView. The two steps sit in separate
     * try blocks, so a failure while destroying the child map's view is logged and the removal is
     * still tried. allowStateLoss keeps the commit from throwing when state has already been
     * saved, as it can be during teardown.
     */
    fun removeOnlineMap() {
        Logger.debug("MapFragment", "Remove online map")
        try {
            mapFragment?.onDestroyView()
        } catch (e: Exception) {
            Logger.printThrowable(e)
        }
        try {
            if (childFragmentManager.fragments.contains(mapFragment)) {
                childFragmentManager.commit(allowStateLoss = true) {
                    // mapFragment cannot be null here, because fragments holds only attached
                    // fragments and contains returned true for it.
                    remove(mapFragment!!)
                }
            }
        } catch (e: Exception) {
            Logger.printThrowable(e)
        }
    }

    /**
     * Only acts while the creator is in CreateState. It first resets the mark button's text and
     * icon and hides the point-editing buttons and free-draw controls. It then shows controls per
     * mode: PRECISE shows the mark button and crosshair, FREE_DRAW only the crosshair, FREE_TAP
     * neither.
     */
    fun updateMarkingMode(markingMode: MarkingMode) {
        if (mapViewModel.creatorState.value !is CreateState)
            return
        binding.markPoint.setText(R.string.menu_marking)
        binding.markPoint.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_funnel)
        binding.deletePoint.hide()
        binding.deleteAll.hide()
        binding.clonePoints.hide()
        binding.insertPoint.hide()
        binding.freeDrawControls.hide()
        when (markingMode) {
            MarkingMode.PRECISE -> {
                binding.markPoint.show()
                binding.crosshair.show()
            }

            MarkingMode.FREE_DRAW -> {
                binding.markPoint.hide()
                binding.crosshair.show()
            }

            MarkingMode.FREE_TAP -> {
                binding.markPoint.hide()
                binding.crosshair.hide()
            }
        }
    }

    /**
     * Acts only during GPS recording: it re-shows the info panel from the live GPS data and
     * redraws the recorded track if trackLiveData already holds one; in any other state nothing
     * happens.
     */
    fun restoreDrawing() {
        if (mapViewModel.creatorState.value is GpsCreateState) {
            mapController?.showInfo(mapViewModel.gpsData)
            mapViewModel.gpsTrackCreator.trackLiveData.value?.let { mapController?.showGpsTrack(it) }
        }
    }

    /**
     * Opens TrackDialog for saving the given points as a new figure. The dialog receives its
     * title, colour and type as one serializable Data under "data". Its result goes to a
     * TrackSaveAction built with the points, the type, notifyOnSave and onSaved, so the points
     * travel with the listener rather than through the dialog's arguments.
     */
    fun showSaveTrackDialog(
        track: List<MapPoint>,
        trackType: FigureType,
        onSaved: () -> Unit = {},
        notifyOnSave: Boolean = false,
    ) {
        Logger.debug("MapFragment", "Show save track dialog")
        // Tracks start red and areas start in Config.DEFAULT_AREA_COLOR; the when has no else, so
        // a new FigureType would not compile until a colour is chosen here.
        val fillColor = when (trackType) {
            FigureType.Track -> Color.RED
            FigureType.Area -> Config.DEFAULT_AREA_COLOR
        }
        val title = getString(R.string.add_to_my_tracks)
        val data = TrackDialog.Data(
            title = title,
            color = fillColor,
            figureType = trackType
        )
        val args = Bundle()
        args.putSerializable("data", data)
        val fragment = TrackDialog()
        fragment.arguments = args
        // resultListener is typed as a four-argument function; the cast of TrackSaveAction to it
        // is not checked when it is made, only when the dialog calls it.
        @Suppress("UNCHECKED_CAST")
        fragment.resultListener = TrackSaveAction(this, track, trackType, notifyOnSave, onSaved) as (Any?, Any?, Any?, Any?) -> Any?
        fragment.show(parentFragmentManager, "TrackDialog")
    }

    fun showCopyright(copyRight: Int?) {
        Logger.debug("MapFragment", "Show copyright")
        val copyrightView = binding.copyright
        if (copyRight != null) {
            copyrightView.show()
            copyrightView.text = getString(copyRight)
            return
        }
        copyrightView.hide()
        copyrightView.text = ""
    }

    /**
     * Shows the toolbar for the map's editing state and rebinds its buttons. Overview hides the
     * toolbar and shows the bottom navigation. Create, GpsCreate and Split show it and hide the
     * bottom navigation, each binding close to its own action. The save listener is built with
     * trackType, so this has to run again when the figure type changes.
     */
    fun updateActionsToolbar(menuState: MapState, trackType: FigureType) {
        Logger.debug("MapFragment", "Actions toolbar state - ${menuState.name}")
        when (menuState) {
            MapState.Overview -> {
                val toolbar = binding.actionsToolbar
                toolbar.root.hide()
                // Listeners are cleared so no handler from an earlier state stays bound to the
                // hidden toolbar.
                toolbar.closeButton.setOnClickListener(null)
                toolbar.saveButton.setOnClickListener(null)
                toolbar.undoButton.setOnClickListener(null)
                toolbar.infoText.text = ""
                setBottomNavVisible(true)
            }

            MapState.Create -> {
                val toolbar = binding.actionsToolbar
                val undoButton = toolbar.undoButton
                val saveButton = toolbar.saveButton
                toolbar.root.show()
                // Closing asks for confirmation first: yes runs MapCallback(3), while no does
                // nothing and creation continues.
                toolbar.closeButton.setOnClickListener {
                    showConfirmDialog(MapCallback(3, this), {})
                }
                toolbar.infoText.text = "-"
                saveButton.show()
                // FigureSaveClickListener gets 0 as its third argument here and 1 in GpsCreate;
                // undo uses handler 1, the same one the map's own undo button uses.
                saveButton.setOnClickListener(FigureSaveClickListener(this, trackType, 0))
                undoButton.show()
                undoButton.setOnClickListener(MapClickListener2(1, this))
                setBottomNavVisible(false)
            }

            MapState.GpsCreate -> {
                val toolbar = binding.actionsToolbar
                val undoButton = toolbar.undoButton
                val saveButton = toolbar.saveButton
                toolbar.root.show()
                // As in Create, closing is confirmed first, but a yes runs MapCallback(2).
                toolbar.closeButton.setOnClickListener {
                    showConfirmDialog(MapCallback(2, this), {})
                }
                // Locale.US keeps the "label: value" pattern independent of the device locale; a
                // new recording starts from a distance of 0.0, formatted in the chosen unit.
                toolbar.infoText.text = String.format(
                    Locale.US,
                    "%s: %s",
                    getString(R.string.distance_label),
                    formatter.formatDistance(0.0)
                )
                saveButton.show()
                saveButton.setOnClickListener(FigureSaveClickListener(this, trackType, 1))
                // Recording has no undo: the button is hidden and its listener removed.
                undoButton.hide()
                undoButton.setOnClickListener(null)
                mapController?.showInfo(mapViewModel.gpsData)
                setBottomNavVisible(false)
            }

            MapState.Split -> {
                val toolbar = binding.actionsToolbar
                toolbar.root.show()
                // Split shows only the close button and a hint; closing ends the split through the
                // view model without a confirmation.
                toolbar.saveButton.hide()
                toolbar.undoButton.hide()
                toolbar.closeButton.setOnClickListener {
                    mapViewModel.closeTrackSplit()
                }
                toolbar.infoText.text = getString(R.string.split_hint)
                setBottomNavVisible(false)
            }
        }
    }

    /**
     * Runs at most once while the preference holds: the flag is stored before the dialog appears,
     * so dismissing it still counts as shown. The positive button opens the system document picker
     * for any MIME type, with multiple selection allowed. Its result comes back under
     * REQUEST_OPEN_FILE.
     */
    fun showImportOnboarding() {
        if (preferences.importOnboardingShown) return
        preferences.importOnboardingShown = true
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.intro_import_editing_title)
            .setMessage(R.string.intro_import_editing_message)
            .setPositiveButton(R.string.intro_import_editing_ok) { _, _ ->
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                startActivityForResult(intent, REQUEST_OPEN_FILE)
            }
            .setNegativeButton(R.string.intro_import_editing_cancel, null)
            .show()
    }

    /**
     * With show true, the details and their close button are shown only if the close button is
     * GONE, and the button that reopens them is always hidden. With false it is the reverse: both
     * are hidden and the reopen button is shown.
     */
    fun showLocationDetails(show: Boolean) {
        Logger.debug("MapFragment", "Show location details")
        if (show) {
            if (binding.closeLocationDetails.visibility == View.GONE) {
                binding.locationDetails.show()
                binding.closeLocationDetails.show()
            }
            binding.showLocationDetailsButton.hide()
            return
        }
        binding.locationDetails.hide()
        binding.closeLocationDetails.hide()
        binding.showLocationDetailsButton.show()
    }

    /**
     * Needs both fine and coarse location permission. With both, it asks for the last known
     * location and centres the map there only when the result is a LocationFound; any other result
     * does nothing. Without them it requests permission and returns.
     */
    fun showMyLocation() {
        Logger.debug("MapFragment", "Show my location")
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            mapViewModel.gpsData.fetchLastLocation { result ->
                (result as? LocationFound)?.let { mapController?.centerOn(it.location.toMapPoint(), true) }
            }
            return
        }
        // A grant also turns on the map's location layer (MapCallback 7).
        DialogHelper.requestLocationPermission(requireContext(), MapCallback(7, this), {})
    }

    /**
     * Only a MainActivity host can change the bottom navigation; with any other host, or none, the
     * call does nothing.
     */
    private fun setBottomNavVisible(show: Boolean) {
        val mainActivity = activity as? MainActivity
        mainActivity?.setBottomNavVisible(show)
    }

    /**
     * Shows the chart panel for the track and binds its buttons: close runs hideFigureDetails,
     * which also clears the selection. loadTrackChart fills the chart, and Koin's get() resolves
     * its first argument from the type that function expects.
     */
    fun showTrackChart(track: Track) {
        val chartBinding = binding.trackChart
        chartBinding.root.show()
        chartBinding.chart.show()
        chartBinding.nameText.text = track.name
        chartBinding.closeButton.setOnClickListener { hideFigureDetails() }
        // The track menu is MapFragmentCallback's last branch.
        chartBinding.menuButton.setOnClickListener { MapFragmentCallback(-1, this)(track) }
        loadTrackChart(get(), chartBinding, track)
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so one of the two callbacks runs
     * once the user answers.
     */
    fun showConfirmDialog(confirm: () -> Unit, discard: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_warning)
            .setTitle(R.string.confirm)
            .setMessage(R.string.confirm_message)
            .setCancelable(false)
            .setPositiveButton(R.string.yes) { _, _ ->
                confirm.invoke()
            }
            .setNegativeButton(R.string.no) { _, _ ->
                discard.invoke()
            }
            .show()
    }

    /**
     * Fills the waypoint panel with the name, the coordinates from formatter printed with
     * print(false), the elevation as "Altitude: value" under Locale.US, the description and the
     * photo list. The add-media text and the adapter's add tile both run ViewActionRunner(6) for
     * the same point, and a photo tap goes to PhotoOrMapCallback(0).
     */
    fun showWayPointDetails(point: WayPoint) {
        Logger.debug("MapFragment", "Show waypoint details")
        val details = binding.waypointDetails
        details.ctlLoc.show()
        details.waypointName.text = point.name
        val coordinate = formatter.formatCoordinates(point.coordinate.latitude, point.coordinate.longitude)
        details.tvLocation.text = coordinate.print(false)
        details.altitude.text = String.format(
            Locale.US,
            "%s: %s",
            getString(R.string.altitude),
            formatter.formatElevation(point.coordinate.elevation)
        )
        val descriptionText = details.descriptionText
        // An empty description keeps the view hidden: length 0 makes visibleIf(false) after
        // setTextOrHide.
        descriptionText.setTextOrHide(point.description)
        descriptionText.visibleIf(point.description.length > 0)
        details.addMediaText.setOnClickListener { ViewActionRunner(6, this, point)() }
        // A tap on a photo opens the viewer; the add-photo tile, appended only when the waypoint
        // already has photos, adds through the same path as addMediaText.
        val items = point.photos.map { PhotoDataItem(it) }
        details.photosRecycler.adapter = PhotoThumbnailAdapter(PhotoOrMapCallback(0, point, this), ViewActionRunner(6, this, point))
            .apply { submitList(if (point.photos.isEmpty()) items else items + HeaderEntry.instance) }
    }

    /**
     * With both location permissions, following is switched to the opposite of the menu item's
     * checked state. Without them a permission request is shown, and a grant calls this method
     * again with the same item, which checks the permissions once more before toggling.
     */
    fun toggleGpsFollow(item: MenuItem) {
        Logger.debug("MapFragment", "Toggle GPS follow")
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            mapViewModel.toggleGpsFollowing(requireContext(), !item.isChecked, false)
            return
        }
        DialogHelper.requestLocationPermission(requireContext(), { toggleGpsFollow(item) }, {})
    }

    /**
     * Clears any selected point, then sets the marking mode button's icon, the mark button and the
     * crosshair for the mode. In PRECISE with addPointWithCrosshair on, the crosshair becomes a
     * button that adds a point at the map centre. Otherwise the crosshair is shown or hidden but
     * is never clickable and has no background or listener.
     */
    fun updateMarkingModeControls(markingMode: MarkingMode) {
        mapController?.clearSelection()
        val mapMarkingTypeIcon = when (markingMode) {
            MarkingMode.PRECISE -> R.drawable.ic_vector_85
            MarkingMode.FREE_DRAW -> R.drawable.ic_vector_75
            MarkingMode.FREE_TAP -> R.drawable.ic_vector_83
        }
        binding.markingModeButton.setImageResource(mapMarkingTypeIcon)
        binding.markingModeButton.show()
        when (markingMode) {
            MarkingMode.PRECISE -> binding.markPoint.show()
            MarkingMode.FREE_DRAW, MarkingMode.FREE_TAP -> binding.markPoint.hide()
        }
        // Free drawing ends (and is simplified) with the finish button.
        binding.finishButton.visibleIf(markingMode == MarkingMode.FREE_DRAW)
        when (markingMode) {
            MarkingMode.PRECISE -> {
                binding.crosshair.show()
                // The crosshair only takes taps when the preference allows adding points with it.
                binding.crosshair.isClickable = preferences.addPointWithCrosshair
                binding.crosshair.isFocusable = preferences.addPointWithCrosshair
                if (preferences.addPointWithCrosshair) {
                    binding.crosshair.setBackgroundResource(R.drawable.btn_plus_background)
                    binding.crosshair.setOnClickListener {
                        // The third argument is true here, unlike the false used for free-draw
                        // points.
                        mapController?.let { mapViewModel.figureCreator.addPoint(it.getCenter(), it, true) }
                    }
                    // Returning here keeps the background and listener just set; the lines below
                    // would clear them.
                    return
                }
                binding.crosshair.background = null
                binding.crosshair.setOnClickListener(null)
            }

            MarkingMode.FREE_DRAW -> {
                binding.crosshair.show()
                binding.crosshair.isClickable = false
                binding.crosshair.isFocusable = false
                binding.crosshair.background = null
                binding.crosshair.setOnClickListener(null)
            }

            MarkingMode.FREE_TAP -> {
                binding.crosshair.hide()
                binding.crosshair.isClickable = false
                binding.crosshair.isFocusable = false
                binding.crosshair.background = null
                binding.crosshair.setOnClickListener(null)
            }
        }
    }

    /**
     * Runs onSuccess at once for a pro user or a feature already unlocked; otherwise onSuccess is
     * handed to the rewarded dialog and is not called here.
     */
    fun requireProFeature(
        title: String,
        feature: RewardedFeature,
        onSuccess: () -> Unit
    ) {
        if (!proFeatureGate.cryptoPreferences.isPro()) {
            if (!unlockManager.isFeatureUnlocked(feature)) {
                proFeatureGate.showRewardedDialogWithCallbacks(requireContext(), title, feature, onSuccess, null)
                return
            }
        }
        onSuccess.invoke()
    }

    /**
     * Offers a waypoint at the map centre. With no controller yet there is no centre, so an error
     * snackbar is shown instead of the dialog. The dialog's save callback builds the WayPoint with
     * a random UUID as id and an empty string for a null icon, then passes it to the view model.
     */
    fun addWaypoint() {
        Logger.debug("MapFragment", "Add waypoint")
        val point = mapController?.getCenter()
        if (point == null) {
            showSnackbarRes(R.string.save_point_failed)
            return
        }
        val title = getString(R.string.waypoint)
        val data = WaypointDialog.Data(title = title, mapPoint = point)
        val args = Bundle()
        args.putSerializable("data", data)
        val fragment = WaypointDialog()
        fragment.arguments = args
        fragment.saveCallback = { name, description, icon, mapPoint, photos ->
            mapViewModel.addWaypoint(WayPoint(id = UUID.randomUUID().toString(), name = name, description = description, coordinate = mapPoint, icon = icon ?: "", photos = photos))
        }
        fragment.show(parentFragmentManager, "WaypointDialog")
    }

    /**
     * Does nothing unless increaseButtonSizeNavigation is on; then the zoom, search and layers
     * buttons are all set to the large or normal size from dimens.
     */
    fun applyButtonSize(isLargeButtons: Boolean) {
        if (!preferences.increaseButtonSizeNavigation) {
            Log.i("MapFragment", "Button size increase disabled")
            return
        }
        val size = if (isLargeButtons)
            resources.getDimensionPixelSize(R.dimen.large_button_size)
        else resources.getDimensionPixelSize(R.dimen.normal_button_size)
        listOf(binding.zoomInButton, binding.zoomOutButton, binding.searchButton, binding.layersButton)
            .forEach { button ->
                val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = size
                layoutParams.height = size
                button.layoutParams = layoutParams
            }
    }

    /** Opens the track's points for editing on the map. */
    fun editPoints(track: Track) {
        mapController?.let { mapViewModel.initFigurePointsUpdate(track, it) }
    }

    /**
     * Only a Track is selected; any other figure is ignored.
     */
    fun focusFigure(mapFigure: MapFigure) {
        if (mapFigure is Track) {
            mapController?.let { controller ->
                controller.selectTrack(mapFigure.id, true)
            }
        }
    }

    /**
     * Routes activity results by request code. A successful import recreates the activity. A
     * successful point edit hides the details and, if a track id came back, shows a progress
     * dialog and reloads the map a second later. A search result centres on the place, and a file
     * pick starts the import screen. Any other pair, including a cancelled result for one of these
     * codes, goes to the exporter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMPORT && resultCode == Activity.RESULT_OK) {
            Logger.debug("MapFragment", "After import")
            // Recreating the activity rebuilds this fragment as well.
            requireActivity().recreate()
            return
        }
        if (requestCode == REQUEST_EDIT_TRACK && resultCode == Activity.RESULT_OK) {
            Logger.debug("MapFragment", "After track points edit")
            val updatedTrackId = data?.getStringExtra("track_id")
            hideFigureDetails()
            if (updatedTrackId != null) {
                if (activity is BaseActivity) {
                    val baseActivity = activity as BaseActivity
                    // If reading progressDialog throws, as it would for an unset lateinit
                    // property, a new ProgressDialog is assigned before it is used.
                    if (runCatching { baseActivity.progressDialog }.isFailure) {
                        baseActivity.progressDialog = ProgressDialog()
                    }
                    // A progress dialog that has no Dialog yet counts as not showing.
                    val isShowing = baseActivity.progressDialog.dialog?.isShowing ?: false
                    if (!isShowing) {
                        Log.i(baseActivity.tag, "Showing progress dialog")
                        val progressDialog = baseActivity.progressDialog
                        if (progressDialog != null && !baseActivity.isFinishing) {
                            val fragmentManager = baseActivity.supportFragmentManager
                            val transaction = fragmentManager.beginTransaction()
                            // Any fragment already under the "dialog" tag is removed first, so at
                            // most one stays. Only when there is none and the progress dialog has
                            // a target fragment is the transaction put on the back stack.
                            val previous = fragmentManager.findFragmentByTag("dialog")
                            if (previous != null) {
                                transaction.remove(previous)
                            } else if (progressDialog.targetFragment != null) {
                                transaction.addToBackStack(null)
                            }
                            // Removing and adding the same instance in one transaction re-attaches
                            // it under "dialog"; commitAllowingStateLoss avoids an exception if
                            // state was already saved.
                            transaction.remove(progressDialog)
                            transaction.add(progressDialog, "dialog")
                            transaction.commitAllowingStateLoss()
                        }
                    }
                }
                val handler = Handler(Looper.getMainLooper())
                // The map is reloaded 1000 ms later, after the progress dialog has been put up.
                handler.postDelayed({
                    mapViewModel.refreshSelectedMap()
                }, 1000L)
                return
            }
        } else if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            Logger.debug("MapFragment", "After search")
            if (data == null) {
                Logger.debug("MapFragment", "Failed to get intent data after search")
                showSnackbarRes(R.string.error_occurred)
                return
            }
            // Autocomplete.getPlaceFromIntent reads the place the search screen returned; latLng
            // is nullable, and a missing one is reported the same way as missing data.
            val place = Autocomplete.getPlaceFromIntent(data)
            if (place.latLng == null) {
                Logger.debug("MapFragment", "Failed to get coordinates after search")
                showSnackbarRes(R.string.error_occurred)
                return
            }
            // latLng is read through a getter, so Kotlin cannot smart-cast it after the check, and
            // !! is used again.
            val point = MapPoint(place.latLng!!.latitude, place.latLng!!.longitude)
            mapController?.centerOn(point, true)
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_OPEN_FILE) {
            Logger.debug("MapFragment", "After open file request")
            // A single pick arrives in data.data and takes precedence; a multiple pick arrives in
            // clipData.
            val uri = data?.data
            if (uri != null) {
                startActivityForResult(
                    importIntent(arrayListOf(uri)),
                    REQUEST_IMPORT
                )
                return
            }
            if (data?.clipData != null) {
                try {
                    val uris = ArrayList<Uri>()
                    val itemCount = data.clipData!!.itemCount
                    for (index in 0 until itemCount) {
                        val itemUri = data.clipData!!.getItemAt(index).uri
                        uris.add(itemUri)
                    }
                    // Free users need the MULTI_IMPORT unlock for more than one file. One file
                    // always imports, while three files without the unlock show the rewarded
                    // dialog, and the import then starts only from its success callback.
                    if (uris.size > 1 && !proFeatureGate.cryptoPreferences.isPro()) {
                        val feature = RewardedFeature.MULTI_IMPORT
                        if (!unlockManager.isFeatureUnlocked(feature)) {
                            proFeatureGate.showRewardedDialogWithCallbacks(
                                requireContext(),
                                getString(R.string.multi_import),
                                feature,
                                {
                                    startActivityForResult(
                                        importIntent(uris),
                                        REQUEST_IMPORT
                                    )
                                },
                                null
                            )
                            return
                        }
                    }
                    startActivityForResult(
                        importIntent(uris),
                        REQUEST_IMPORT
                    )
                    return
                } catch (e: Exception) {
                    Logger.printThrowable(e)
                    showSnackbarRes(R.string.error_occurred)
                    return
                }
            }
            // Reached when data, its uri and its clipData are all null.
            showSnackbarRes(R.string.error_occurred)
        } else {
            Logger.debug("MapFragment", "Setting result to exporter")
            // The exporter receives every result not handled above, with its code and data
            // unchanged.
            mapViewModel.exporter.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The import screen receives the picked uris as one parcelable list under "uri", even for a
     * single file.
     */
    private fun importIntent(uris: ArrayList<Uri>) =
        Intent(requireContext(), MapFiguresImportActivity::class.java).putParcelableArrayListExtra("uri", uris)

    /**
     * Turns on the options menu and offers to resume a GPS recording when recording.txt is left in
     * the cache directory. Yes hands it to the view model, while no deletes the file so the
     * question is not asked again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The photo picker registers its result launchers while the fragment is created.
        photoSourcePicker

        if (isAdded) {
            val context = requireContext()
            if (File(context.cacheDir, "recording.txt").exists()) {
                // The application context is kept so the No button can still reach the cache
                // directory if the fragment has been detached by then.
                val appContext = context.applicationContext
                MaterialAlertDialogBuilder(context)
                    .setIcon(R.drawable.ic_warning)
                    .setTitle(R.string.unfinished_recording_title)
                    .setMessage(R.string.unfinished_recording_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        mapViewModel.continueNotSavedGpsTrack()
                    }
                    .setNegativeButton(R.string.no) { _, _ ->
                        File(appContext.cacheDir, "recording.txt").delete()
                    }
                    .show()
            }
        }
    }

    /**
     * Stores the three items that other methods read; until this runs they are null, and
     * syncMapState then treats rotation as off.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_map, menu)
        rotateMenuItem = menu.findItem(R.id.rotate_map)
        followMenuItem = menu.findItem(R.id.follow_gps)
        visibilityMenuItem = menu.findItem(R.id.visibility)
    }

    /**
     * Undoes onViewCreated's setup before super.onDestroyView: the listener, queued handler work,
     * the compass, the online map and the share cache. hasMessages(0) also counts posted
     * Runnables, whose messages carry what 0, so the warning covers pending free-draw refreshes
     * too.
     */
    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(onFragmentBackStackChanged)
        Logger.debug("MapFragment", "OnDestroyView - Starting cleanup")
        val mapLoadPending = mainHandler.hasMessages(0)
        val mapMovePending = drawHandler.hasMessages(0)
        if (mapLoadPending || mapMovePending) {
            Logger.warn(
                "MapFragment",
                "OnDestroyView - Found pending handler messages (mapLoad: $mapLoadPending, mapMove: $mapMovePending)"
            )
        }
        mainHandler.removeCallbacksAndMessages(null)
        drawHandler.removeCallbacksAndMessages(null)

        compassController?.compass?.stopListening()
        compassController?.compass = null
        removeOnlineMap()
        val context = requireActivity()
        try {
            // Shared files are only kept while this view exists; a failed delete is logged and
            // teardown goes on.
            File(context.cacheDir, "/tmpShareFiles").deleteRecursively()
        } catch (ex: Exception) {
            Logger.printThrowable(ex)
        }
        // If the view goes away during GPS recording, LocationUpdateService is started.
        if (mapViewModel.creatorState.value is GpsCreateState) {
            val serviceContext = requireContext()
            serviceContext.startService(Intent(serviceContext, LocationUpdateService::class.java))
        }
        Logger.debug("MapFragment", "OnDestroyView - Cleanup completed")
        super.onDestroyView()
    }

    /**
     * Every item first collapses the bottom menu. Each handled item returns true, and all record
     * an analytics event except waypoints and an unsupported screenshot. Unknown ids go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        binding.bottomMenu.collapse()
        return when (item.itemId) {
            R.id.delete_duplicates -> {
                // With no map loaded, null is passed as the id.
                mapViewModel.findDuplicates(mapViewModel.currentMap.value?.id)
                analytics.track(MapAction.DeleteDuplicates)
                true
            }

            R.id.export -> {
                // Only visible figures are exported; the file name falls back to "Export" when no
                // map is loaded.
                val items = mapViewModel.figures.value?.filter { it.isVisible() }
                val fileName = mapViewModel.currentMap.value?.name ?: "Export"
                Logger.debug("MapFragment", "Show export dialog")
                showExportFormatDialog(requireContext(), DispatchingAction(this, 6, fileName, items))
                analytics.track(MapAction.ExportMap)
                true
            }

            R.id.follow_gps -> {
                toggleGpsFollow(item)
                analytics.track(MapAction.FollowGps)
                true
            }

            R.id.tracks -> {
                val selectedMap = mapViewModel.currentMap.value
                if (selectedMap != null) {
                    (activity as? MainActivity)?.openTab(0)
                }
                analytics.track(MapAction.TracksList)
                true
            }

            R.id.merge_tracks -> {
                Logger.debug("MapFragment", "Initialising tracks merge")
                // Only visible figures of type Track count, so areas and hidden tracks are left
                // out. For example, three visible tracks and one hidden give three ids, enough to
                // open the merge screen, while one gives the snackbar.
                val tracks = (mapViewModel.figures.value
                    ?.filterIsInstance<Track>()
                    ?: emptyList())
                    .filter { it.isVisible && it.type == FigureType.Track }

                val trackIds = tracks.map { it.id }

                if (trackIds.size > 1) {
                    val intent = Intent(requireContext(), MergeTracksActivity::class.java)
                    intent.putExtra("track_id", ArrayList(trackIds))
                    startActivity(intent)
                } else showSnackbarRes(R.string.select_more_that_one_track)
                analytics.track(MapAction.MergeTracks)
                true
            }

            R.id.rotate_map -> {
                Logger.debug("MapFragment", "Toggle GPS rotation")
                // This only flips the check mark; syncMapState reads it when placing the marker.
                item.isChecked = !item.isChecked
                analytics.track(MapAction.AutomaticallyRotateMap)
                true
            }

            R.id.screenshot -> {
                // Screenshots need a MapController; any other controller type, or none, gets the
                // not-supported snackbar.
                if (mapController is MapController) {
                    Logger.debug("MapFragment", "Do screenshot")
                    mapController?.applyView(MapFragmentCallback(0, this))
                    analytics.track(MapAction.ScreenshotDraw)
                    return true
                }
                showSnackbarRes(R.string.screenshot_not_supported)
                true
            }

            R.id.waypoints -> {
                val selectedMap = mapViewModel.currentMap.value
                if (selectedMap != null) {
                    (activity as? MainActivity)?.openTab(2)
                }
                true
            }

            R.id.visibility -> {
                // The item's check mark is not changed here; the view model is only asked to set
                // the opposite visibility.
                mapViewModel.changeFiguresVisibility(!item.isChecked)
                analytics.track(MapAction.Visibility)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saves the visible bounds while focusLastVisibleRegion is on, for initOnlineMap to restore
     * later, and stops the compass; onResume starts it again.
     */
    override fun onPause() {
        Logger.debug("MapFragment", "On Pause")
        super.onPause()
        binding.bottomMenu.collapse()
        if (preferences.focusLastVisibleRegion) {
            preferences.lastVisibleRegion = mapController?.getBounds()
            Log.d("MapFragment", "Saving last visible region - ${mapController?.getBounds()}")
        }
        compassController?.compass?.stopListening()
    }

    /**
     * The compass visibility is checked again on each resume, so a change to showCompass made
     * elsewhere takes effect.
     */
    override fun onResume() {
        super.onResume()
        binding.compassMap.visibleIf(hasCompassSensors && preferences.showCompass)
        compassController?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with the removal in onDestroyView; both use the same listener object.
        parentFragmentManager.addOnBackStackChangedListener(onFragmentBackStackChanged)
        Logger.debug("MapFragment", "OnViewCreated")
        // keepScreenOn holds the screen on only while this view is attached.
        binding.root.keepScreenOn = true

        Logger.debug("MapFragment", "Initialising map in onCreateView")
        // Only the saved map type is built; a failure while building it is logged and the map area
        // stays empty.
        when (preferences.selectedMapType) {
            SelectedMapType.Online -> {
                Logger.debug("MapFragment", "initOnlineMap")
                try { initOnlineMap() } catch (e: Exception) { Logger.printThrowable(e) }
            }

            SelectedMapType.Offline -> {
                Logger.debug("MapFragment", "initOfflineMap")
                try { initOfflineMap() } catch (e: Exception) { Logger.printThrowable(e) }
            }
        }
        binding.searchButton.setOnClickListener {
            // The search screen (coordinates, the map's figures and places) opens for the open map.
            mapViewModel.currentMap.value?.let { mainViewModel.postEvent(com.dallefen.haiker.vm.OpenSearch(it)) }
        }
        // A long press opens the map type selector on its default tab.
        binding.searchButton.setOnLongClickListener {
            showMapTypeSelector(null)
            true
        }

        // Each view model source goes to its MapFragmentCallback branch.
        mapViewModel.selectedFigure.observeLiveData(MapFragmentCallback(1, this))
        mapViewModel.creatorState.observeLiveData(MapFragmentCallback(2, this))
        mapViewModel.figureCreator.figureLiveData.observeLiveData(MapFragmentCallback(3, this))
        mapViewModel.gpsTrackCreator.trackLiveData.observeLiveData(MapFragmentCallback(4, this))
        mapViewModel.pendingTrackId.observeLiveData(MapFragmentCallback(5, this))
        mapViewModel.followGpsState.observeLiveData(MapFragmentCallback(6, this))
        mapViewModel.trackSplitter.messageLiveData.observeLiveData(MapFragmentCallback(7, this))
        observeEvent(mapViewModel.dialogEvent, MapFragmentCallback(9, this))
        observeEvent(mapViewModel.errorMessages, MapFragmentCallback(10, this))
        observeEvent(mapViewModel.toastMessages, MapFragmentCallback(11, this))
        mapViewModel.gpsTrackPoints.observeLiveData(MapFragmentCallback(13, this))
        mapViewModel.navigationDetails.observeLiveData(MapFragmentCallback(15, this))
        mapViewModel.currentMap.observeLiveData(MapFragmentCallback(16, this))
        mapViewModel.mapLoading.observeLiveData(MapFragmentCallback(17, this))
        mapViewModel.mapCenterTrigger.observeLiveData(MapFragmentCallback(14, this))
        // Any event from the shared view model resyncs the GPS panels and the marker.
        observeEvent(mainViewModel.events) { syncMapState() }

        // The chart is styled once here, and only when showTrackChart is on: distance on the x
        // axis, elevation on the left axis, the right axis off. Both imperial systems label
        // distance in "mi".
        if (preferences.showTrackChart) {
            val chart = binding.trackChart.chart
            chart.legend.isEnabled = true
            chart.legend.textColor = Color.WHITE
            chart.xAxis.textColor = Color.WHITE
            val xAxis = chart.xAxis
            val distanceUnit = when (formatter.preferences.distanceUnitSystem) {
                DistanceUnitSystem.Metric -> "km"
                DistanceUnitSystem.ImperialFt, DistanceUnitSystem.ImperialYd -> "mi"
                DistanceUnitSystem.NauticalMiles -> "nm"
            }
            xAxis.valueFormatter = UnitValueFormatter(distanceUnit)
            chart.axisLeft.isEnabled = true
            chart.axisLeft.textColor = Color.WHITE
            val axisLeft = chart.axisLeft
            val elevationUnit = formatter.preferences.elevationUnitSystem.unit
            axisLeft.valueFormatter = UnitValueFormatter(elevationUnit)
            chart.axisRight.isEnabled = false
            chart.axisRight.textColor = Color.parseColor("#FF4747")
            chart.axisRight.valueFormatter = UnitValueFormatter("")
            chart.description.isEnabled = false
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                // A chart entry whose data is a MapPoint centres the map there; entries with other
                // data do nothing.
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    (e?.data as? MapPoint)?.let { mapController?.centerOn(it, true) }
                }

                override fun onNothingSelected() {
                }
            })
        }

        binding.zoomInButton.setOnClickListener { mapController?.zoomIn() }
        binding.zoomOutButton.setOnClickListener { mapController?.zoomOut() }
        binding.layersButton.setOnClickListener(MapClickListener2(7, this))
        binding.markingModeButton.setOnClickListener(MapClickListener2(8, this))
        binding.markPoint.setOnClickListener(MapClickListener2(4, this))
        binding.deletePoint.setOnClickListener(MapClickListener2(10, this))
        binding.deleteAll.setOnClickListener(MapClickListener2(11, this))
        binding.clonePoints.setOnClickListener(MapClickListener2(12, this))
        binding.insertPoint.setOnClickListener(MapClickListener2(13, this))
        binding.finishButton.setOnClickListener(MapClickListener2(3, this))
        // A selected point's controls: move it to the centre, delete it, insert one before it.
        binding.editMarkerButton.setOnClickListener(MapClickListener2(9, this))
        binding.deleteMarkerButton.setOnClickListener(MapClickListener2(10, this))
        binding.actionButton.setOnClickListener(MapClickListener2(13, this))
        binding.undoButton.setOnClickListener(MapClickListener2(1, this))
        binding.redoButton.setOnClickListener {
            mapController?.let { it.clearSelection(); mapViewModel.figureCreator.redo(it) }
        }
        binding.splitTrack.setOnClickListener(MapClickListener2(14, this))
        // Insert controls: waypoint, track, area, GPS recording.
        binding.addWaypointButton.setOnClickListener(MapClickListener2(16, this))
        binding.addTrackButton.setOnClickListener(MapClickListener2(17, this))
        binding.addAreaButton.setOnClickListener(MapClickListener2(18, this))
        binding.recordGpsButton.setOnClickListener(MapClickListener2(20, this))
        // A tap re-centres on the position (or shows it); a long press switches following.
        binding.followButton.setOnClickListener(MapClickListener2(24, this))
        binding.followButton.setOnLongClickListener(MapFragmentLongClickListener(this))
        // With expandedCreateActions off, the creation buttons are shown shrunk.
        if (!preferences.expandedCreateActions) {
            binding.markPoint.shrink()
            binding.deletePoint.shrink()
            binding.insertPoint.shrink()
            binding.finishButton.shrink()
            binding.deleteAll.shrink()
            binding.clonePoints.shrink()
        }
        binding.crosshair.visibleIf(preferences.showCrosshair)
        binding.myLocationButton.setOnClickListener {
            showMyLocation()
        }

        // The bottom menu buttons open the activity's tabs 0 to 4, and only when the host is a
        // MainActivity.
        binding.bottomMenu.binding.tracksButton.setOnClickListener { (activity as? MainActivity)?.openTab(0) }
        binding.bottomMenu.binding.filesButton.setOnClickListener { (activity as? MainActivity)?.openTab(1) }
        binding.bottomMenu.binding.waypointsButton.setOnClickListener { (activity as? MainActivity)?.openTab(2) }
        binding.bottomMenu.binding.templatesButton.setOnClickListener { (activity as? MainActivity)?.openTab(3) }
        binding.bottomMenu.binding.mapButton.setOnClickListener { (activity as? MainActivity)?.openTab(4) }
        binding.scaleView.setStrokeWidth(6f)
        binding.scaleView.setTextFont(Typeface.DEFAULT_BOLD)
        binding.copyright.movementMethod = LinkMovementMethod()
        get<AdManager>().showAd(requireActivity(), binding.adContainer)
        // Loads the map from the arguments' id, or 1 when none was given.
        mapViewModel.load(requireArguments().getInt("id", 1))

        // On first run the intro dialog is shown, and every way of closing it marks the intro done
        // through the dismiss listener. Later the GPS follow tap target is shown once; its flag is
        // set even if showing it fails, so it is not tried again.
        if (!preferences.showcaseIntroCompleted) {
            Logger.debug("MapFragment", "Show intro showcase")
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.showcase_intro_title)
                .setMessage(R.string.showcase_intro_message)
                .setPositiveButton(R.string.yes) { _, _ ->
                    preferences.showcaseIntroCompleted = true
                    // Yes shows the intro showcase (MapDialogClickListener 1).
                    MapDialogClickListener(1, this).onClick(null, 0)
                }
                .setNegativeButton(R.string.no) { _, _ ->
                    preferences.showcaseIntroCompleted = true
                    preferences.showcaseNewGpsFollowCompleted = true
                    // No goes on to the import prompt (MapDialogClickListener 2).
                    MapDialogClickListener(2, this).onClick(null, 0)
                }
                .setOnCancelListener(ShowcaseCancelListener(this))
                .setOnDismissListener {
                    preferences.showcaseIntroCompleted = true
                }
                .show()
        } else if (!preferences.showcaseNewGpsFollowCompleted) {
            val activity = requireActivity()
            val rootView = requireView()
            try {
                val target = TapTarget.forView(
                    rootView.findViewById(R.id.follow_button),
                    activity.getString(R.string.showcase_gps_follow_title),
                    activity.getString(R.string.showcase_gps_follow_message)
                )
                    .titleTextColor(android.R.color.white)
                    .outerCircleColor(R.color.showcase_background)
                    .targetCircleColor(android.R.color.white)
                    .descriptionTextColor(R.color.showcase_text)
                    .textColor(R.color.showcase_text)
                    .transparentTarget(true)
                TapTargetSequence(activity).targets(target).start()
            } catch (e: Exception) {
                Logger.printThrowable(e)
            }
            preferences.showcaseNewGpsFollowCompleted = true
        }

        binding.closeLocationDetails.setOnClickListener {
            showLocationDetails(false)
        }
        binding.showLocationDetailsButton.setOnClickListener {
            showLocationDetails(true)
        }
        // A tap on the map centre's coordinates copies them (the plain form kept in the tag).
        binding.coordinatesText.setOnClickListener(MapClickListener2(23, this))
        // The compass controller gets the binding and preferences. Its position, size and
        // transparency come from preferences, and the position is restored in post so the view has
        // been laid out first.
        val controller = CompassController(this, binding, preferences, analytics)
        compassController = controller
        val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        // A compass needs either a magnetometer with an accelerometer or a rotation vector sensor
        hasCompassSensors = magnetometer != null && accelerometer != null || rotationVector != null
        val compassMap = binding.compassMap
        compassMap.visibleIf(hasCompassSensors && preferences.showCompass)
        compassMap.setOnPositionChanged(controller::onPositionChanged)
        compassMap.setOnClick(controller::onClick)
        compassMap.setOnLongClick(controller::onLongClick)
        val compassPosition = preferences.compassPosition
        compassMap.post { controller.restorePosition(compassPosition) }
        binding.compassMap.size = preferences.compassMapSize
        binding.compassMap.transparency = preferences.compassMapTransparency
    }

    /**
     * Replaces whatever is in map_container with a new SupportMapFragment and asks for the map
     * asynchronously. The saved region is passed only when focusLastVisibleRegion is on and this
     * is not an after-import start. afterImport reads the flag without removing it, so
     * isAfterImport can still consume it later.
     */
    private fun initOnlineMap() {
        val fragment = SupportMapFragment.newInstance()
        mapFragment = fragment
        childFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.map_container, fragment)
        }
        // The controller comes with the map (MapReadyCallback), at the saved region as MapCallback(6) picks it.
        fragment.getMapAsync(MapReadyCallback(this, if (preferences.focusLastVisibleRegion && !afterImport) preferences.lastVisibleRegion else null))
    }

    private fun initOfflineMap() {
        // Any online map and its child fragment go first.
        removeOnlineMap()
        // Then the offline controller is built on the map container.
        MapCallback(11, this)()
    }

    /**
     * The loaded map's id wins; before a map loads, the id from the arguments is used, and 1 if
     * none was given.
     */
    fun getMapId(): Int {
        val map = mapViewModel.currentMap.value
        if (map != null) {
            return map.id
        }
        return requireArguments().getInt("id", 1)
    }

    /**
     * Adds a free-draw point only while creating a figure, in FREE_DRAW mode, with freeDrawEnabled
     * set. The point is dropped when it lies under 10 from the last point or, with two or more
     * points, under 15 from the line through the last two. Whether or not it was added, the map
     * refresh is rescheduled for 300 ms later, so a stream of points redraws once after the last
     * one.
     */
    fun onFreeDrawPoint(point: MapPoint) {
        if (mapViewModel.creatorState.value is CreateState
            && mapViewModel.figureCreator.markingMode == MarkingMode.FREE_DRAW
            && freeDrawEnabled
        ) {
            val creator = mapViewModel.figureCreator
            // A controller must exist here; the !! throws otherwise.
            val controller = mapController!!
            val figure = creator.figureLiveData.value
            // The labelled run lets return@addPoint leave only this block, so the refresh below is
            // scheduled even for a skipped point.
            if (figure != null) run addPoint@{
                val points = figure.points
                val last = points.lastOrNull()?.point
                // Skip points too close to the previous one or almost on the line of the last two
                if (last == null || !(point.distance(last) < 10.0)) {
                    if (points.size >= 2) {
                        val beforeLast = points[points.size - 2].point
                        // last cannot be null here, because two or more points means lastOrNull
                        // returned a value. A point within 15 of the segment between the last two
                        // points adds nothing to the shape, so it is dropped.
                        if (distanceToLine(beforeLast, last!!, point) < 15.0) {
                            return@addPoint
                        }
                    }
                    // The creator makes the point's marker, hidden (markerOn false), with a new id.
                    creator.addPoint(point, controller, false)
                    Log.d("FigureCreator", "Free draw point added: " + point.fullInfo())
                }
            }
            // Cancelling before posting keeps at most one refresh queued; with points arriving
            // every 100 ms, the refresh runs 300 ms after the last one.
            drawHandler.removeCallbacksAndMessages(null)
            drawHandler.postDelayed({
                mapController?.refreshView()
            }, 300L)
        }
    }

    /**
     * Closes both detail panels and clears the map selection. The waypoint text is scrolled back
     * to the top, and the chart's data is dropped and redrawn empty, so a later showTrackChart
     * starts from a blank chart. The selection is cleared even when neither panel was open.
     */
    fun hideFigureDetails() {
        Logger.debug("MapFragment", "Hide figure details")
        if (binding.waypointDetails.ctlLoc.visibility == View.VISIBLE) {
            binding.waypointDetails.ctlLoc.hide()
            binding.waypointDetails.descriptionText.scrollY = 0
        }
        val chartBinding = binding.trackChart
        val chart = chartBinding.chart
        val chartRoot = chartBinding.root
        if (chartRoot.visibility == View.VISIBLE) {
            chartRoot.hide()
            chart.data = null
            chart.invalidate()
            chart.hide()
            chartBinding.nameText.text = ""
            chartBinding.infoText.text = ""
            chartBinding.timeText.text = ""
        }
        mapController?.clearSelection()
    }

    fun observeFigures(firstFocus: Boolean) {
        Logger.debug("MapFragment", "Init figures observer. First focus - $firstFocus")
        // Zooming happens only on the first emission seen by this observer, and only when
        // firstFocus is set. Later emissions just redraw the figures. Each call adds another
        // observer on viewLifecycleOwner.
        // MapFragmentObserver 0 also selects or edits the figure the map was opened with, sets the
        // visibility menu item and ends the loading state.
        mapViewModel.figures.observeLiveData(MapFragmentObserver(this, 0, Ref.BooleanRef(), firstFocus))
    }

    /** The after-import flag, read without consuming it. */
    val afterImport get() = arguments?.getBoolean("is_after_import") ?: false

    /**
     * Reads the after-import flag and removes it from the arguments, so only the first call can
     * return true; afterImport reads false afterwards too.
     */
    fun isAfterImport(): Boolean {
        val isAfterImport = arguments?.getBoolean(
            "is_after_import",
            false
        ) ?: false
        arguments?.remove("is_after_import")
        Logger.debug("MapFragment", "Is after import - $isAfterImport")
        return isAfterImport
    }

    /**
     * Opens the map selector sheet, on initialTab when one is given. Every selection change
     * reloads the map for getMapId, whether or not it is a MapTypeChange.
     */
    fun showMapTypeSelector(initialTab: Int?) {
        Logger.debug("MapFragment", "Open map type selector")
        val mapTypeSelectorDialog = MapSelectionBottomSheet()
        if (initialTab != null) {
            val args = Bundle()
            args.putInt("initial_tab", initialTab)
            mapTypeSelectorDialog.arguments = args
        }
        mapTypeSelectorDialog.onSelectionChanged = {
            // A chosen map type is applied to the map (MapFragmentCallback 26) before the reload.
            (it as? MapTypeChange)?.let { c -> MapFragmentCallback(26, this)(MapSelection(c.map, c.isOnline)) }
            mapViewModel.load(getMapId())
        }
        mapTypeSelectorDialog.show(childFragmentManager, null)
    }
}
