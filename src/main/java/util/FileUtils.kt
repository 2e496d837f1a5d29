package util

import java.io.File

object FileUtils {
    /** Deletes a file, or a directory with everything in it. */
    fun deleteFile(file: File): Boolean = file.deleteRecursively()
}
