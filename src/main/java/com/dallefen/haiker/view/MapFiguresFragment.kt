package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.FigureListAdapter
import com.dallefen.haiker.adapter.MapSnapshotter
import com.dallefen.haiker.creator.models.DelegatingAdapter
import com.dallefen.haiker.databinding.MapFiguresFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.photo.PhotoSourcePicker
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.ConsentHolder
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.EmptyStateObserver
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.util.UnlockManager
import com.dallefen.haiker.vm.ExportViewModel
import com.dallefen.haiker.vm.MainViewModel
import com.google.android.gms.internal.measurement.V1_2
import base.BaseFragment
import compat.BundleApi33
import viewbinding.viewBinding as bindView
import sorting.FigureFragmentHeaderItem
import extensions.hide as gone
import extensions.show as visible
import extensions.visibleIf
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MapFiguresFragment : BaseFragment(0) {

    private val viewModel by viewModel<ExportViewModel>()
    private val sharedViewModel by sharedViewModel<MainViewModel>()
    private val settings by inject<AdManager>()
    private val billingManager by inject<ProFeatureGate>()
    private val storageHelper by inject<AnalyticsTracker>()
    private val reviewHelper by inject<InterstitialAdManager>()
    private val preferences by inject<Preferences>()
    private val viewBuilder by inject<CsvExportLimiter>()
    private val photoManager by inject<PhotoManager>()
    private val rewardedFeatureChecker by inject<UnlockManager>()

    private lateinit var photoHelper: PhotoSourcePicker
    private lateinit var adapter: FigureListAdapter
    private var inSelectionMode = false
    
    // Menu items
    private var selectMenuItem: MenuItem? = null
    private var doneMenuItem: MenuItem? = null
    private var sortAzItem: MenuItem? = null
    private var sortZaItem: MenuItem? = null
    private var sortNewFirstItem: MenuItem? = null
    private var sortOldFirstItem: MenuItem? = null
    
    private val binding by bindView(MapFiguresFragmentBinding::bind)
    private val backCallback = DelegatingAdapter(this, 1)
    private lateinit var snapshotGenerator: MapSnapshotter

    /**
     * Read from the arguments on every access, so a fragment created without "my_map" throws as
     * soon as the map is first needed.
     */
    private val map: MyMap
        get() {
            val arguments = arguments
            if (arguments != null) {
                val serializable = if (Build.VERSION.SDK_INT >= 33) {
                    BundleApi33.getMyMap(arguments)
                } else {
                    arguments.getSerializable("my_map") as? MyMap
                }
                val map = serializable as MyMap?
                if (map != null) return map
            }
            throw Exception("Map not found")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        V1_2.T(this, map.name)

        // Created here and released in onDestroyView, so every view instance has exactly one map.
        snapshotGenerator = MapSnapshotter(requireActivity(), preferences).also { generator ->
            generator.createMap()
        }

        photoHelper = PhotoSourcePicker(this, photoManager)
        adapter = FigureListAdapter(
            false,
            { figure -> sharedViewModel.showFigure(figure) },
            requireActivity(),
            settings,
            { },
            snapshotGenerator,
        )

        viewModel.loadFigures(map)

        observeEvent(viewModel.messageEvent) { messageRes ->
            showSnackbarRes(messageRes)
        }
        
        // Stays true until the first list of figures arrives
        var isFirstUpdate = true
        viewModel.figures.observe(viewLifecycleOwner) { figures ->
            adapter.updateItems(figures, true)
            updateEmptyState()
            if (isFirstUpdate && figures.isNotEmpty()) {
                isFirstUpdate = false
            }
        }

        viewModel.selectedFigures.observe(viewLifecycleOwner) { selectedIds ->
            adapter.setSelection(selectedIds)
            updateEmptyState()
        }

        adapter.registerAdapterDataObserver(
            EmptyStateObserver(
                binding.recyclerView,
                binding.emptyView,
            ) { isFirstUpdate },
        )
        updateLayoutManager()
        binding.recyclerView.adapter = adapter

        // Keeps the empty view hidden until the first non-empty list has arrived.
        if (isFirstUpdate) binding.emptyView.gone()

        // A change in analytics consent rebinds every row.
        ConsentHolder.getInstance(requireActivity()).analyticsEnabled.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }

        viewModel.exportInProgress.observe(viewLifecycleOwner) { inProgress ->
            binding.btnExportSelected.isEnabled = !inProgress
        }

        binding.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // A null text filters with an empty string.
                adapter.filter(s?.toString().orEmpty())
            }
        })

        binding.fabAnalysis.setOnClickListener {
            // Passes adapter.items, the list as currently shown, not allItems.
            sharedViewModel.initAnalysis(adapter.items)
            (activity as? MapDetailActivity)?.navigateToAnalysis()
        }

        binding.btnExportSelected.setOnClickListener {
            // The button exports and then sends. The selection toolbar below exports without
            // sending.
            exportSelected(true)
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down always hides the FAB. Scrolling up shows it only under the same
                // rule as updateEmptyState: not selecting and the list not empty.
                if (dy > 0) {
                    binding.fabAnalysis.hide()
                } else if (dy < 0 && !inSelectionMode && adapter.items.isNotEmpty()) {
                    binding.fabAnalysis.show()
                }
            }
        })
        binding.selectionToolbar.setOnClickListener {
            exportSelected(false)
        }
    }    

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with createMap in onViewCreated.
        snapshotGenerator.destroyMap()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = LayoutInflater.from(context).inflate(R.layout.map_figures_fragment, null, false)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutManager()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // This fragment's menu replaces any items already present instead of adding to them.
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
        // Handled items still return super's result.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Order matters: a confirmed map selection only leaves selection mode, and 56543 is
        // dropped before the import and fallback branches can see it.
        if (requestCode == REQ_MAP_SELECTION && resultCode == Activity.RESULT_OK) {
            exitSelectionMode()
            return
        }
        
        if (requestCode == 56543) return

        // Check for file picker result (SINGLE or MULTIPLE)
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_SAF_IMPORT) {
            val uris = ArrayList<android.net.Uri>()
            
            // A single picked file arrives in data.data and is never gated. Only clipData can
            // carry several files.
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
                if (uris.size > 1 && !billingManager.billing.isPro() && !rewardedFeatureChecker.isFeatureUnlocked(RewardedFeature.MULTI_IMPORT)) {
                    billingManager.showRewardedDialog(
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
            viewModel.resultHandler.onActivityResult(requestCode, resultCode, data)
        } 
    
    }

    private fun applySort(type: ListSortType) {
        // Sorts allItems rather than the displayed items, so the order survives clearing the
        // search filter. The choice is saved to preferences.figuresListSort and restored the next
        // time the menu is built.
        val sorted = FigureFragmentHeaderItem.sort(adapter.allItems, type)
        adapter.updateItems(sorted, false)
        preferences.figuresListSort = type
        // After a re-sort the old scroll position points at a different figure, so the list jumps
        // to the top.
        binding.recyclerView.scrollToPosition(0)
        updateSortIcons(type)
    }
    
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

    private fun enterSelectionMode() {
        inSelectionMode = true
        selectMenuItem?.isVisible = false
        doneMenuItem?.isVisible = true
        adapter.selectionMode = true
        // Every row rebinds so it reflects the new mode.
        adapter.notifyDataSetChanged()
        binding.selectionToolbar.extend()
        binding.fabAnalysis.hide()
        binding.actionBar.visible()
        binding.actionBar.setOnClickListener { exitSelectionMode() }
    }

    private fun exitSelectionMode() {
        inSelectionMode = false
        selectMenuItem?.isVisible = true
        doneMenuItem?.isVisible = false
        adapter.selectionMode = false
        // The FAB is shown even when the list is empty. The next updateEmptyState call hides it
        // again.
        adapter.notifyDataSetChanged()
        binding.selectionToolbar.shrink()
        binding.fabAnalysis.show()
        binding.actionBar.gone()
        binding.actionBar.setOnClickListener(null)
    }

    private fun updateLayoutManager() {
        // Landscape uses two columns. This is also called from onConfigurationChanged, so the grid
        // follows rotation without recreating the view.
        binding.recyclerView.layoutManager = if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager(requireContext(), 2)
        } else {
            LinearLayoutManager(requireContext())
        }
    }

    private fun exportSelected(sendAfter: Boolean) {
        val selectedFigureIds = adapter.getSelectedItems()
        // An empty selection shows a snackbar and exports nothing.
        if (selectedFigureIds.isEmpty()) {
            showSnackbarRes(R.string.empty_figures)
            return
        }

        viewModel.exportFigures(selectedFigureIds, sendAfter)
    }

    private fun updateEmptyState() {
        val isEmpty = adapter.items.isEmpty()
        
        binding.noFiguresView.visibleIf(isEmpty)
        binding.contentLayout.visibleIf(!isEmpty)
        binding.searchCard.visibleIf(!isEmpty)
        
        if (isEmpty || inSelectionMode) {
            // Hide FAB when empty or selecting
            binding.fabAnalysis.hide()
        } else {
            // Show FAB when has figures
            binding.fabAnalysis.show()
        }
    }


    companion object {
        private const val REQ_MAP_SELECTION = 13435

        // IMPORT CODES
        private const val REQ_SAF_IMPORT = 19933
        private const val REQ_IMPORT_PREVIEW = 78123

    }
}
