package callbacks

/** Told the number of rows left after one is removed. */
typealias CountCallback = (Int) -> Unit
