/*
 * Tells DiffUtil how an old and a new list of map points differ, comparing identity first and
 * contents only for pairs found to be the same item.
 */
package com.dallefen.haiker.adapter

import androidx.recyclerview.widget.DiffUtil
import com.dallefen.haiker.vm.MapPoint2

class PointDiffCallback(
    private val oldList: List<MapPoint2>,
    private val newList: List<MapPoint2>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Items match by equals on MapPoint2; only matching pairs are then passed to
     * areContentsTheSame.
     */
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ) = oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Contents count as equal when indexes match; no other field is compared.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ) = oldList[oldItemPosition].index == newList[newItemPosition].index
}
