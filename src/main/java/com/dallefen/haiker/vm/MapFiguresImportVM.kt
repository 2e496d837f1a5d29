/*
 * Turns imported files into map figures. A reader is chosen by file type, MIME type or file name.
 * Loading and saving run as task objects on the IO dispatcher, and their results come back through
 * LiveData that the screen observes. All readers share one progress callback, figures that were
 * read are posted for display, and saving targets either an existing map id or a new map name.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.ImportFileType
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.import_.reader.FileReader
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.LocReader
import com.dallefen.haiker.import_.reader.TrckReader
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ReadingState
import figures.FigureRepository
import figures.FiguresDaoHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Import screen model: picks a reader per file, reads files or content URIs into figures, then saves
 * the chosen figures into an existing or a new map. Each job runs as one of the Load and Save tasks, off the
 * main thread, so the tasks post their results.
 */
class MapFiguresImportVM(
    private val context: Context,
    val repository: FigureRepository,
    val figuresDaoHolder: FiguresDaoHolder,
    val settings: Preferences,
    private val photoManager: PhotoManager,
    private val cryptoPreferences: CryptoPreferences,
) : ViewModel() {
    val TAG = "MapFiguresImportVM"
    var fileReader: FileReader? = null
    /**
     * All four are written with postValue, because the tasks run off the main thread.
     */
    val isLoading = MutableLiveData(false)
    val readingState = MutableLiveData<ReadingState>()
    val events = MutableLiveData<MapSelectionState>()
    val importFiguresLiveData = MutableLiveData<ImportFigures>()

    /**
     * One callback is given to every reader, so progress from any file type lands in the same
     * LiveData.
     */
    private val onRead: (ReadingState) -> Unit = { readingState.postValue(it) }

    fun setLoading(isLoading: Boolean) = this.isLoading.postValue(isLoading)

    fun showMessage(message: String, backOnDismiss: Boolean) {
        events.postValue(ErrorState3(message, backOnDismiss))
    }

    fun postFigures(figures: List<MapFigure>) {
        // The flag is true for freshly read figures; ResultCallback republishes edited figures
        // with false.
        importFiguresLiveData.postValue(ImportFigures(figures, true))
    }

    /** No reader reads GeoJSON, so it counts as not supported. KML colours are read for Pro users only. */
    fun createReader(type: ImportFileType): FileReader? = when (type) {
        ImportFileType.GPX -> GpxReader(settings, onRead)
        ImportFileType.KML, ImportFileType.KMZ -> KmlReader(context, settings, onRead, cryptoPreferences.isPro())
        ImportFileType.LOC -> LocReader(settings, onRead)
        ImportFileType.TRCK -> TrckReader(context, photoManager, onRead)
        ImportFileType.GEOJSON -> null
    }

    /**
     * Only the GPX, KML and KMZ MIME types are known; anything else, including null, gives no
     * reader.
     */
    fun readerForMimeType(mime: String?): FileReader? = when (mime) {
        "application/gpx+xml" -> createReader(ImportFileType.GPX)
        "application/vnd.google-earth.kml+xml" -> createReader(ImportFileType.KML)
        "application/vnd.google-earth.kmz" -> createReader(ImportFileType.KMZ)
        else -> null
    }

    /**
     * Matches the extension case-insensitively in enum order; for example, "walk.GPX" gives a GPX
     * reader and "area.geojson" gives null.
     */
    fun readerForFileName(fileName: String): FileReader? =
        ImportFileType.values().firstOrNull { fileName.endsWith("." + it.name, ignoreCase = true) }?.let { createReader(it) }

    private fun run(task: suspend (CoroutineScope) -> Unit) {
        // Launched in viewModelScope, so pending loads and saves are cancelled when the model is
        // cleared; the task receives its coroutine scope.
        viewModelScope.launch(Dispatchers.IO) { task(this) }
    }

    fun loadFromPath(context: Context, path: String) = run(LoadFileFromPath(this, path, context))

    fun loadFromUris(context: Context, uris: List<Uri>) = run(LoadFilesFromUris(this, uris, context))

    fun loadMyMaps() = run(LoadMyMaps(this))

    fun saveToDb(mapId: Int, context: Context, figures: List<MapFigure>) = run(SaveFiguresToDb(this, figures, context, mapId))

    fun saveNewMap(name: String, context: Context, figures: List<MapFigure>) = run(SaveNewMap(this, name, context, figures))
}
