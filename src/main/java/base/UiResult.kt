package base

/** Wraps a value that should be handled once; a second read gives null. */
open class UiResult<out T>(private val data: T) {
    var hasBeenHandled = false
        private set

    fun getData(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return data
    }

    fun content(): T? = getData()
}
