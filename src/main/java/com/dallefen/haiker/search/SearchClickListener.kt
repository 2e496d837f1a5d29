/*
 * One click listener shared by several views on the search screen. Its kind picks the action and
 * also fixes what the target must be: a SearchFragment for kinds 0 to 3 and a
 * FragmentSearchBinding otherwise. A mismatched target fails the cast when the view is clicked.
 */
package com.dallefen.haiker.search

import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.util.RewardedFeature
import databinding.FragmentSearchBinding

class SearchClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
                when (this.kind) {
                    0 -> {
                        val fragment = this.target as SearchFragment
                        val viewModel = fragment.viewModel
                        // The view model deletes the history on Dispatchers.IO, and nothing in
                        // this branch refreshes the list itself.
                        viewModel.clearSearchHistory()
                    }

                    1 -> {
                        val fragment = this.target as SearchFragment
                        // Offers a rewarded ad before searching. Of the two callbacks, kind 0
                        // focuses the search box and raises the keyboard, and kind 1 leaves the
                        // screen.
                        fragment.billingManager.showRewardedDialogWithCallbacks(
                            fragment.requireContext(),
                            fragment.getString(R.string.ad_message_search),
                            RewardedFeature.SEARCH,
                            SearchFocusAction(fragment, 0),
                            SearchFocusAction(fragment, 1)
                        )
                    }

                    2 -> {
                        val fragment = this.target as SearchFragment
                        fragment.parentFragmentManager.popBackStack()
                    }

                    3 -> {
                        val fragment = this.target as SearchFragment
                        CoordinateInfoBottomSheet().show(fragment.childFragmentManager, "CoordinateInfoBottomSheet")
                    }

                    else -> {
                        // Emptying itemMap runs any TextWatcher attached to it, such as
                        // SearchTextWatcher, which then hides the erase button and shows the
                        // header.
                        val binding = this.target as FragmentSearchBinding
                        val editText = binding.itemMap
                        val text2: CharSequence? = ""
                        editText.setText(text2)
                    }
                }
    }
}
