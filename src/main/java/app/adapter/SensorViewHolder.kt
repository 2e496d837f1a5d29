package app.adapter

import androidx.recyclerview.widget.RecyclerView
import binding.RowItemBinding

/** Holder of one compass sensor row of SensorFeatureAdapter. */
class SensorViewHolder(val binding: RowItemBinding) : RecyclerView.ViewHolder(binding.root)
