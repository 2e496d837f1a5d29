/*
 * Backs up the app's tracks, waypoints, groups and photo files into a ZIP stream, and restores
 * them from either a ZIP or a bare JSON stream. On creation, tracks and waypoints are paged out of
 * FiguresDao 100 at a time and written straight into a backup.json entry, followed by all groups
 * and a version number; each distinct referenced photo file is then added under photos/. On
 * restore, the first four bytes choose the path: a ZIP is unpacked into a temporary directory, its
 * backup.json goes through the same JSON reader, and its photos are handed to PhotoManager. One
 * Gson instance with a fixed date pattern does both writing and reading, so dates parse back in
 * the format they were written.
 */
package com.dallefen.haiker.backup

import com.dallefen.haiker.Config
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.io.path.createTempDirectory

/**
 * Creates and restores backups of all app data.
 *
 * Supports two formats:
 * - **Plain JSON**: groups, tracks, and waypoints. Photo files excluded.
 * - **ZIP**: archive containing backup.json and all photo files.
 */
class Backup(
    private val figuresDao: FiguresDao,
    private val preferences: Preferences,
    private val photoManager: PhotoManager
) {
    private val TAG = Backup::class.java.simpleName

    /**
     * Key and entry names are shared by the writing and reading sides, so a change here changes
     * the backup format in both directions.
     */
    companion object {
        private const val KEY_GROUPS = "groups"
        private const val KEY_TRACKS = "tracks"
        private const val KEY_WAYPOINTS = "waypoints"
        private const val KEY_VERSION = "version"
        private const val PHOTOS_DIR = "photos"
        private const val BACKUP_JSON = "backup.json"
        private const val BUFFER_SIZE = 8192
    }

    /**
     * Dates are written with the Config.dateFormat pattern, and restoreJson parses them with the
     * same pattern.
     */
    private val gson: Gson = GsonBuilder().setDateFormat(Config.dateFormat.toPattern()).create()

    /** Creates a ZIP backup containing all data and photos. */
    fun create(outputStream: ZipOutputStream) {
        val tempDir = createTempDirectory("backup").toFile()
        try {
            // tracks and waypoints - streamed without holding all data in memory
            outputStream.putNextEntry(ZipEntry(BACKUP_JSON))
            // The writer is flushed but never closed, because closing it would close the shared
            // ZipOutputStream before the photo entries are added.
            val writer = JsonWriter(OutputStreamWriter(outputStream))
            // A lenient writer accepts non-finite numbers such as NaN, which strict mode rejects.
            writer.setLenient(true)
            createJson(writer)
            // OutputStreamWriter buffers characters, so without this flush part of the JSON would
            // land after closeEntry, inside the next entry.
            writer.flush()
            outputStream.closeEntry()

            val buffer = ByteArray(BUFFER_SIZE)
            // One buffer is reused for every photo copy.
            streamAllPhotos { photo ->
                writePhotoEntry(outputStream, buffer, photo)
            }
        } finally {
            tempDir.deleteRecursively()
        }
    }

    /** Restores from a backup stream. Auto-detects ZIP vs plain JSON format. */
    fun restore(inputStream: InputStream) {
        val tempDir = createTempDirectory("restore").toFile()
        try {
            // peek at first bytes to detect format
            val bufferedStream = BufferedInputStream(inputStream)
            val header = ByteArray(4)
            // mark(4) lets the four header bytes be read and then pushed back with reset(), so the
            // chosen restore path sees the stream from its first byte.
            bufferedStream.mark(4)
            val bytesRead = bufferedStream.read(header)
            bufferedStream.reset()

            // A stream shorter than four bytes, including an empty one where read returns -1, goes
            // to the JSON path.
            if (bytesRead >= 4 && isZipFile(header)) {
                restoreFromZip(bufferedStream, tempDir)
            } else {
                restoreJson(bufferedStream)
            }
        } finally {
            tempDir.deleteRecursively()
        }
    }

    /** Creates JSON with all tracks, waypoints and groups (photo files excluded). */
    private fun createJson(writer: JsonWriter) {
        // Sections are written in the order tracks, waypoints, groups, version; the reader accepts
        // them in any order.
        writer.beginObject()

        // tracks - streamed individually from the database
        writer.name(KEY_TRACKS)
        writer.beginArray()
        streamTracks { track ->
            writeTrackJson(writer, track)
        }
        writer.endArray()

        // waypoints - streamed individually from the database
        writer.name(KEY_WAYPOINTS)
        writer.beginArray()
        streamWaypoints { waypoint ->
            writeWaypointJson(writer, waypoint)
        }
        writer.endArray()

        writer.name(KEY_GROUPS)
        writer.beginArray()

        // Unlike tracks and waypoints, groups are loaded in one call rather than in pages.
        val groups = figuresDao.getAllGroups()
        for (map in groups) {
            gson.toJson(map, MyMap::class.java, writer)
        }

        writer.endArray()

        writer.name(KEY_VERSION)
        // The reader does not parse this value; the key falls to the skipValue branch.
        writer.value(76L)
        writer.endObject()

    }

    /**
     * Restores data from a JSON backup stream. Tracks without a type are restored as Track.
     * @throws each gson exception.
     */
    private fun restoreJson(inputStream: InputStream) {
        val reader = JsonReader(InputStreamReader(inputStream))
        reader.use {
            reader.beginObject()

            val groups = ArrayList<MyMap>()
            // Keys are handled in whatever order they appear, and unknown keys are skipped, so
            // extra fields in a backup do not stop the restore.
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    KEY_TRACKS -> {
                        reader.beginArray()
                        val batch = ArrayList<Track>()
                        while (reader.hasNext()) {
                            val track = gson.fromJson(reader, TypeToken.get(Track::class.java))
                            if (track != null) {
                                // missing type defaults to Track
                                val type = track.type ?: FigureType.Track
                                batch.add(
                                    track.copy(type = type, photos = track.photos ?: emptyList())
                                )
                                // Records are inserted 100 at a time. With 250 tracks, inserts
                                // happen at 100 and 200, and the remaining 50 go in after the
                                // loop.
                                if (batch.size >= 100) {
                                    figuresDao.insertTracks(*batch.toTypedArray())
                                    batch.clear()
                                }
                            }
                        }
                        if (batch.isNotEmpty()) figuresDao.insertTracks(*batch.toTypedArray())
                        reader.endArray()
                    }

                    KEY_WAYPOINTS -> {
                        reader.beginArray()
                        val batch = ArrayList<WayPoint>()
                        while (reader.hasNext()) {
                            val wayPoint = gson.fromJson(reader, TypeToken.get(WayPoint::class.java))
                            if (wayPoint != null) {
                                batch.add(
                                    wayPoint.copy(photos = wayPoint.photos ?: emptyList())
                                )
                                if (batch.size >= 100) {
                                    figuresDao.insertWaypoints(*batch.toTypedArray())
                                    batch.clear()
                                }
                            }
                        }
                        if (batch.isNotEmpty()) figuresDao.insertWaypoints(*batch.toTypedArray())
                        reader.endArray()
                    }

                    // Groups are only collected here and are inserted after the whole object has
                    // been read.
                    KEY_GROUPS -> groups.addAll(get(reader, MyMap::class.java))

                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            figuresDao.insertGroups(*groups.toTypedArray())
            val map = groups.firstOrNull()
            // The first restored group becomes the last opened map. With no groups, the id passed
            // is 0.
            preferences.setLastOpenedMapId(map?.id ?: 0)
        }
    }

    /**
     * Get a list from a json array
     *
     * @throws each gson exception
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> get(reader: JsonReader, type: Type): List<T> {
        val list = ArrayList<T>()
        reader.beginArray()
        while (reader.hasNext()) {
            // The unchecked cast lets one helper return a typed list for any element type passed
            // as a reflection Type.
            list.add(gson.fromJson(reader, TypeToken.get(type) as TypeToken<T>))
        }
        reader.endArray()
        return list
    }

    private fun isZipFile(header: ByteArray): Boolean {
        // zip files start with PK\x03\x04
        return header[0].toInt() == 0x50 && header[1].toInt() == 0x4B
                && header[2].toInt() == 0x03 && header[3].toInt() == 0x04
    }

    /** Extracts a ZIP backup and restores data and photos. */
    private fun restoreFromZip(inputStream: InputStream, tempDir: File) {
        val buffer = ByteArray(BUFFER_SIZE)
        // Each entry is written into tempDir first, because backup.json must be restored before
        // the photos are imported.
        ZipInputStream(BufferedInputStream(inputStream)).use { zipInput ->
            var entry = zipInput.nextEntry
            while (entry != null) {
                val file = File(tempDir, entry.name)
                // skip entries that would be written outside the temp directory
                if (!file.canonicalPath.startsWith(tempDir.canonicalPath + File.separator)) {
                    entry = zipInput.nextEntry
                    continue
                }
                file.parentFile?.mkdirs()
                BufferedOutputStream(FileOutputStream(file), BUFFER_SIZE).use { output ->
                    var count: Int
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // whole archive, so this copies exactly one entry.
                    while (zipInput.read(buffer).also { count = it } != -1) {
                        output.write(buffer, 0, count)
                    }
                }
                entry = zipInput.nextEntry
            }
        }

        // restore data from json
        val backupJson = File(tempDir, BACKUP_JSON)
        // A ZIP without backup.json still imports its photos.
        if (backupJson.exists()) {
            backupJson.inputStream().use { restoreJson(it) }
        }

        // import photos
        val photosDir = File(tempDir, PHOTOS_DIR)
        if (photosDir.exists()) {
            // listFiles returns null when photos is not a directory; that case imports nothing.
            photosDir.listFiles()?.forEach { photoFile ->
                photoManager.importPhotoFile(photoFile)
            }
        }
    }

    // streaming helpers for large datasets

    private fun streamAllPhotos(callback: (Photo) -> Unit) {
        // A single seen set spans tracks and waypoints, so a photo referenced by both is emitted
        // once. A second entry with the same name would make ZipOutputStream throw.
        val seen = LinkedHashSet<String>()
        // This is a second pass over the database, separate from the pass that wrote the JSON.
        streamTracks { track -> streamTrackPhotos(seen, callback, track) }
        streamWaypoints { wayPoint -> streamWaypointPhotos(seen, callback, wayPoint) }
    }

    // visitor methods to process streamed tracks and waypoints in chunks

    private fun streamTracks(callback: (Track) -> Unit) {
        // Offset paging: with 250 tracks, the pages hold 100, 100 and 50, then offset 300 returns
        // an empty page and the loop ends.
        var offset = 0
        val chunkSize = 100
        while (true) {
            val chunk = figuresDao.getTracksChunk(offset, chunkSize)
            if (chunk.isEmpty()) break
            chunk.forEach { callback(it) }
            offset += chunkSize
        }
    }

    private fun streamWaypoints(callback: (WayPoint) -> Unit) {
        var offset = 0
        val chunkSize = 100
        while (true) {
            // Same paging as streamTracks, applied to waypoints.
            val chunk = figuresDao.getWaypointsChunk(offset, chunkSize)
            if (chunk.isEmpty()) break
            chunk.forEach { callback(it) }
            offset += chunkSize
        }
    }

    // visitor helper methods to write figure entries to zip and photo references

    private fun writeTrackJson(writer: JsonWriter, track: Track) {
        gson.toJson(track, Track::class.java, writer)
    }

    private fun streamTrackPhotos(seen: LinkedHashSet<String>, callback: (Photo) -> Unit, track: Track) {
        track.photos.forEach { photo ->
            if (seen.add(photo.id)) {
                callback(photo)
            }
        }
    }

    private fun writeWaypointJson(writer: JsonWriter, waypoint: WayPoint) {
        gson.toJson(waypoint, WayPoint::class.java, writer)
    }

    private fun streamWaypointPhotos(seen: LinkedHashSet<String>, callback: (Photo) -> Unit, waypoint: WayPoint) {
        waypoint.photos.forEach { photo ->
            if (seen.add(photo.id)) {
                callback(photo)
            }
        }
    }

    /**
     * The entry name photos/<id> matches the PHOTOS_DIR folder that restoreFromZip imports from.
     * Photos whose file is missing produce no entry.
     */
    fun writePhotoEntry(outputStream: ZipOutputStream, buffer: ByteArray, photo: Photo) {
        val photoFile = photoManager.getPhotoFile(photo.id)
        if (photoFile.exists()) {
            outputStream.putNextEntry(ZipEntry("$PHOTOS_DIR/${photo.id}"))
            BufferedInputStream(photoFile.inputStream(), BUFFER_SIZE).use { input ->
                var count: Int
                while (input.read(buffer).also { count = it } != -1) {
                    outputStream.write(buffer, 0, count)
                }
            }
            outputStream.closeEntry()
        }
    }
}
