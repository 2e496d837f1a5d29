/*
 * DiffUtil rules for MyMap lists: rows match by id, and a matched row is redrawn when equals
 * reports a change.
 */
package com.dallefen.haiker.adapter

import androidx.recyclerview.widget.DiffUtil
import com.dallefen.haiker.model.MyMap

object MapDiffCallback {
    @JvmField
    val MY_MAP_CALLBACK = object : DiffUtil.ItemCallback<MyMap>() {
        override fun areItemsTheSame(oldItem: MyMap, newItem: MyMap) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MyMap, newItem: MyMap) = oldItem == newItem
    }
}
