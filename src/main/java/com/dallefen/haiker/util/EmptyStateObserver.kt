/*
 * Makes either the RecyclerView or the empty view visible, never both, and rechecks on
 * construction and on each call to a, d or f.
 */
package com.dallefen.haiker.util

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class EmptyStateObserver(
    private val recyclerView: RecyclerView,
    private val emptyView: LinearLayout,
    private val emptyCondition: () -> Boolean
) : RecyclerView.AdapterDataObserver() {

    init {
        updateVisibility()
    }

    override fun onChanged() {
        updateVisibility()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        updateVisibility()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        updateVisibility()
    }

    private fun updateVisibility() {
        // Without an adapter nothing changes, including during the check run from init.
        if(recyclerView.adapter == null) return
        // Both zero items and a true emptyCondition are required; emptyCondition is not called
        // while items exist.
        val isEmpty = recyclerView.adapter!!.itemCount == 0 && emptyCondition()
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
