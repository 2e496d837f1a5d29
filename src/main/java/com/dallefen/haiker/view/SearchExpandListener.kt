package com.dallefen.haiker.view

import android.view.MenuItem

/** Collapsing the my-maps search action drops the query and shows every map again. */
class SearchExpandListener(val fragment: MyMapsFragment) : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionExpand(item: MenuItem) = true

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        fragment.searchQuery = ""
        fragment.refreshList()
        return true
    }
}
