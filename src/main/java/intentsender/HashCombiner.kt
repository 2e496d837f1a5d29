package intentsender

/** Small helpers the compass code shares. */
object HashCombiner {
    /** Low-pass step: moves [previous] towards [value] by [alpha] (the last argument repeats previous). */
    @JvmStatic
    fun blend(value: Float, previous: Float, alpha: Float, base: Float): Float = base + alpha * (value - previous)

    @JvmStatic
    fun join(vararg parts: String): String = parts.joinToString("")
}
