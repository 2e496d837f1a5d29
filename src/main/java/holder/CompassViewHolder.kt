package holder

import com.dallefen.haiker.databinding.ViewCompassMapBinding

/** Holds the map's compass overlay. */
class CompassViewHolder(val binding: ViewCompassMapBinding)
