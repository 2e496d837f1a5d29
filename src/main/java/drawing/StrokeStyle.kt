package drawing

/** Paint options of one drawn path: colour (with alpha), stroke width, alpha 0-255 and whether it erases. */
class StrokeStyle(var color: Int, var width: Float, var alpha: Int, var erase: Boolean = false) : java.io.Serializable
