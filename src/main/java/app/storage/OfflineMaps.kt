package app.storage

import android.content.Context
import java.io.File

/** Folder of the offline maps; the system download manager writes there too ("maps" of the app's external files). */
fun Context.offlineMapsDir(): File = getExternalFilesDir("maps") ?: File(filesDir, "maps").apply { mkdirs() }
