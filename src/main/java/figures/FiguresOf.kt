package figures

/** The one-element list of this figure or point, as the map calls take lists. */
fun <T> T.figuresOf(): List<T> = listOf(this)
