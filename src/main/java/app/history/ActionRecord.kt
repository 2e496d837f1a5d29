package app.history

/** One undoable change of the merge list: [kind] 26 a swiped-away [value], 28 a reorder. */
class ActionRecord(val kind: Int, val applied: Boolean) {
    var value: Any? = null
}
