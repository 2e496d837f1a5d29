package app.ui

/**
 * Receives CompassManager updates. [type] says who listens: 0 the map's compass overlay ([target] a
 * holder.CompassViewHolder), 1 a listener of its own callbacks (the accuracy sheet), any other
 * value the full-screen compass ([target] a CompassFragment).
 */
interface CompassListener {
    val type: Int get() = 1
    val target: Any get() = this

    fun onStatusChanged(status: String) {}

    fun onSensorUpdate(trueHeading: Float, magneticHeading: Float, magneticTrueSide: Float) {}

    fun onSensorAccuracy(accuracy: Int) {}
}
