/*
 * Imports a zip archive. readStream walks every entry once: it parses data.json into a TrckJson
 * and copies each photos/ entry into a cache folder for PhotoManager to import. Only after the
 * whole zip is read does it build track, area and waypoint figures with fresh random ids and their
 * matching imported photos. Progress goes to onReadCallback as loading, analyzing and one parsing
 * step per figure. read opens a path and delegates, and both methods log any exception and return
 * false.
 */
package com.dallefen.haiker.import_.reader

import android.content.Context
import app.log.Logger2
import com.dallefen.haiker.Config
import com.dallefen.haiker.export.exporter.TrckJson
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ReadingState
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID
import java.util.zip.ZipInputStream

/** Reads what TrckExporter writes: a zip of data.json and photos/<id>; figures get new ids. */
class TrckReader(
    private val context: Context,
    private val photoManager: PhotoManager,
    private val onReadCallback: (ReadingState) -> Unit
) : FileReader {
    override val figures = mutableListOf<MapFigure>()
    /**
     * Dates in the JSON are parsed with the pattern of Config.dateFormat.
     */
    private val gson = GsonBuilder().setDateFormat(Config.dateFormat.toPattern()).create()

    override fun clear() = figures.clear()

    override fun read(path: String): Boolean = try {
        FileInputStream(path).use { readStream(it, File(path).name) }
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        false
    }

    override fun readStream(inputStream: InputStream, fileName: String): Boolean {
        onReadCallback(ReadingState.LoadingFile)
        try {
            val photoDir = File(context.cacheDir, "tempImportFiles").apply { mkdirs() }
            val photos = mutableMapOf<String, Photo>()
            var data: TrckJson? = null
            // Photos are gathered into a map and figures are built after the loop, so the entries
            // may appear in any order within the archive.
            ZipInputStream(inputStream).use { zip ->
                generateSequence { zip.nextEntry }.forEach { entry ->
                    if (entry.name == "data.json") {
                        onReadCallback(ReadingState.AnalyzingFile)
                        // Reads only the current entry, because ZipInputStream reports end of
                        // stream at each entry's end.
                        data = gson.fromJson(zip.bufferedReader().readText(), TrckJson::class.java)
                    } else if (entry.name.startsWith("photos/") && !entry.isDirectory) {
                        // Keeps only the last path segment, so nested folders are flattened; when
                        // two photos share a file name, the later one overwrites the earlier in
                        // the temp folder.
                        val file = File(photoDir, entry.name.substringAfter("photos/").substringAfterLast('/'))
                        file.outputStream().use { zip.copyTo(it) }
                        // Photos that PhotoManager does not import are skipped; the rest are keyed
                        // by id for photosOf.
                        photoManager.importPhotoFile(file)?.let { photos[it.id] = it }
                    }
                }
            }
            // An archive without data.json adds no figures and returns false.
            val json = data ?: return false
            // Keeps only the listed photos whose id matches an imported photo.
            fun photosOf(list: List<Photo>?) = list.orEmpty().mapNotNull { photos[it.id] }
            fun add(figure: MapFigure) {
                figures.add(figure)
                // Reports the running figure count after each addition.
                onReadCallback(ReadingState.ParsingElements(figures.size))
            }
            json.tracks.forEach {
                add(Track(UUID.randomUUID().toString(), it.name ?: "", it.description ?: "", color = it.color ?: -65536,
                    coordinates = it.coordinates.toMutableList(), type = FigureType.Track, photos = photosOf(it.photos)))
            }
            json.areas.forEach {
                add(Track(UUID.randomUUID().toString(), it.name ?: "", it.description ?: "", color = it.color ?: Config.DEFAULT_AREA_COLOR,
                    coordinates = it.coordinates.toMutableList(), type = FigureType.Area, photos = photosOf(it.photos)))
            }
            json.waypoints.forEach {
                add(WayPoint(UUID.randomUUID().toString(), name = it.name ?: "", description = it.description ?: "",
                    coordinate = it.coordinate, icon = it.icon ?: "", photos = photosOf(it.photos)))
            }
            return true
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            return false
        }
    }
}
