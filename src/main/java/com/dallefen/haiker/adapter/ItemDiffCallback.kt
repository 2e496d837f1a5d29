package com.dallefen.haiker.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Thumbnail items of the figure dialogs (kind 2: photo rows with the add row, kind 3: gallery
 * photos with the add row): the same photo or the same add row is the same item.
 */
class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem || oldItem.javaClass == newItem.javaClass &&
        (oldItem is HeaderEntry || oldItem is SectionRow)

    @Suppress("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
