/*
 * Screen that shows the tracks chosen for merging as a gesture-enabled list next to a map preview,
 * and starts the merge. onCreate binds the layout, requests the map and attaches the list gestures
 * and the LiveData observers. It calls viewModel.init with the intent's track ids last, after
 * every observer is in place. Each candidate list refills the adapter and asks the view model for
 * a preview. The merged track is drawn only once onMapReady has registered its observer, and the
 * merge button stays disabled while mergeInProgress is true.
 */
package com.dallefen.haiker.view

import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapFigureAdapter
import com.dallefen.haiker.databinding.ActivityMergeTracksBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.DialogHelper
import com.dallefen.haiker.util.ListMapFigureFactory
import com.dallefen.haiker.vm.MergeTracksVM
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.pelbetec.gesturerecycler.GestureManager
import com.dallefen.haiker.vm.ListTrack
import mapping.TrackMapHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MergeTracksActivity : BaseActivity(), OnMapReadyCallback {
    val viewModel by viewModel<MergeTracksVM>()
    private val preferences by inject<Preferences>()
    private val themeHelper by inject<AdManager>()
    val unitConverter by inject<InterstitialAdManager>()
    private val listItems by inject<ListMapFigureFactory>()
    /**
     * NONE skips locking; the binding is only touched from lifecycle and observer callbacks on the
     * main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMergeTracksBinding.inflate(layoutInflater)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        themeHelper.showAd(this, binding.adContainer)
        val fragment =
            supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?
        if (fragment != null) {
            fragment.getMapAsync(this)
        }

        val figureAdapter = MapFigureAdapter()
        figureAdapter.imageLoader = this
        binding.trackList.adapter = figureAdapter
        // Swipes are accepted left and right, and rows can be dragged by long press or manually;
        // the built object is not stored.
        GestureManager.Builder(binding.trackList)
            .setSwipeEnabled(true)
            .setLongPressDragEnabled(true)
            .setManualDragEnabled(true)
            .setSwipeFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
            .build()
        binding.mergeButton.setOnClickListener(ClickActionListener(4, this, figureAdapter))
        binding.backButton.setOnClickListener { finish() }
        viewModel.previewState.observe(this, ObserverAdapter(this, 1))
        // Turning the button off while merging keeps a second tap from starting another merge
        // before the first ends.
        viewModel.mergeInProgress.observe(this) { isMerging ->
            binding.mergeButton.isEnabled = !isMerging
        }
        // Each emission replaces every row and redraws the whole list, then asks for a preview
        // built from the same raw list, not from the converted items.
        viewModel.mergeCandidates.observe(this) { list ->
            figureAdapter.figures.clear()
            figureAdapter.figures.addAll(list.map { listItems.toListItem(it) })
            figureAdapter.notifyDataSetChanged()
            viewModel.postPreview(this, list)
        }
        val trackIds = if (intent != null) {
            // The typed getSerializableExtra exists from API 33. Older versions use the untyped
            // form, and the safe cast gives null when the extra is not an ArrayList.
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("track_id", ArrayList::class.java)
            } else {
                intent.getSerializableExtra("track_id") as? ArrayList<*>
            }
        } else {
            null
        }
        // A missing intent or extra reaches init as an empty list.
        viewModel.init((trackIds as ArrayList<String>?) ?: emptyList())
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The observer is added here because the helper needs a ready map. A result posted earlier
        // still arrives, since LiveData delivers its latest value to a new observer.
        val mapController = TrackMapHelper(this, googleMap, preferences.selectedMap, preferences)
        viewModel.mergeResult.observe(this) { merged ->
            mapController.displayTrack(ListTrack(merged.track, merged.distance), true)
            binding.distanceText.text = merged.distance
        }
        // Before the map is ready this button has no listener, so taps do nothing.
        binding.zoomButton.setOnClickListener { mapController.zoomToTrack() }
    }
}
