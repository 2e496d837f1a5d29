package compass

/** One tilt reading: pitch and roll in degrees, [value] how level (0..1), and whether it counts as level. */
data class TiltData(val pitch: Float, val roll: Float, val value: Float, val isLevel: Boolean)
