/*
 * Holds an inflated card item binding and hands its root view to RecyclerView.
 */
package com.dallefen.haiker.adapter

import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.databinding.MergeTrackItemBinding as CardItemBinding

class CardViewHolder(
    val binding: CardItemBinding
) : RecyclerView.ViewHolder(binding.root)
