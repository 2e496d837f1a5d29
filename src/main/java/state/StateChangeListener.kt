package state

/** Applies a tab state to a sheet. */
fun interface StateChangeListener {
    fun applyState(state: StateEvent)
}

/** The selected tab position. */
class StateEvent(@JvmField val position: Int)
