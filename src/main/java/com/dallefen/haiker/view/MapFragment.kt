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
import androidx.fragment.app.commit
import base.BaseActivity
import base.BaseFragment
import app.core.helper.Event
import format.UnitFormatter as UnitValueFormatter
import com.bumptech.glide.c_2
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.AddPhotoItem
import com.dallefen.haiker.adapter.PhotoItem
import com.dallefen.haiker.adapter.PhotosAdapter
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.creator.models.SelectedPoint
import com.dallefen.haiker.databinding.MapFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.photo.PhotoController
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.Analytics
import com.dallefen.haiker.util.BannerManager
import com.dallefen.haiker.util.DataMigrator
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.Fa.MapAction
import com.dallefen.haiker.util.LocationPermission
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ProManager
import com.dallefen.haiker.util.RewardManager
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.util.TrackChartController
import com.dallefen.haiker.util.TrackDialog
import format.UnitFormatter
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.vm.CreateMode
import com.dallefen.haiker.vm.GpsRecordingMode
import com.dallefen.haiker.vm.MainViewModel
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.vm.OpenTracks
import com.dallefen.haiker.vm.OpenWaypoints
import com.dallefen.haiker.vm.RecordingActive
import com.dallefen.haiker.wrappers.MapState
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.internal.measurement.V1_2
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import compass.CompassController
import dialogs.showExportDialog
import extensions.hide
import extensions.setTextOrHide
import extensions.show
import extensions.visibleIf
import extensions.toMapPoint
import fragments.runSafely
import fragments.trace
import app.log.Logger2 as Logger
import app.event.MapController
import map.SnapshotMapController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import dialog.ProgressDialogFragment as ProgressDialog
import showcase.ShowcaseSequence
import showcase.ShowcaseTarget
import utils.distanceToLine
import viewbinding.viewBinding
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.UUID

class MapFragment : BaseFragment(R.layout.fragment_map) {
    private var photoController: PhotoController? = null
    private var mapController: MapController? = null
    private var rotateMenuItem: MenuItem? = null
    private var followMenuItem: MenuItem? = null
    private var visibilityMenuItem: MenuItem? = null
    private var mapFragment: SupportMapFragment? = null
    private var freeDrawEnabled = false
    private lateinit var compassController: CompassController

    private val mainViewModel: MainViewModel by sharedViewModel()
    private val viewModel: MapViewModel by viewModel()
    private val bannerManager: BannerManager by inject()
    private val preferences: Preferences by inject()
    private val formatter: UnitFormatter by inject()
    private val trackChartController: TrackChartController by inject()
    private val analytics: Analytics by inject()
    private val photoManager: PhotoManager by inject()
    private val rewardManager: RewardManager by inject()
    private val proManager: ProManager by inject()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val binding by viewBinding(MapFragmentBinding::bind)
    private val drawHandler = Handler(Looper.getMainLooper())

    private val onFragmentBackStackChanged: () -> Unit = { }

    companion object {
        /**
         * Request codes must stay distinct from one another and from the exporter's codes, because
         * onActivityResult dispatches on them.
         */
        private const val REQUEST_IMPORT = 3243
        private const val REQUEST_EDIT_TRACK = 56543
        private const val REQUEST_SEARCH = 23423
        private const val REQUEST_OPEN_FILE = 19933
    }

    private fun syncMapState() {
        val gpsData = viewModel.gpsData.value
        if (!gpsData.isNullOrEmpty())
            showGpsData(gpsData)
        val location = viewModel.location.value
        // The camera moves only when following is on. Rotation follows the rotate menu item, which
        // is false before the menu exists.
        if (location != null && viewModel.isFollowing()) {
            mapController?.showLocation(
                location.toMapPoint(),
                location.bearing,
                rotateMenuItem?.isChecked == true
            )
        }
    }

    private fun syncMapStateTracking() {
        val gpsData = viewModel.gpsData.value
        if (!gpsData.isNullOrEmpty())
            showGpsData(gpsData)
        val location = viewModel.location.value
        // Unlike syncMapState, the camera follows location only while a recording is active.
        if (location != null && viewModel.recordingState.value is RecordingActive && viewModel.isFollowing()) {
            mapController?.showLocation(
                location.toMapPoint(),
                location.bearing,
                rotateMenuItem?.isChecked == true
            )
        }
    }

    private fun showGpsData(data: List<GpsDataBlock>) {
        // zip stops at the shorter list, so at most four blocks are shown. With fewer blocks, the
        // remaining holders keep their previous text.
        listOf(
            binding.gpsData1,
            binding.gpsData2,
            binding.gpsData3,
            binding.gpsData4
        )
            .zip(data)
            .map { (holder, gpsData) ->
                holder.nameText.text = gpsData.name
                holder.valueText.text = gpsData.value
                holder.unitText.text = gpsData.unit
                holder
            }
    }

    fun removeOnlineMap() {
        Logger.debug("MapFragment", "Remove online map")
        // The two steps are guarded separately, so a failure while tearing down the map view does
        // not prevent removing the fragment.
        try {
            mapController?.removeLocationLayer(viewModel.locationLayer)
            mapFragment?.onDestroyView()
        } catch (e: Exception) {
            Logger.error(e)
        }
        try {
            // The fragment is removed only while the child manager still holds it. Commits are
            // allowed after state is saved because this also runs from onDestroyView.
            if (childFragmentManager.fragments.contains(mapFragment)) {
                childFragmentManager.commit(allowStateLoss = true) {
                    remove(mapFragment!!)
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    private fun updateMarkingMode(markingMode: MarkingMode) {
        // Outside create mode the edit controls are left untouched.
        if (viewModel.mode.value !is CreateMode)
            return
        // All edit actions are hidden first, and then only the controls the marking mode needs are
        // shown again.
        binding.markPoint.setText(R.string.menu_marking)
        binding.markPoint.icon = V1_2.t(requireContext(), R.drawable.ic_funnel)
        binding.deletePoint.hide()
        binding.deleteAll.hide()
        binding.clonePoints.hide()
        binding.insertPoint.hide()
        binding.freeDrawControls.root.hide()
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

    private fun restoreDrawing() {
        if (viewModel.mode.value == GpsRecordingMode) {
            mapController?.showLocationLayer(viewModel.locationLayer)
            val selectedPoint = viewModel.pointSelection.selectedPoint.value as? SelectedPoint
            if (selectedPoint != null)
                mapController?.selectPoint(selectedPoint)
        }
    }

    private fun showSaveTrackDialog(
        track: List<MapPoint>,
        trackType: FigureType,
        onSaved: () -> Unit = {},
        isFreeDraw: Boolean = false,
    ) {
        Logger.debug("MapFragment", "Show save track dialog")
        val fillColor = when (trackType) {
            FigureType.Track -> Color.RED
            FigureType.Area -> Config.DEFAULT_AREA_COLOR
        }
        val title = getString(R.string.add_to_my_tracks)
        val data = TrackDialog.Data(
            dialogTitle = title,
            fillColor = fillColor,
            trackType = trackType
        )
        val args = Bundle()
        args.putSerializable("data", data)
        val fragment = TrackDialog()
        fragment.arguments = args
        fragment.onResult = { result ->
            viewModel.saveFigure(track, trackType, result, isFreeDraw)
            onSaved()
        }
        fragment.show(parentFragmentManager, "TrackDialog")
    }

    private fun showCopyright(copyRight: Int?) {
        Logger.debug("MapFragment", "Show copyright")
        val copyrightView = binding.copyright
        // A null resource hides the view and clears its text.
        if (copyRight != null) {
            copyrightView.show()
            copyrightView.text = getString(copyRight)
            return
        }
        copyrightView.hide()
        copyrightView.text = ""
    }

    private fun updateActionsToolbar(menuState: MapState, trackType: FigureType) {
        Logger.debug("MapFragment", "Actions toolbar state - ${menuState.name}")
        // Each state rebinds the toolbar buttons, and Overview clears them so no listener from an
        // earlier state stays attached.
        when (menuState) {
            MapState.Overview -> {
                val toolbar = binding.actionsToolbar
                toolbar.root.hide()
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
                toolbar.closeButton.setOnClickListener {
                    // Closing in create mode asks before discarding. "No" keeps the figure.
                    showConfirmDialog({ viewModel.discardFigure() }, {})
                }
                toolbar.infoText.text = "-"
                saveButton.show()
                saveButton.setOnClickListener {
                    viewModel.finishFigure(trackType)
                }
                undoButton.show()
                undoButton.setOnClickListener {
                    viewModel.undo()
                }
                setBottomNavVisible(false)
            }

            MapState.GpsCreate -> {
                val toolbar = binding.actionsToolbar
                val undoButton = toolbar.undoButton
                val saveButton = toolbar.saveButton
                toolbar.root.show()
                toolbar.closeButton.setOnClickListener {
                    showConfirmDialog({ viewModel.stopRecording() }, {})
                }
                // The distance starts at zero when GPS recording opens, and the format uses
                // Locale.US so the separator does not depend on the device locale.
                toolbar.infoText.text = String.format(
                    Locale.US,
                    "%s: %s",
                    getString(R.string.distance_label),
                    formatter.formatDistance(0.0)
                )
                saveButton.show()
                saveButton.setOnClickListener {
                    viewModel.saveRecording(trackType)
                }
                undoButton.hide()
                undoButton.setOnClickListener(null)
                mapController?.showLocationLayer(viewModel.locationLayer)
                setBottomNavVisible(false)
            }

            MapState.Split -> {
                val toolbar = binding.actionsToolbar
                toolbar.root.show()
                toolbar.saveButton.hide()
                toolbar.undoButton.hide()
                toolbar.closeButton.setOnClickListener {
                    // Closing a split cancels it without confirmation.
                    viewModel.cancelSplit()
                }
                toolbar.infoText.text = getString(R.string.done)
                setBottomNavVisible(false)
            }
        }
    }

    private fun showImportOnboarding() {
        // The flag is set before the dialog is shown, so the onboarding appears at most once, even
        // if it is dismissed.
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

    private fun showLocationDetails(show: Boolean) {
        Logger.debug("MapFragment", "Show location details")
        if (show) {
            // The close button's visibility serves as the state. The panel is shown only if it is
            // currently hidden.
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

    private fun showMyLocation() {
        Logger.debug("MapFragment", "Show my location")
        val context = requireContext()
        // Both fine and coarse permissions are required. After a grant through the request, the
        // same method runs again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.locationLayer.requestLocation { location ->
                viewModel.showMyLocation(location)
            }
            return
        }
        LocationPermission.request(requireContext(), { showMyLocation() }, {})
    }

    private fun setBottomNavVisible(show: Boolean) {
        val mainActivity = activity as? MainActivity
        mainActivity?.setBottomNavVisible(show)
    }

    private fun showTrackChart(track: Track) {
        trackChartController.show(
            binding.trackChart,
            track,
            { hideFigureDetails() },
            { viewModel.selectFigure(track, mapController) },
            { mapController?.zoomTo(track.points) }
        )
    }

    private fun showConfirmDialog(confirm: () -> Unit, discard: () -> Unit) {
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

    private fun showWayPointDetails(point: WayPoint) {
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
        descriptionText.setTextOrHide(point.description)
        descriptionText.visibleIf(point.description.length > 0)
        details.addMediaText.setOnClickListener {
            // After a photo is chosen, the panel is rebuilt from the updated waypoint, with a new
            // adapter.
            photoController?.selectPhoto(point) { updated ->
                showWayPointDetails(updated)
            }
        }
        val adapter = PhotosAdapter(
            { photo -> photoController?.deletePhoto(point, photo) },
            { photo -> photoController?.editDescription(point, photo) }
        )
        val items = ArrayList<Any>()
        items.addAll(point.photos.map { PhotoItem(it) })
        // The add-photo tile is appended only when the waypoint already has photos.
        if (point.photos.isNotEmpty()) {
            items.add(AddPhotoItem)
        }
        adapter.submitList(items)
        details.photosRecycler.adapter = adapter
    }

    private fun toggleGpsFollow(item: MenuItem) {
        Logger.debug("MapFragment", "Toggle GPS follow")
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            // The new follow state is the opposite of the menu item's current check.
            viewModel.setFollowGps(requireContext(), !item.isChecked, false)
            return
        }
        LocationPermission.request(requireContext(), { toggleGpsFollow(item) }, {})
    }

    private fun updateMarkingModeControls(markingMode: MarkingMode) {
        // Switching marking mode drops any selected point before the controls change.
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
        when (markingMode) {
            MarkingMode.PRECISE -> {
                binding.crosshair.show()
                binding.crosshair.isClickable = preferences.addPointWithCrosshair
                binding.crosshair.isFocusable = preferences.addPointWithCrosshair
                // When adding with the crosshair is enabled, the method returns here, so the reset
                // below runs only when it is disabled.
                if (preferences.addPointWithCrosshair) {
                    binding.crosshair.setBackgroundResource(R.drawable.btn_plus_background)
                    binding.crosshair.setOnClickListener {
                        mapController?.getCenter()?.let { viewModel.addPoint(it) }
                    }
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

    private fun requireProFeature(
        title: String,
        feature: RewardedFeature,
        onSuccess: () -> Unit
    ) {
        // Pro accounts and features already unlocked by a reward run onSuccess directly. Everyone
        // else sees the rewarded ad dialog, which receives onSuccess.
        if (!proManager.account.isPro) {
            if (!rewardManager.isUnlocked(feature)) {
                proManager.showRewardedAdDialog(requireContext(), title, feature, onSuccess, null)
                return
            }
        }
        onSuccess.invoke()
    }

    private fun addWaypoint() {
        Logger.debug("MapFragment", "Add waypoint")
        val point = mapController?.getCenter()
        // Without a map center there is nothing to save, so the user gets an error message instead
        // of the dialog.
        if (point == null) {
            showMessage(R.string.save_point_failed)
            return
        }
        val title = getString(R.string.waypoint)
        val data = WaypointDialog.Data(dialogTitle = title, point = point)
        val args = Bundle()
        args.putSerializable("data", data)
        val fragment = WaypointDialog()
        fragment.arguments = args
        fragment.onResult = { waypoint -> viewModel.addWaypoint(waypoint) }
        fragment.show(parentFragmentManager, "WaypointDialog")
    }

    private fun applyButtonSize(isLargeButtons: Boolean) {
        // When the preference is off, buttons keep their layout sizes, whatever largeButtons
        // emits.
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
                // Reassigning the layout params applies the new size.
                button.layoutParams = layoutParams
            }
    }

    fun focusFigure(mapFigure: MapFigure) {
        // Only tracks are focused, and nothing happens before a map controller exists.
        if (mapFigure is Track) {
            mapController?.let { controller ->
                controller.highlightTrack(mapFigure.id)
                viewModel.selectFigure(mapFigure, controller)
                controller.zoomTo(mapFigure.points)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMPORT && resultCode == Activity.RESULT_OK) {
            Logger.debug("MapFragment", "After import")
            c_2.b(requireActivity())
            return
        }
        // Only a successful edit with a track id reloads. A successful edit without an id just
        // hides the details. Because the if/else chain is attached here, a successful edit never
        // reaches the exporter branch.
        if (requestCode == REQUEST_EDIT_TRACK && resultCode == Activity.RESULT_OK) {
            Logger.debug("MapFragment", "After track points edit")
            val updatedTrackId = data?.getStringExtra("track_id")
            hideFigureDetails()
            if (updatedTrackId != null) {
                if (activity is BaseActivity) {
                    val baseActivity = activity as BaseActivity
                    // The activity's progress dialog is created once and reused across calls.
                    if (baseActivity.progressDialog == null) {
                        baseActivity.progressDialog = ProgressDialog()
                    }
                    val isShowing = baseActivity.progressDialog?.dialog?.isShowing ?: false
                    if (!isShowing) {
                        Log.i(baseActivity.logTag, "Showing progress dialog")
                        baseActivity.progressDialog?.messageView?.text = ""
                        val progressDialog = baseActivity.progressDialog
                        if (progressDialog != null && !baseActivity.isFinishing) {
                            val fragmentManager = baseActivity.supportFragmentManager
                            val transaction = fragmentManager.beginTransaction()
                            // Any fragment already tagged "dialog" is removed in the same
                            // transaction, so only one progress dialog is attached under that tag.
                            val previous = fragmentManager.findFragmentByTag("dialog")
                            if (previous != null) {
                                transaction.remove(previous)
                            } else if (progressDialog.targetFragment != null) {
                                transaction.addToBackStack(null)
                            }
                            // Removing before adding keeps the same dialog instance from being
                            // added twice if it is still attached.
                            transaction.remove(progressDialog)
                            transaction.add(progressDialog, "dialog")
                            // State loss is allowed because this result can be delivered while the
                            // activity state is already saved.
                            transaction.commitAllowingStateLoss()
                        }
                    }
                }
                val handler = Handler(Looper.getMainLooper())
                // The reload runs one second later, after the progress dialog is shown, on a
                // handler that is not cleared in onDestroyView.
                handler.postDelayed({
                    viewModel.reloadTrack(updatedTrackId)
                }, 1000L)
                return
            }
        } else if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            Logger.debug("MapFragment", "After search")
            if (data == null) {
                Logger.debug("MapFragment", "Failed to get intent data after search")
                showMessage(R.string.error_occurred)
                return
            }
            val place = Autocomplete.getPlaceFromIntent(data)
            // A place without coordinates is reported as an error rather than moving the map.
            if (place.latLng == null) {
                Logger.debug("MapFragment", "Failed to get coordinates after search")
                showMessage(R.string.error_occurred)
                return
            }
            val point = MapPoint(place.latLng!!.latitude, place.latLng!!.longitude)
            mapController?.moveTo(point, true)
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_OPEN_FILE) {
            Logger.debug("MapFragment", "After open file request")
            val uri = data?.data
            // A single pick arrives in data, and a multiple selection arrives in clipData. The
            // single case is checked first and is never gated.
            if (uri != null) {
                startActivityForResult(
                    MapFiguresImportActivity.createIntent(requireContext(), getMapId(), arrayListOf(uri)),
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
                    // Importing more than one file requires pro or the unlocked MULTI_IMPORT
                    // reward. Otherwise the import starts only from the rewarded dialog's success
                    // callback. An empty clip still starts the import, with an empty list.
                    if (uris.size > 1 && !proManager.account.isPro) {
                        val feature = RewardedFeature.MULTI_IMPORT
                        if (!rewardManager.isUnlocked(feature)) {
                            proManager.showRewardedAdDialog(
                                requireContext(),
                                getString(R.string.multi_import),
                                feature,
                                {
                                    startActivityForResult(
                                        MapFiguresImportActivity.createIntent(requireContext(), getMapId(), uris),
                                        REQUEST_IMPORT
                                    )
                                },
                                null
                            )
                            return
                        }
                    }
                    startActivityForResult(
                        MapFiguresImportActivity.createIntent(requireContext(), getMapId(), uris),
                        REQUEST_IMPORT
                    )
                    return
                } catch (e: Exception) {
                    Logger.error(e)
                    showMessage(R.string.error_occurred)
                    return
                }
            }
            // Reached when a successful pick carries neither a uri nor clip data.
            showMessage(R.string.error_occurred)
        } else {
            Logger.debug("MapFragment", "Setting result to exporter")
            // The exporter receives every result that the branches above did not handle, so its
            // request codes must differ from the four in the companion object.
            viewModel.exporter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        if (isAdded) {
            val context = requireContext()
            // The presence of recording.txt in the cache directory marks a recording that did not
            // finish. "Yes" restores it, and "no" deletes the file so the prompt is not shown
            // again.
            if (File(context.cacheDir, "recording.txt").exists()) {
                // The application context is captured for the delete, so it does not depend on the
                // fragment still being attached when the button is tapped.
                val appContext = context.applicationContext
                MaterialAlertDialogBuilder(context)
                    .setIcon(R.drawable.ic_warning)
                    .setTitle(R.string.unfinished_recording_title)
                    .setMessage(R.string.unfinished_recording_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        viewModel.restoreRecording(requireContext())
                    }
                    .setNegativeButton(R.string.no) { _, _ ->
                        File(appContext.cacheDir, "recording.txt").delete()
                    }
                    .show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_map, menu)
        rotateMenuItem = menu.findItem(R.id.rotate_map)
        followMenuItem = menu.findItem(R.id.follow_gps)
        visibilityMenuItem = menu.findItem(R.id.visibility)
    }

    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(onFragmentBackStackChanged)
        Logger.debug("MapFragment", "OnDestroyView - Starting cleanup")
        // hasMessages(0) only looks at messages with what 0. The result is used just for the
        // warning, and both queues are emptied right after regardless.
        val mapLoadPending = mainHandler.hasMessages(0)
        val mapMovePending = drawHandler.hasMessages(0)
        if (mapLoadPending || mapMovePending) {
            Logger.warn(
                "MapFragment",
                "OnDestroyView - Found pending handler messages (mapLoad: $mapLoadPending, mapMove: $mapMovePending)"
            )
        }
        // Pending map refreshes are dropped before the binding goes away, so a delayed refresh
        // cannot touch a destroyed view.
        mainHandler.removeCallbacksAndMessages(null)
        drawHandler.removeCallbacksAndMessages(null)

        // onPause already stops the compass. Clearing it here means a later start has to create a
        // new one.
        compassController.compass?.stop()
        compassController.compass = null
        removeOnlineMap()
        val context = requireActivity()
        try {
            File(context.cacheDir, "/tmpShareFiles").deleteRecursively()
        } catch (ex: Exception) {
            Logger.error(ex)
        }
        // While GPS recording is on, the location service is started so recording continues
        // without this view.
        if (viewModel.mode.value is GpsRecordingMode) {
            val serviceContext = requireContext()
            serviceContext.startService(LocationUpdateService.createIntent(serviceContext))
        }
        Logger.debug("MapFragment", "OnDestroyView - Cleanup completed")
        // super runs last so the binding is still available during the cleanup above.
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        binding.bottomMenu.collapse()
        return when (item.itemId) {
            R.id.delete_duplicates -> {
                viewModel.deleteDuplicates(viewModel.selectedMap.value?.id)
                analytics.logMapAction(MapAction.DeleteDuplicates)
                true
            }

            R.id.export -> {
                // items is null when figures have not loaded. Only visible figures are exported,
                // and the file name falls back to "Export" without a map.
                val items = viewModel.figures.value?.filter { it.isVisible }
                val fileName = viewModel.selectedMap.value?.name ?: "Export"
                Logger.debug("MapFragment", "Show export dialog")
                showExportDialog(requireContext()) { format ->
                    viewModel.export(requireContext(), format, fileName, items)
                }
                analytics.logMapAction(MapAction.ExportMap)
                true
            }

            R.id.follow_gps -> {
                toggleGpsFollow(item)
                analytics.logMapAction(MapAction.FollowGps)
                true
            }

            R.id.tracks -> {
                val selectedMap = viewModel.selectedMap.value
                if (selectedMap != null) {
                    mainViewModel.navigation.value = Event(OpenTracks(selectedMap))
                }
                analytics.logMapAction(MapAction.TracksList)
                true
            }

            R.id.merge_tracks -> {
                Logger.debug("MapFragment", "Initialising tracks merge")
                val tracks = (viewModel.figures.value
                    ?.filterIsInstance<Track>()
                    ?: emptyList())
                    .filter { it.isVisible && it.type == FigureType.Track }

                val trackIds = tracks.map { it.id }

                // Merging needs at least two visible figures of type Track.
                if (trackIds.size > 1) {
                    val intent = Intent(requireContext(), MergeTracksActivity::class.java)
                    intent.putExtra("track_id", ArrayList(trackIds))
                    startActivity(intent)
                } else showMessage(R.string.select_more_that_one_track)
                analytics.logMapAction(MapAction.MergeTracks)
                true
            }

            R.id.rotate_map -> {
                Logger.debug("MapFragment", "Toggle GPS rotation")
                // The item only toggles its check. showLocation calls read it to decide about
                // rotation.
                item.isChecked = !item.isChecked
                analytics.logMapAction(MapAction.AutomaticallyRotateMap)
                true
            }

            R.id.screenshot -> {
                if (mapController is SnapshotMapController) {
                    Logger.debug("MapFragment", "Do screenshot")
                    mapController?.takeScreenshot { screenshot ->
                        viewModel.shareScreenshot(requireContext(), screenshot)
                    }
                    analytics.logMapAction(MapAction.ScreenshotDraw)
                    return true
                }
                showMessage(R.string.screenshot_not_supported)
                true
            }

            R.id.waypoints -> {
                val selectedMap = viewModel.selectedMap.value
                if (selectedMap != null) {
                    mainViewModel.navigation.value = Event(OpenWaypoints(selectedMap))
                }
                true
            }

            R.id.visibility -> {
                // The visibility is set to the opposite of the item's current check.
                viewModel.setFiguresVisible(!item.isChecked)
                analytics.logMapAction(MapAction.Visibility)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        Logger.debug("MapFragment", "On Pause")
        super.onPause()
        binding.bottomMenu.collapse()
        // The visible region is saved only when the preference asks to refocus on it later.
        if (preferences.focusLastVisibleRegion) {
            preferences.lastVisibleRegion = mapController?.getVisibleRegion()
            Log.d("MapFragment", "Saving last visible region - ${mapController?.getVisibleRegion()}")
        }
        compassController.compass?.stop()
    }

    override fun onResume() {
        super.onResume()
        // The compass visibility is rebuilt only when the preference no longer matches what is
        // shown. Otherwise, size and transparency are reapplied, since they may have changed
        // elsewhere.
        if (preferences.showCompass != (binding.compassMap.visibility == View.VISIBLE)) {
            compassController.updateVisibility()
        } else {
            val compassMap = compassController.binding.compassMap
            val compassPreferences = compassController.preferences
            compassMap.setSize(compassPreferences.compassMapSize)
            compassController.binding.compassMap.setTransparency(compassPreferences.compassMapTransparency)
        }
        compassController.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parentFragmentManager.addOnBackStackChangedListener(onFragmentBackStackChanged)
        Logger.debug("MapFragment", "OnViewCreated")
        // The screen stays on while the map view is shown.
        binding.root.keepScreenOn = true
        observeEvent(viewModel.copyright) { showCopyright(it) }
        observeEvent(viewModel.toolbarState) { (state, type) -> updateActionsToolbar(state, type) }

        Logger.debug("MapFragment", "Initialising map in onCreateView")
        when (preferences.selectedMapType) {
            SelectedMapType.Online -> {
                trace("initOnlineMap")
                runSafely { initOnlineMap() }
            }

            SelectedMapType.Offline -> {
                trace("initOfflineMap")
                runSafely { initOfflineMap() }
            }
        }
        binding.searchButton.setOnClickListener {
            val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY,
                listOf(Place.Field.NAME, Place.Field.LAT_LNG)
            ).build(requireContext())
            startActivityForResult(intent, REQUEST_SEARCH)
        }
        binding.searchButton.setOnLongClickListener {
            showMapTypeSelector(null)
            true
        }

        observe(viewModel.gpsData) { showGpsData(it) }
        observe(viewModel.location) { syncMapStateTracking() }
        viewModel.moveEvents.observe(viewLifecycleOwner) { point ->
            mapController?.moveTo(point, true)
        }
        observe(viewModel.selectedMap) { map -> requireActivity().title = map.name }
        observe(viewModel.locationDetailsVisible) { showLocationDetails(it) }
        viewModel.locationEvents.observe(viewLifecycleOwner) { location ->
            mapController?.showLocation(location.toMapPoint(), location.bearing, rotateMenuItem?.isChecked == true)
        }
        observe(viewModel.mode) { restoreDrawing() }
        observe(viewModel.figureCreator.figure) { figure -> mapController?.drawFigure(figure) }
        observe(viewModel.pointSelection.selectedPoint) { point -> mapController?.selectPoint(point) }
        observe(viewModel.largeButtons) { applyButtonSize(it) }
        observe(viewModel.recordingState) { syncMapStateTracking() }
        observe(viewModel.trackEditor.changes) { mapController?.refresh() }
        observeEvent(mainViewModel.events) { syncMapState() }
        observeEvent(viewModel.initFiguresEvent) { observeFigures(it) }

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
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    (e?.data as? MapPoint)?.let { mapController?.moveTo(it, true) }
                }

                override fun onNothingSelected() {
                }
            })
        }

        binding.zoomInButton.setOnClickListener { mapController?.zoomIn() }
        binding.zoomOutButton.setOnClickListener { mapController?.zoomOut() }
        binding.layersButton.setOnClickListener { showMapTypeSelector(null) }
        binding.markingModeButton.setOnClickListener { viewModel.figureCreator.toggleMarkingMode() }
        binding.markPoint.setOnClickListener {
            mapController?.getCenter()?.let { viewModel.addPoint(it) }
        }
        binding.deletePoint.setOnClickListener { viewModel.deleteSelectedPoint() }
        binding.deleteAll.setOnClickListener {
            showConfirmDialog({ viewModel.deleteAllPoints() }, {})
        }
        binding.clonePoints.setOnClickListener { viewModel.clonePoints() }
        binding.insertPoint.setOnClickListener { viewModel.insertPoint() }
        binding.finishButton.setOnClickListener { viewModel.finishDrawing() }
        // Unless expanded actions are preferred, all create actions are switched to their compact
        // form.
        if (!preferences.expandedCreateActions) {
            binding.markPoint.k(2)
            binding.deletePoint.k(2)
            binding.insertPoint.k(2)
            binding.finishButton.k(2)
            binding.deleteAll.k(2)
            binding.clonePoints.k(2)
        }
        binding.crosshair.visibleIf(preferences.showCrosshair)
        binding.myLocationButton.setOnClickListener {
            showMyLocation()
        }

        // Tab indices 0 to 4 must match the order MainActivity uses in openTab.
        binding.bottomMenu.binding.tracksButton.setOnClickListener { (activity as? MainActivity)?.openTab(0) }
        binding.bottomMenu.binding.filesButton.setOnClickListener { (activity as? MainActivity)?.openTab(1) }
        binding.bottomMenu.binding.waypointsButton.setOnClickListener { (activity as? MainActivity)?.openTab(2) }
        binding.bottomMenu.binding.templatesButton.setOnClickListener { (activity as? MainActivity)?.openTab(3) }
        binding.bottomMenu.binding.mapButton.setOnClickListener { (activity as? MainActivity)?.openTab(4) }
        binding.scaleBar.setStrokeWidth(6f)
        binding.scaleBar.setTextFont(Typeface.DEFAULT_BOLD)
        binding.copyright.movementMethod = LinkMovementMethod()
        bannerManager.show(requireActivity(), binding.bannerContainer)
        val dataMigrator = DataMigrator.getInstance(requireActivity())
        // Each migration progress update reloads the current map. It is observed with the
        // fragment's own lifecycle, not the view's.
        dataMigrator.progress.observe(this) { viewModel.loadMap(getMapId()) }
        // Falls back to map id 1 when the arguments carry no id.
        viewModel.loadMap(requireArguments().getInt("id", 1))

        if (!preferences.showcaseIntroCompleted) {
            Logger.debug("MapFragment", "Show intro showcase")
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.showcase_intro_title)
                .setMessage(R.string.showcase_intro_message)
                .setPositiveButton(R.string.yes) { _, _ ->
                    preferences.showcaseIntroCompleted = true
                }
                .setNegativeButton(R.string.no) { _, _ ->
                    preferences.showcaseIntroCompleted = true
                    // Declining the intro also marks the GPS follow showcase as done, so it is
                    // never shown after a declined intro.
                    preferences.showcaseNewGpsFollowCompleted = true
                }
                .setOnDismissListener {
                    // Any dismissal counts as completing the intro, including the back button.
                    preferences.showcaseIntroCompleted = true
                }
                .show()
        } else if (!preferences.showcaseNewGpsFollowCompleted) {
            val activity = requireActivity()
            val rootView = requireView()
            try {
                val sequence = ShowcaseSequence(activity)
                val target = ShowcaseTarget(
                    rootView.findViewById(R.id.gps_follow_item),
                    activity.getString(R.string.showcase_gps_follow_title),
                    activity.getString(R.string.showcase_gps_follow_message)
                )
                target.titleTextColorRes = android.R.color.white
                target.outerCircleColorRes = R.color.showcase_background
                target.targetCircleColorRes = android.R.color.white
                target.descriptionTextColorRes = R.color.showcase_text
                target.textColorRes = R.color.showcase_text
                target.transparentTarget = true
                Collections.addAll(sequence.targets, target)
                sequence.start()
            } catch (e: Exception) {
                Logger.error(e)
            }
            // The showcase is marked done even when it threw, so it is attempted at most once.
            preferences.showcaseNewGpsFollowCompleted = true
        }

        binding.closeLocationDetails.setOnClickListener {
            showLocationDetails(false)
        }
        binding.recordingStatus.setOnClickListener {
            viewModel.showRecordingDetails()
        }
        binding.showLocationDetailsButton.setOnClickListener {
            showLocationDetails(true)
        }
        photoController = PhotoController(this, photoManager)

        val controller = CompassController(this, binding, preferences, viewModel, analytics)
        compassController = controller
        val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        // A compass needs either a magnetometer with an accelerometer or a rotation vector sensor
        val hasCompassSensors = magnetometer != null && accelerometer != null || rotationVector != null
        val compassMap = binding.compassMap
        // The compass is shown only when both the sensors and the preference allow it.
        compassMap.visibleIf(hasCompassSensors && preferences.showCompass)
        compassMap.setOnPositionChanged(controller::onPositionChanged)
        compassMap.setOnClick(controller::onClick)
        compassMap.setOnLongClick(controller::onLongClick)
        val compassPosition = preferences.compassPosition
        // Posting delays the restore until the compass view has been laid out, so the stored
        // position can be applied against real sizes.
        compassMap.post { controller.restorePosition(compassPosition) }
        controller.applyRotationMode()
        binding.compassMap.setSize(preferences.compassMapSize)
        binding.compassMap.setTransparency(preferences.compassMapTransparency)
    }

    private fun initOnlineMap() {
        val fragment = SupportMapFragment.newInstance()
        mapFragment = fragment
        // replace leaves at most one map fragment in the container. State loss is allowed to match
        // removeOnlineMap.
        childFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.map_container, fragment)
        }
    }

    private fun initOfflineMap() {
        // The offline map only requires the online map fragment to be gone.
        removeOnlineMap()
    }

    private fun getMapId(): Int {
        val map = viewModel.selectedMap.value
        if (map != null) {
            return map.id
        }
        // Prefers the loaded map's id. Before a map is loaded, it uses the "id" argument,
        // defaulting to 1, as onViewCreated does.
        return requireArguments().getInt("id", 1)
    }

    private fun onFreeDrawPoint(point: MapPoint) {
        // Points are taken only in create mode with free draw marking and only while
        // freeDrawEnabled is set. Other calls are ignored, and no refresh is scheduled for them.
        if (viewModel.mode.value is CreateMode
            && viewModel.figureCreator.markingMode == MarkingMode.FREE_DRAW
            && freeDrawEnabled
        ) {
            val creator = viewModel.figureCreator
            // This assumes a map controller exists whenever free draw input arrives in create
            // mode.
            val controller = mapController!!
            val figure = creator.figure.value
            if (figure != null) run addPoint@{
                val points = figure.points
                // The creator is started lazily on the first accepted point, and the started flag
                // keeps start from running twice.
                if (!creator.started) {
                    creator.start()
                }
                val last = points.lastOrNull()?.coordinate
                // Skip points too close to the previous one or almost on the line of the last two
                if (last == null || !(point.distance(last) < 10.0)) {
                    if (points.size >= 2) {
                        val beforeLast = points[points.size - 2].coordinate
                        // last cannot be null here, because two or more points means lastOrNull
                        // returned a value. A point within 15 of the line through the last two
                        // points adds nothing to the shape, so it is dropped.
                        if (distanceToLine(beforeLast, last!!, point) < 15.0) {
                            // This leaves only the run block, so the delayed refresh below is
                            // still scheduled for a skipped point.
                            return@addPoint
                        }
                    }
                    val id = UUID.randomUUID().toString()
                    val marker = controller.addFreeDrawMarker(point, id)
                    // The marker is created hidden and the creator takes ownership of it together
                    // with the generated id.
                    marker.isVisible = false
                    creator.addPoint(id, point, marker, false)
                    Log.d("FigureCreator", "Free draw point added: " + point.fullInfo())
                }
            }
            // Each new point cancels the pending refresh, so the map redraws once, 300 ms after
            // the last point in a burst, instead of once per point.
            drawHandler.removeCallbacksAndMessages(null)
            drawHandler.postDelayed({
                mapController?.refresh()
            }, 300L)
        }
    }

    private fun hideFigureDetails() {
        Logger.debug("MapFragment", "Hide figure details")
        if (binding.waypointDetails.ctlLoc.visibility == View.VISIBLE) {
            binding.waypointDetails.ctlLoc.hide()
            binding.waypointDetails.descriptionText.scrollY = 0
        }
        val chartBinding = binding.trackChart
        val chart = chartBinding.chart
        val chartRoot = chartBinding.root
        if (chartRoot.visibility == View.VISIBLE) {
            // The chart job is cancelled so that a late result cannot fill a hidden chart.
            trackChartController.job?.cancel(null)
            trackChartController.job = null
            chartRoot.hide()
            chart.data = null
            chart.invalidate()
            chart.hide()
            chartBinding.nameText.text = ""
            chartBinding.distanceText.text = ""
            chartBinding.elevationText.text = ""
            chartBinding.durationText.text = ""
            chartBinding.statsList.adapter = null
        }
        mapController?.clearSelection()
    }

    fun observeFigures(firstFocus: Boolean) {
        Logger.debug("MapFragment", "Init figures observer. First focus - $firstFocus")
        // Zooming happens only on the first emission seen by this observer, and only when
        // firstFocus is set. Later emissions just redraw the figures. Each call adds another
        // observer on viewLifecycleOwner.
        var focused = false
        viewModel.figures.observe(viewLifecycleOwner) { figures ->
            mapController?.showFigures(figures)
            if (firstFocus && !focused) {
                focused = true
                mapController?.zoomToFigures(figures)
            }
        }
    }

    private fun isAfterImport(): Boolean {
        // The flag is consumed. The first call returns the stored value, and later calls return
        // false because the key is removed.
        val isAfterImport = arguments?.getBoolean(
            "is_after_import",
            false
        ) ?: false
        arguments?.remove("is_after_import")
        Logger.debug("MapFragment", "Is after import - $isAfterImport")
        return isAfterImport
    }

    private fun showMapTypeSelector(initialTab: Int?) {
        Logger.debug("MapFragment", "Open map type selector")
        val mapTypeSelectorDialog = MapSelectionBottomSheet()
        if (initialTab != null) {
            val args = Bundle()
            args.putInt("initial_tab", initialTab)
            mapTypeSelectorDialog.arguments = args
        }
        // Whatever map type is chosen, the current map is reloaded.
        mapTypeSelectorDialog.onResult = { viewModel.loadMap(getMapId()) }
        mapTypeSelectorDialog.show(childFragmentManager, null)
    }
}
