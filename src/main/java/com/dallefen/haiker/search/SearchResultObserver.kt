/*
 * One observer type for the search screen, whose kind decides both the expected target and the
 * type of each value. Kinds 0 to 5 drive a SearchFragment from recent-search clicks, result
 * clicks, list updates, the loading flag, the empty flag and error messages. Any other kind turns
 * a Places autocomplete response into list items for a PhotoActionCallbacks. Every value is cast
 * without a check, so wiring an observer to the wrong source throws on the first mismatched value.
 */
package com.dallefen.haiker.search

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.PhotoActionCallbacks
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.vm.MapFigureAction
import com.dallefen.haiker.vm.MapPointAction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import kotlinx.coroutines.launch

class SearchResultObserver(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (this.kind) {
            0 -> {
                val fragment = this.target as SearchFragment
                val result = o as RecentSearchResult

                /* 🟢 กดดูแล้ว วาร์ป */
                if (fragment.isSearchEnabled) {
                    // A map point is posted to the shared view model and the screen closes. Any
                    // other recent entry is handed to RecentResultNavigation inside the fragment's
                    // lifecycle scope, so that work is cancelled when the fragment's lifecycle
                    // ends.
                    when (result) {
                        is RecentMapPointResult -> {
                            fragment.sharedViewModel.postEvent(MapPointAction(result.point))
                            fragment.parentFragmentManager.popBackStack()
                        }
                        is RecentOtherResult -> {
                            fragment.lifecycleScope.launch {
                                RecentResultNavigation(fragment, result)()
                            }
                        }
                    }
                }

                /* 🔴 ไม่ได้ดู ขอบัตรก่อน */
                else {
                    // SearchFocusAction kinds 2 and 3 either open the search box for typing or
                    // leave the screen; neither path opens the tapped entry.
                    fragment.billingManager.showRewardedDialogWithCallbacks(
                        fragment.requireContext(),
                        fragment.getString(R.string.ad_message_search),
                        RewardedFeature.SEARCH,
                        SearchFocusAction(fragment, 2),
                        SearchFocusAction(fragment, 3)
                    )
                }
            }
            1 -> {
                val fragment = this.target as SearchFragment
                val sharedViewModel = fragment.sharedViewModel
                val result = o as SearchResult
                when (result) {
                    is com.dallefen.haiker.search.CoordinateResult -> {
                        // Coordinate and figure hits are stored as recent searches, with no extra
                        // point, before the map event is posted and the screen is popped.
                        fragment.viewModel.saveRecentSearch(fragment.requireContext(), result, null)
                        sharedViewModel.postEvent(MapPointAction(result.point))
                        fragment.parentFragmentManager.popBackStack()
                    }
                    is com.dallefen.haiker.search.FigureResult -> {
                        fragment.viewModel.saveRecentSearch(fragment.requireContext(), result, null)
                        sharedViewModel.postEvent(MapFigureAction(result.figure))
                        fragment.parentFragmentManager.popBackStack()
                    }
                    is com.dallefen.haiker.search.PlaceResult -> {
                        // A place prediction carries no coordinates; fetch them before moving the map
                        val prediction = result.prediction
                        // Only LAT_LNG is requested, and the fetched response goes to
                        // PhotoActionCallbacks kind 1 together with the prediction. Nothing is
                        // registered for failure, so a failed fetch leaves the screen as it is.
                        val request =
                            FetchPlaceRequest.newInstance(prediction.placeId, listOf(Place.Field.LAT_LNG))
                        fragment.placesClient.fetchPlace(request)
                            .addOnSuccessListener { PhotoActionCallbacks(1, fragment, prediction)(it) }
                    }
                }
            }
            2 -> {
                val fragment = this.target as SearchFragment
                val list = o as List<com.dallefen.haiker.search.SearchListItem>
                val adapter = fragment.searchAdapter
                // The adapter's list is replaced whole and redrawn with notifyDataSetChanged,
                // which rebinds every row.
                adapter.items = list
                adapter.notifyDataSetChanged()
                val header = fragment.binding.recentSearchesHeader
                // The header is shown only while the list holds recent searches
                var visibility = 8
                // The values 0 and 8 are View.VISIBLE and View.GONE. For [SearchResultItem,
                // RecentSearchItem] the loop stops at the second entry and shows the header, while
                // an empty list or a list of only SearchResultItems keeps the header GONE.
                if (list.isNotEmpty()) {
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() is RecentSearchItem) {
                            visibility = 0
                            break
                        }
                    }
                }
                header.visibility = visibility
            }
            3 -> {
                val fragment = this.target as SearchFragment
                val loading = o as Boolean
                fragment.binding.progressBar.visibility = if (loading) 0 else 8
            }
            4 -> {
                val fragment = this.target as SearchFragment
                val noResults = o as Boolean
                fragment.binding.textEmpty.visibility = if (noResults) 0 else 8
            }
            5 -> {
                val fragment = this.target as SearchFragment
                val message = o as String?
                if (message != null) {
                    // Null messages are skipped, and duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(fragment.requireContext(), message, 0).show()
                }
            }
            else -> {
                val callback = this.target as PhotoActionCallbacks
                val response = o as FindAutocompletePredictionsResponse
                // Prediction order is kept, and each prediction is wrapped as a PlaceResult and
                // then a SearchResultItem, the same mapping that searchPlaces does.
                val placeResults = response.autocompletePredictions.map { PlaceResult(it) }
                callback.invoke(placeResults.map { SearchResultItem(it) })
            }
        }
    }
}
