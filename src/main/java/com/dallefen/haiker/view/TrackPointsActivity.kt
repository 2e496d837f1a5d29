/*
 * Shows a track's points in a list beside a map, with buttons to delete, cancel, undo, go back,
 * save, select all and open a menu. onCreate inflates the binding, attaches the adapter, asks for
 * the map asynchronously, connects the view model's error, points and undo LiveData to handler
 * objects chosen by integer codes, and then initialises the view model with the "track_id" extra.
 * When the map becomes ready, onMapReady sets up tiles or styling and starts observing the track
 * and save LiveData. Back exits at once only when the view model's undo stack is empty.
 */
package com.dallefen.haiker.view

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.PointAdapter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.tiles.CustomOnlineMapType
import com.dallefen.haiker.tiles.GoogleMapType
import com.dallefen.haiker.tiles.PredefinedOnlineMapType
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.util.UnlockManager
import com.dallefen.haiker.vm.TrackPointsViewModel
import com.google.android.gms.maps.SupportMapFragment
import com.dallefen.haiker.databinding.ActivityTrackPointsBinding
import androidx.lifecycle.Observer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import extensions.visibleIf
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.log.Logger2 as Logger
import mapping.TrackMapHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode

class TrackPointsActivity :
    BaseActivity(),
    OnMapReadyCallback {
    internal val viewModel by viewModel<TrackPointsViewModel>()
    val preferences by inject<Preferences>()
    private val themeHelper by inject<AdManager>()
    val proStatus by inject<ProFeatureGate>()
    private val featureAccess by inject<UnlockManager>()

    /**
     * The binding is created on first access, which is the setContentView call in onCreate, and
     * LazyThreadSafetyMode.NONE skips locking, so it must only be touched from the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityTrackPointsBinding.inflate(layoutInflater) }

    /**
     * The multi-select flag is read once, when the activity object is constructed, so a Pro
     * purchase or reward unlock afterwards does not change this adapter instance.
     */
    val adapter =
            // Allow multi-select editing if user is Pro or unlocked via reward
        PointAdapter(
            proStatus.cryptoPreferences.isPro() || featureAccess.isFeatureUnlocked(RewardedFeature.MULTI_SELECT),
                TrackPointsActionHandler(this, 1)
        )

    override fun onMapReady(googleMap: GoogleMap) {
        // Starts true so the first track emission centres the camera; it is then cleared so later
        // updates leave the user's view alone.
        var centred = true
        val selectedMap = preferences.getSelectedMap()
        val tracking = TrackMapHelper(this, googleMap, selectedMap, preferences)
        val tag = TrackMapHelper::class.java.simpleName

        // Clearing the map and resetting mapObjects means no drawings from a previous setup
        // remain.
        googleMap.clear()
        tracking.mapObjects = ArrayList()
        // All gestures are disabled first and then only zoom and scroll are re-enabled, so rotate
        // and tilt stay off.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.uiSettings.setZoomGesturesEnabled(true)
        googleMap.uiSettings.setScrollGesturesEnabled(true)

        val mapType = tracking.mapType
        Log.d(tag, "Setting map type")
        tracking.mapType = mapType
        // Any previous tile overlay is removed before the new type is applied, so old tiles never
        // sit on top of the new map.
        tracking.tileOverlay?.remove()
        tracking.tileOverlay = null

        // Google map types use the built-in map id, and the dark JSON style is applied only when
        // the configuration's night bits equal UI_MODE_NIGHT_YES.
        if (mapType is GoogleMapType) {
            googleMap.setMapType(mapType.googleMapId)
            try {
                // Forza il tema scuro delle mappe in base alla modalità di sistema/app
                if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    // use closes the reader even if reading throws; any failure is caught below
                    // and only logged.
                    val style = assets.open("google_maps_dark_style.json").bufferedReader().use { it.readText() }
                    val success = googleMap.setMapStyle(MapStyleOptions(style))
                    if (!success) {
                        Logger.error(tag, "Failed to apply dark theme to Google Maps in list")
                    }
                } else {
                    // Passing null restores the default style in day mode, undoing any earlier
                    // dark style.
                    googleMap.setMapStyle(null)
                }
            } catch (e: Exception) {
                Logger.logErrorWithTrace("Failed to apply map theme in list", e)
            }
            googleMap.clear()
        } else if (mapType is PredefinedOnlineMapType) {
            val name = mapType.name
            val maxZoomLevel = mapType.maxZoomLevel
            val url = mapType.url
            // Type 0 is GoogleMap.MAP_TYPE_NONE, so no Google base tiles are drawn under the
            // online overlay.
            googleMap.setMapType(0)
            // The overlay is added 500 ms later on the main looper, so for that half second the
            // map shows no tiles.
            Handler(Looper.getMainLooper()).postDelayed({
                tracking.addTileOverlay(url, name, maxZoomLevel)
        }, 500)
        } else if (mapType is CustomOnlineMapType) {
            val name = mapType.name
            val maxZoomLevel = mapType.maxZoomLevel
            val url = mapType.url
            googleMap.setMapType(0)
            Handler(Looper.getMainLooper()).postDelayed({
                tracking.addTileOverlay(url, name, maxZoomLevel)
        }, 500)
        }

        // The observer is bound to this activity's lifecycle, and null emissions are ignored
        // without touching centred.
        viewModel.trackLiveData.observe(this) { listTrack ->
            if (listTrack == null) return@observe
            tracking.displayTrack(listTrack, centred)
            centred = false
        }

        viewModel.saveLiveData.observe(this) { trackSave ->
            tracking.saveTracking(trackSave)
        }

        // This listener is only set once the map is ready, so before that point the centre button
        // does nothing.
        binding.centerButton.setOnClickListener {
            tracking.zoomToTrack()
        }
    } // end map setup

    override fun onBackPressed() {
        // Back closes directly when there is nothing to undo; otherwise a dialog asks first,
        // positive finishes, negative just dismisses.
        val canPop: Boolean = viewModel.undoStack.isEmpty()
        if (canPop) super.onBackPressed()
        else {
            val builder = AlertDialogBuilder(this)
            builder.setTitle(2131886478)
            builder.setMessage(2131886199)
            builder.setPositiveButton(2131887000) { _, _ -> finish() }
            builder.setNegativeButton(2131886696, null)
            builder.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The ad is requested into its container before the list and map are set up.
        themeHelper.showAd(this, binding.adContainer)

        binding.pointsList.setAdapter(adapter)

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        viewModel.errorLiveData.observe(this, Observer(TrackPointsActionHandler(this, 0)))
        viewModel.pointsLiveData.observe(this, Observer(TrackPointsActionHandler(this, 6)))
        viewModel.undoLiveData.observe(this, ObserverAdapter(this, 2))

        // A missing "track_id" extra is passed as an empty string, and this call comes after the
        // observers above are registered.
        viewModel.init(this, intent.getStringExtra("track_id") ?: "")

        // Every button shares one listener class, and the integer from 0 to 6 picks the button's
        // action.
        binding.deleteButton.setOnClickListener(TrackPointsClickListener(this, 0))
        binding.cancelButton.setOnClickListener(TrackPointsClickListener(this, 1))
        binding.undoButton.setOnClickListener(TrackPointsClickListener(this, 2))
        binding.backButton.setOnClickListener(TrackPointsClickListener(this, 3))
        binding.saveButton.setOnClickListener(TrackPointsClickListener(this, 4))
        binding.checkboxAllPoints.setOnClickListener(TrackPointsClickListener(this, 5))
        binding.menuButton.setOnClickListener(TrackPointsClickListener(this, 6))
    } // end onCreate

    /**
     * Edit mode turns the adapter's select mode on and swaps the default bar for the selection
     * bar.
     */
    fun setEditMode(isSelecting: Boolean) {
        adapter.setSelectMode(isSelecting)
        binding.defaultBar.visibleIf(!isSelecting)
        binding.selectionBar.visibleIf(isSelecting)
    }
} // end class
