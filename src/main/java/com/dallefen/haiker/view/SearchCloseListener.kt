package com.dallefen.haiker.view

import androidx.appcompat.widget.SearchView

/** Closing the my-maps search shows every map again. */
class SearchCloseListener(val fragment: MyMapsFragment) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        fragment.searchQuery = ""
        fragment.refreshList()
        return false
    }
}
