package common

object FileUtils {
    /** Orders names alphabetically, ignoring case. */
    @JvmStatic
    fun compareNames(first: String, second: String): Int = first.compareTo(second, ignoreCase = true)
}
