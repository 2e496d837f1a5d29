/*
 * Function object that fills a popup section with four fixed items: delete, rename, delete
 * duplicates and export. Each item's callback builds a MenuItemListener from the adapter, the
 * row's counts and the item kind 0 to 3.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.R
import com.dallefen.haiker.db.MapWithCounts
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/**
 * The my-maps row menu section: delete, rename, delete duplicates and export, each sent to the
 * adapter's anchor through MenuItemListener.
 */
class MenuSectionBuilder(val owner: MapCountAdapter, val counts: MapWithCounts, val kind: Int) :
    (MaterialPopupMenuBuilder.SectionHolder) -> Unit {
    override fun invoke(section: MaterialPopupMenuBuilder.SectionHolder) {
        val items = listOf(
            Triple(R.string.delete_map_action, R.drawable.ic_delete, 0),
            Triple(R.string.rename_map_title, R.drawable.ic_edit_lists, 1),
            Triple(R.string.clear_duplicates_title, R.drawable.ic_copy_lists, 2),
            Triple(R.string.export_format, R.drawable.ic_share_lists, 3)
        )
        // The kind travels inside each triple, so reordering the list changes only the display
        // order, not which action an item runs.
        for ((label, icon, itemKind) in items) {
            section.item {
                labelRes = label
                this.icon = icon
                // The listener is built only when the item is tapped.
                callback = { MenuItemListener(owner, counts, itemKind).invoke() }
            }
        }
    }
}
