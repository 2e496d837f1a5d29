/*
 * Shows the figures of one map, taken from the fragment arguments, in a searchable list with
 * sorting, a selection mode and file import. The view model is started with that map, and its
 * LiveData streams feed handler objects that talk back to this fragment and its TracksAdapter. The
 * options menu switches the sort order and selection mode through cached menu items. Picked files
 * go on to an import preview screen, gated for multiple files. Any other activity result is handed
 * to the view model's exporter.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallefen.haiker.R
import app.di.BitmapLruCache
import app.sorting.TrackIdFactory
import com.dallefen.haiker.adapter.MapSnapshotGenerator
import com.dallefen.haiker.adapter.TracksAdapter
import com.dallefen.haiker.creator.models.DelegatingAdapter
import com.dallefen.haiker.databinding.MapFiguresFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.photo.PhotoSourcePicker
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.EmptyStateObserver
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.util.UnlockManager
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.MainViewModel
import base.BaseFragment
import viewbinding.viewBinding as bindView
import extensions.hide as gone
import extensions.show as visible
import extensions.visibleIf
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MapFiguresFragment : BaseFragment(0) {

    val viewModel by viewModel<MapFiguresVM>()
    val sharedViewModel by sharedViewModel<MainViewModel>()
    private val settings by inject<AdManager>()
    val proFeatureGate by inject<ProFeatureGate>()
    val analytics by inject<AnalyticsTracker>()
    val interstitialAdManager by inject<InterstitialAdManager>()
    val preferences by inject<Preferences>()
    val csvExportLimiter by inject<CsvExportLimiter>()
    private val photoManager by inject<PhotoManager>()
    private val rewardedFeatureChecker by inject<UnlockManager>()

    /**
     * Assigned in onCreate, so it exists before any view is built.
     */
    lateinit var photoSourcePicker: PhotoSourcePicker
    lateinit var adapter: TracksAdapter
    /**
     * Set and cleared only by enterSelectionMode and exitSelectionMode, together with the
     * adapter's own selectionMode flag.
     */
    private var inSelectionMode = false
    
    // Menu items
    private var selectMenuItem: MenuItem? = null
    /**
     * Menu item fields stay null until onCreateOptionsMenu runs, so every use goes through a safe
     * call.
     */
    private var doneMenuItem: MenuItem? = null
    private var sortAzItem: MenuItem? = null
    private var sortZaItem: MenuItem? = null
    private var sortNewFirstItem: MenuItem? = null
    private var sortOldFirstItem: MenuItem? = null
    
    val binding by bindView(MapFiguresFragmentBinding::bind)
    val backCallback = DelegatingAdapter(this, 1)
    /**
     * Built again in each onViewCreated and released in onDestroyView, so it lives exactly as long
     * as the fragment's view.
     */
    private lateinit var snapshotGenerator: MapSnapshotGenerator

    /**
     * Read fresh from the arguments on each access rather than stored. If the "my_map" entry is
     * missing or is not a MyMap, it throws, so the fragment cannot run without it.
     */
    val map: MyMap
        get() {
            val arguments = arguments
            if (arguments != null) {
                // From API 33 on, the typed overload of getSerializable is used. Older levels use
                // the untyped call with a safe cast, so a wrong type yields null and reaches the
                // throw.
                val serializable = if (Build.VERSION.SDK_INT >= 33) {
                    arguments.getSerializable("my_map", MyMap::class.java)
                } else {
                    arguments.getSerializable("my_map") as? MyMap
                }
                val map = serializable
                if (map != null) return map
            }
            throw Exception("Map not found")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Created here: the picker registers its result launchers while the fragment is created.
        photoSourcePicker = PhotoSourcePicker(this, photoManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().title = map.name

        // createMap is called right after construction. It is paired with destroyMap in
        // onDestroyView.
        snapshotGenerator = MapSnapshotGenerator(requireActivity(), preferences).also { generator ->
            generator.createMap()
        }

        // adapter is a lateinit used by applySort, the selection mode methods and
        // updateEmptyState, so it must be assigned here before any of them can run.
        adapter = TracksAdapter(
            false,
            MapFiguresHandler(this, 12),
            requireActivity(),
            settings,
            BitmapLruCache(20 * 1024 * 1024, 2),
            snapshotGenerator,
        )

        // The map is handed to the view model before its streams are observed. The observers use
        // viewLifecycleOwner, so they detach when the view is destroyed.
        viewModel.init(map)
        viewModel.figureItems.observe(viewLifecycleOwner, MapFiguresHandler(this, 16))
        viewModel.events.observe(viewLifecycleOwner, MapFiguresHandler(this, 13))
        viewModel.progress.observe(viewLifecycleOwner, MapFiguresHandler(this, 14))
        viewModel.loading.observe(viewLifecycleOwner, FigureUpdateCallback(1, Ref.BooleanRef(), this))

        adapter.registerAdapterDataObserver(
            EmptyStateObserver(
                binding.recyclerView,
                binding.emptyView,
            ) { true },
        )
        // The layout manager is set before the adapter is attached to the RecyclerView.
        updateLayoutManager()
        binding.recyclerView.adapter = adapter

        binding.editTextSearch.addTextChangedListener(QueryTextWatcher(this, 0))
        binding.importButton.setOnClickListener(MapFiguresClickListener(this, 0))
        binding.menuButton.setOnClickListener(MapFiguresClickListener(this, 1))
        binding.selectAll.setOnClickListener(MapFiguresClickListener(this, 2))
    }    

    /**
     * Frees what createMap set up in onViewCreated. A recreated view then builds a fresh
     * generator.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        snapshotGenerator.destroyMap()
    }

    /**
     * Inflated with no parent and attachToRoot false, so the container does not provide layout
     * params at this point.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = LayoutInflater.from(context).inflate(R.layout.map_figures_fragment, null, false)

    /**
     * Re-picks the grid or list layout when a configuration change reaches the fragment without
     * recreating its view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutManager()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items already in the menu, so only this list's menu is shown and no duplicates
        // pile up on re-creation.
        menu.clear()
        inflater.inflate(R.menu.menu_figures_list, menu)
        
        // Cache menu items
        selectMenuItem = menu.findItem(R.id.item_select)
        doneMenuItem = menu.findItem(R.id.done)
        sortNewFirstItem = menu.findItem(R.id.sort_new_first)
        sortOldFirstItem = menu.findItem(R.id.sort_old_first)
        sortAzItem = menu.findItem(R.id.sort_az)
        sortZaItem = menu.findItem(R.id.sort_za)
        
        // Update sort icons based on saved preference
        updateSortIcons(preferences.figuresListSort)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_select -> enterSelectionMode()
            R.id.done -> exitSelectionMode()

            R.id.sort_new_first -> applySort(ListSortType.SORT_NEW_FIRST)
            R.id.sort_old_first -> applySort(ListSortType.SORT_OLD_FIRST)
            R.id.sort_az -> applySort(ListSortType.SORT_AZ)
            R.id.sort_za -> applySort(ListSortType.SORT_ZA)
        }
        // Always returns the superclass result, even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result from the selection screen only leaves selection mode; nothing else in this
        // method runs.
        if (requestCode == REQ_MAP_SELECTION && resultCode == Activity.RESULT_OK) {
            exitSelectionMode()
            return
        }
        
        // Results with request code 56543 are dropped here and never reach the exporter.
        if (requestCode == 56543) return

        // Check for file picker result (SINGLE or MULTIPLE)
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_SAF_IMPORT) {
            val uris = ArrayList<android.net.Uri>()
            
            // A single pick arrives in data.data and goes straight to the preview with a
            // one-element list, with no gate.
            if (data?.data != null) {
                // Single
                val uri = data.data!!
                
                val intent = MapFiguresImportActivity.newIntent(
                    requireContext(), 
                    map.id, 
                    arrayListOf(uri)
                )
                startActivityForResult(intent, REQ_IMPORT_PREVIEW)
                return
            } else if (data?.clipData != null) {
                // Multiple
                for (i in 0 until data.clipData!!.itemCount) {
                    uris.add(data.clipData!!.getItemAt(i).uri)
                }
                
                // Check if multi-import is allowed
                if (uris.size > 1 && !proFeatureGate.cryptoPreferences.isPro() && !rewardedFeatureChecker.isFeatureUnlocked(RewardedFeature.MULTI_IMPORT)) {
                    // The import starts only from the dialog's success callback. The second
                    // callback is null, so declining leaves the pick unused.
                    proFeatureGate.showRewardedDialogWithCallbacks(
                        requireContext(),
                        getString(R.string.watch_ad_to_unlock_import),
                        RewardedFeature.MULTI_IMPORT,
                        {
                            val intent = MapFiguresImportActivity.newIntent(
                                requireContext(),
                                map.id,
                                uris
                            )
                            startActivityForResult(intent, REQ_IMPORT_PREVIEW)
                        },
                        null,
                    )
                    return
                }
                
                val intent = MapFiguresImportActivity.newIntent(
                    requireContext(), 
                    map.id, 
                    uris
                )
                startActivityForResult(intent, REQ_IMPORT_PREVIEW)
                return
            }
        } else {
            viewModel.exporter.onActivityResult(requestCode, resultCode, data)
        } 
    
    }

    /**
     * Sorts originalItems rather than the list currently shown, saves the choice so the menu shows
     * it next time, and scrolls to the top so the new first item is visible.
     */
    private fun applySort(type: ListSortType) {
        val sorted = TrackIdFactory.sortFigures(adapter.originalItems, type)
        adapter.submitItems(sorted, false)
        preferences.figuresListSort = type
        binding.recyclerView.scrollToPosition(0)
        updateSortIcons(type)
    }
    
    /**
     * All four icons are cleared first, so only the current sort carries the check. Calling this
     * before the menu exists changes nothing because of the safe calls.
     */
    private fun updateSortIcons(currentSort: ListSortType) {
        // Clear all icons first
        sortAzItem?.setIcon(null)
        sortZaItem?.setIcon(null)
        sortNewFirstItem?.setIcon(null)
        sortOldFirstItem?.setIcon(null)
        
        // Set the icon for the current sort type
        when (currentSort) {
            ListSortType.SORT_NEW_FIRST -> sortNewFirstItem?.setIcon(R.drawable.ic_checked)
            ListSortType.SORT_OLD_FIRST -> sortOldFirstItem?.setIcon(R.drawable.ic_checked)
            ListSortType.SORT_AZ -> sortAzItem?.setIcon(R.drawable.ic_checked)
            ListSortType.SORT_ZA -> sortZaItem?.setIcon(R.drawable.ic_checked)
        }
    }

    /**
     * Swaps the Select and Done items and flags the adapter. notifyDataSetChanged rebinds every
     * row so each one redraws in the new mode. The action bar is shown and tapping it leaves the
     * mode again.
     */
    fun enterSelectionMode() {
        inSelectionMode = true
        selectMenuItem?.isVisible = false
        doneMenuItem?.isVisible = true
        adapter.selectionMode = true
        adapter.notifyDataSetChanged()
        binding.actionBar.visible()
        binding.actionBar.setOnClickListener { exitSelectionMode() }
    }

    /**
     * Mirrors enterSelectionMode step by step, and removes the action bar listener it set.
     */
    private fun exitSelectionMode() {
        inSelectionMode = false
        selectMenuItem?.isVisible = true
        doneMenuItem?.isVisible = false
        adapter.selectionMode = false
        adapter.notifyDataSetChanged()
        binding.actionBar.gone()
        binding.actionBar.setOnClickListener(null)
    }

    private fun updateLayoutManager() {
        // Landscape gets a two-column grid; any other orientation gets a single-column list.
        binding.recyclerView.layoutManager = if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager(requireContext(), 2)
        } else {
            LinearLayoutManager(requireContext())
        }
    }

    /** Shows or hides the selected figures on the map. */
    fun setFiguresVisible(visible: Boolean) {
        viewModel.setVisibility(adapter.filteredFigures(), visible)
    }

    /**
     * Emptiness is judged on originalItems, not on a search result. So a query that matches
     * nothing keeps the search card and content visible, and the no-figures view appears only when
     * the map has no figures at all.
     */
    fun updateEmptyState() {
        val isEmpty = adapter.originalItems.isEmpty()
        
        binding.noFiguresView.visibleIf(isEmpty)
        binding.contentLayout.visibleIf(!isEmpty)
        binding.searchCard.visibleIf(!isEmpty)
    }


    companion object {
        private const val REQ_MAP_SELECTION = 13435

        // IMPORT CODES
        private const val REQ_SAF_IMPORT = 19933
        /**
         * Request code given to startActivityForResult when opening the import preview screen.
         */
        private const val REQ_IMPORT_PREVIEW = 78123

    }
}
