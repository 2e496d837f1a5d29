/*
 * Shows a list of maps as cards and marks the one whose id equals the selectedId given at
 * construction. ListAdapter diffs each submitted list with MapDiffCallback.MY_MAP_CALLBACK. Each
 * holder keeps a reference to this adapter, and binding reads the selection id and the click
 * listener back through it.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.dallefen.haiker.databinding.DialogBinding
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.view.MapClickListener
import com.dallefen.haiker.adapter.SelectableCardHolder as MapViewHolder

/**
 * Map selection list with card-based selection indicator.
 */

class MapListAdapter(
    val selectedId: Int,
    val listener: MapClickListener
) : ListAdapter<MyMap, MapViewHolder>(MapDiffCallback.MY_MAP_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        return MapViewHolder(this, DialogBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
        val binding = holder.binding
        val adapter = holder.adapter
        val item = getItem(position)
        binding.nameText.text = item.name
        val root = binding.root
        // Selection is by id, so the highlight follows the map even if list positions change; when
        // no id matches, no row is selected.
        val isSelected = item.id == adapter.selectedId
        root.isSelected = isSelected
        // Both states are set on every bind because holders are recycled; a row once bound as
        // selected would otherwise keep its colour.
        root.setCardBackgroundColor(root.context.getColor(if (isSelected) 2131099706 else 2131101278))
        val selectedIcon = binding.selectedIcon
        // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows lay
        // out the same.
        selectedIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        root.setOnClickListener { adapter.listener(item) }
    }
}
