/*
 * Packs waypoints, tracks and areas into a zip whose data.json is a Gson-serialized TrckJson,
 * followed by the photo files those figures reference. write first converts each WayPoint to a
 * TrckWayPoint and each Track to a TrckTrack, then writes the JSON entry, then collects photos
 * from those converted lists and copies every file that exists. Figures that are neither WayPoint
 * nor Track are not exported. A failure while copying a photo aborts the whole export with
 * Failure.
 */
package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.Config
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.log.Logger2
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Export map figures in a proprietary format: a zip holding the figures in a json file
 * (data.json) and the photo files under photos/, named by their ids.
 */
class TrckExporter(private val photoManager: PhotoManager) : FileWriter {
    private val gson: Gson

    /**
     * Any Date values reached during serialization are formatted with the pattern of
     * Config.dateFormat.
     */
    init {
        val builder = GsonBuilder()
        builder.setDateFormat(Config.dateFormat.toPattern())
        this.gson = builder.create()
    }

    override fun write(
        output: FileOutputStream,
        figures: List<MapFigure>,
        fileName: String
    ): ExportResult {
        try {
            val zipOutputStream = ZipOutputStream(output)
            val waypointsInFigures = figures.filterIsInstance<WayPoint>()
            val figureWaypoints = mutableListOf<TrckWayPoint>()

            waypointsInFigures.forEach { waypoint ->
                figureWaypoints.add(
                    TrckWayPoint(
                        waypoint.name,
                        waypoint.description,
                        waypoint.coordinate,
                        waypoint.icon,
                        waypoint.photos
                    )
                )
            }

            val figuresFull = figures.filterIsInstance<Track>()
            // Tracks and areas are both Track objects split by type; a Track of any other
            // FigureType lands in neither list.
            val figuresTrack = figuresFull.filter { it.type == FigureType.Track }
            val tracks = mutableListOf<TrckTrack>()
            figuresTrack.forEach {
                tracks.add(
                    TrckTrack(
                        it.name,
                        it.description,
                        it.getColor(),
                        it.coordinates,
                        it.photos
                    )
                )
            }

            val figuresArea =
                figures.filterIsInstance<Track>().filter { it.type == FigureType.Area }
            val areas = mutableListOf<TrckTrack>()
            figuresArea.forEach {
                areas.add(
                    TrckTrack(
                        it.name,
                        it.description,
                        it.getColor(),
                        it.coordinates,
                        it.photos
                    )
                )
            }


            val trckJson = TrckJson(figureWaypoints, tracks, areas)
            zipOutputStream.putNextEntry(ZipEntry("data.json"))
            val json = this.gson.toJson(trckJson, TrckJson::class.java)!!
            // The JSON text is encoded as UTF-8 before being written to the entry.
            val bytes = json.toByteArray(Charsets.UTF_8)
            zipOutputStream.write(bytes)
            zipOutputStream.closeEntry()

            // One buffer is reused for every photo copy.
            val bytes2 = ByteArray(BUFFER_SIZE)

            // A set keeps each photo once, since a repeated photos/<id> entry name would make
            // ZipOutputStream throw.
            val allPhotos: MutableSet<Photo> = mutableSetOf()
            figureWaypoints.forEach {
                it.photos?.let { it1 -> allPhotos.addAll(it1) }
            }

            tracks.forEach {
                it.photos?.let { it1 -> allPhotos.addAll(it1) }
            }

            areas.forEach {
                it.photos?.let { it1 -> allPhotos.addAll(it1) }
            }

            // copy each existing photo file into the zip.
            for (it in allPhotos) {
                val file = photoManager.getPhotoFile(it.id)
                if (file.exists()) {
                    // The entry name is the bare photo id with no extension.
                    zipOutputStream.putNextEntry(ZipEntry("photos/" + it.id))
                    try {
                        val fileInputStream = FileInputStream(file)
                        try {
                            val bufferedInputStream =
                                BufferedInputStream(fileInputStream, BUFFER_SIZE)
                            try {
                                // read returns the number of bytes filled or -1 at end of file,
                                // and only that count is written, so a final partial chunk (for
                                // example, 100 of 8192 bytes) adds no stale bytes.
                                while (true) {
                                    val read = bufferedInputStream.read(bytes2)
                                    if (read == -1) {
                                        break
                                    }
                                    zipOutputStream.write(bytes2, 0, read)
                                }
                            } finally {
                                bufferedInputStream.close()
                            }
                        } finally {
                            fileInputStream.close()
                        }
                        zipOutputStream.closeEntry()
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                        return ExportResult.Failure
                    }
                }
            }
            zipOutputStream.close()
            return ExportResult.Success(fileName)
        } catch (e2: Exception) {
            Logger2.printThrowable(e2)
            return ExportResult.Failure
        }
    }

    companion object {
        /**
         * 8192 bytes sizes both the copy buffer and the BufferedInputStream.
         */
        private const val BUFFER_SIZE = 8192
    }
}
