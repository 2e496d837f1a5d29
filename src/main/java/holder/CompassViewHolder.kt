package holder

import com.dallefen.haiker.databinding.ViewCompassMapBinding

/** Holds the map's compass overlay. */
class CompassViewHolder(val binding: ViewCompassMapBinding) {
    val view get() = binding.root
    val compass get() = binding.compassMap
}
