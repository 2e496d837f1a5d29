package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.listeners.ItemClickListener
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MyMapItemBinding
import com.dallefen.haiker.db.MapWithCounts

/**
 * My-maps rows: name and figure counts. A tap opens the map, the expand button lists its figures,
 * the menu button offers delete, rename, duplicates and export; every choice goes to [anchor].
 * The row of [lastOpenedMapId] is shown checked.
 */
class MapCountAdapter(val lastOpenedMapId: Int, @JvmField val anchor: (MapAction) -> Unit) :
    ListAdapter<MapWithCounts, MapCountViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MapCountViewHolder(this, MyMapItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MapCountViewHolder, position: Int) {
        val counts = getItem(position)
        val binding = holder.binding
        binding.name.text = counts.name
        binding.details.text = binding.rootView.context.getString(
            R.string.map_counts, counts.trackCount, counts.areaCount, counts.waypointCount
        )
        binding.rootView.isChecked = counts.id == lastOpenedMapId
        binding.rootView.setOnClickListener(CountClickListener(this, counts, 0))
        binding.expandButton.setOnClickListener(CountClickListener(this, counts, 1))
        binding.menuButton.setOnClickListener(ItemClickListener(holder, 2, this, counts))
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<MapWithCounts>() {
            override fun areItemsTheSame(a: MapWithCounts, b: MapWithCounts) = a.id == b.id
            override fun areContentsTheSame(a: MapWithCounts, b: MapWithCounts) = a == b
        }
    }
}
