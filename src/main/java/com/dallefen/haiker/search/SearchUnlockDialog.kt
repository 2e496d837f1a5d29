package com.dallefen.haiker.search

/** Offers the search unlock (Pro or a rewarded ad) for a free user; success focuses the field, failure leaves. */
class SearchUnlockDialog(private val fragment: SearchFragment) {
    fun show() = SearchClickListener(fragment, 1).onClick(fragment.binding.itemMap)
}
