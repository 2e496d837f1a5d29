/*
 * Shows the saved maps in a list that the user can narrow with a search query and order by one of
 * four persisted sort options. refreshList builds the displayed list from the maps field, the
 * query and the stored sort, and hands it to the adapter. The menu item and search view references
 * exist only between onCreateOptionsMenu and onDestroyView, and updateSortIcons does nothing
 * outside that window. Sort changes go through changeSortType, which saves the choice before
 * rebuilding, because refreshList reads the sort from preferences.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import base.BaseFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapCountAdapter
import com.dallefen.haiker.creator.models.DelegatingAdapter
import com.dallefen.haiker.databinding.MyMapsFragmentBinding
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.NameComparator
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.vm.MainViewModel
import com.dallefen.haiker.vm.MyMapsVM
import app.livedata.FunctionObserver as LiveDataObserver
import extensions.observeNotNull
import extensions.visibleIf as toggleVisibility
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/**
 * Lists the saved maps with search and sort options.
 */
class MyMapsFragment : BaseFragment(R.layout.my_maps_fragment) {
    
  val viewModel: MyMapsVM by viewModel()

  val sharedViewModel: MainViewModel by sharedViewModel()

  val preferences by inject<Preferences>()
  val csvExportLimiter by inject<CsvExportLimiter>()
  val proFeatureGate by inject<ProFeatureGate>()
  val analytics by inject<AnalyticsTracker>()
  private val adLoader by inject<AdManager>()
  val interstitialAdManager by inject<InterstitialAdManager>()
  val binding by viewBinding(MyMapsFragmentBinding::bind)

  /**
   * Full unfiltered list; replacing it changes nothing on screen until refreshList runs.
   */
  var maps = listOf<MapWithCounts>()
  /**
   * Empty at start, so the first rebuild shows every map unfiltered.
   */
  var searchQuery = ""
  /**
   * The adapter is built with the last opened map id as read when the fragment is constructed.
   */
  private val adapter by lazy { MapCountAdapter(preferences.lastOpenedMapId, MyMapsHandler(this, 4)) }

  companion object {}

  // region Life-cycle

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.setHasOptionsMenu(true)
  }

  private var sortItems: SortMenuItems? = null
  private var searchItem: MenuItem? = null
  private var searchView: SearchView? = null

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Clearing first keeps items from being duplicated when the menu is inflated again.
    menu.clear()
    inflater.inflate(R.menu.my_maps_menu, menu)
    sortItems = SortMenuItems(
        az = menu.findItem(R.id.azSortItem),
        za = menu.findItem(R.id.zaSortItem),
        newestFirst = menu.findItem(R.id.newestSortItem),
        oldestFirst = menu.findItem(R.id.oldestSortItem)
    )

    // Wire up the search action.
    searchItem = menu.findItem(R.id.searchItem)
    searchView = searchItem?.actionView as? SearchView
    searchView?.apply {
        setOnQueryTextListener(DelegatingAdapter(this@MyMapsFragment, 2))

        setOnCloseListener(
            SearchCloseListener(this@MyMapsFragment,)
        )
     }
      // Passed this fragment rather than the search view, unlike the two listeners above.
      searchItem?.setOnActionExpandListener(SearchExpandListener(this))

      // Show the current selection's checkmark on mount.
    updateSortIcons(preferences.mapsListSort)
  }

  /**
   * The menu references are dropped so they do not outlive the view; updateSortIcons returns early
   * until the menu is recreated.
   */
  override fun onDestroyView() {
      sortItems = null
      searchItem = null
      searchView = null
      super.onDestroyView()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
      // Only the four sort ids are handled here; every item, handled or not, still goes on to
      // super.
      when (item.itemId) {
          R.id.azSortItem -> changeSortType(ListSortType.SORT_AZ)

          R.id.zaSortItem -> changeSortType(ListSortType.SORT_ZA)

          R.id.newestSortItem -> changeSortType(ListSortType.SORT_NEW_FIRST)

          R.id.oldestSortItem -> changeSortType(ListSortType.SORT_OLD_FIRST)
      }
      return super.onOptionsItemSelected(item)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwarded so the view model's exporter receives the results of activities it started.
    viewModel.exporter.onActivityResult(requestCode, resultCode, data)
  }

  //endregion Life-cycle

  //region UI

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    requireActivity().title = getString(R.string.my_maps)
    binding.mapsList.adapter = adapter
    binding.addMapButton.setOnClickListener(ViewClickAction(this, 2))

    // Load the banner.
    adLoader.showAd(requireActivity(), binding.ad)

    // Observers for the maps, loading, selected map and message streams are tied to this
    // fragment's view.
    observeNotNull(viewModel.maps, MyMapsHandler(this, 0))
    observeNotNull(viewModel.loading, MyMapsHandler(this, 1))

    viewModel.progress.observe(viewLifecycleOwner, LiveDataObserver(MyMapsHandler(this, 2), 0))

    observeEvent(viewModel.messages, MyMapsHandler(this, 3))
  }
    
  private fun changeSortType(type: ListSortType) {
    preferences.mapsListSort = type
    refreshList()
    updateSortIcons(type)
    binding.mapsList.scrollToPosition(0)
  }

  /**
   * Rebuilds the displayed list from [maps], the current search query and
   * the persisted sort option.
   */
  fun refreshList() {
      // A blank query skips filtering; otherwise matching is a case-insensitive substring test on
      // the name.
      val filtered = if (searchQuery.isBlank()) maps
      else maps.filter { it.name.contains(searchQuery, ignoreCase = true) }

      val sorted = when (preferences.mapsListSort) {
          // Ties on creation time are ordered by name before the reversal, so they end up Z to A:
          // maps (5, "A"), (5, "B"), (3, "C") sort to C, A, B, and reversed give B, A, C.
          ListSortType.SORT_NEW_FIRST -> filtered.sortedWith(
              compareBy<MapWithCounts>({ it.createdMs }, { it.name })
          ).asReversed()
          ListSortType.SORT_OLD_FIRST -> filtered.sortedWith(
              compareBy<MapWithCounts>({ it.createdMs }, { it.name })
          )
          ListSortType.SORT_AZ -> filtered.sortedWith(
              NameComparator(2)
          )

          ListSortType.SORT_ZA -> filtered.sortedWith(
              NameComparator(3)
          )
      }
      adapter.submitList(sorted)
      // The empty state shows only for a search with no hits; an empty list with no query leaves
      // it hidden.
      binding.emptyState.toggleVisibility(searchQuery.isNotBlank() && sorted.isEmpty())
  }

  /**
   * Marks the sort menu item of [type] with a check mark and clears the others.
   */
  fun updateSortIcons(type: ListSortType) {
      // Null before the menu is created or after the view is destroyed, so the call is then a
      // no-op.
      val items = sortItems ?: return
      // All four icons are cleared first so that only the selected option keeps a check mark.
      listOf(items.az, items.za, items.newestFirst, items.oldestFirst).forEach { it?.icon = null }
      val icon = R.drawable.tool_check_mark
      when (type) {
          ListSortType.SORT_AZ -> items.az?.setIcon(icon)
          ListSortType.SORT_ZA -> items.za?.setIcon(icon)
          ListSortType.SORT_NEW_FIRST -> items.newestFirst?.setIcon(icon)
          ListSortType.SORT_OLD_FIRST -> items.oldestFirst?.setIcon(icon)
      }
  }

  //endregion UI
}
