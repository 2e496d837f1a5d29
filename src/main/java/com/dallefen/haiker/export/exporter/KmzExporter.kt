/*
 * Writes map figures as a KMZ archive: the first entry, doc.kml, holds the KML document that
 * KmlCreator builds and Persister serializes to text, followed by resized photos under photos/ and
 * waypoint icon images. write drives the sequence, and the two helpers append entries to the same
 * open ZipOutputStream, so they must run after doc.kml is closed and before the stream is closed.
 * Photos are added only when a PhotoManager is supplied. A failing icon or photo is logged and
 * skipped, while any other failure makes write return Failure.
 */
package com.dallefen.haiker.export.exporter

import android.content.Context
import android.graphics.Bitmap
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.exporter.tools.KmlMatcher
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.WaypointIcons
import app.log.Logger2
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.PrintStream
import java.io.StringWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.simpleframework.xml.core.Persister

class KmzExporter(
    private val kmlCreator: KmlCreator,
    private val photoManager: PhotoManager?,
    private val context: Context,
    private val onProgress: ((current: Int, total: Int) -> Unit)? = null
) : FileWriter {
    private fun addIconsToZip(
        stream: ZipOutputStream,
        list: List<MapFigure>
    ) {
        // Only icons whose path starts with "icons/" are packed, and toSet keeps one entry per
        // path, because ZipOutputStream throws on a second entry with the same name (for example,
        // two waypoints sharing one icon).
        val set = list
            .filterIsInstance<WayPoint>()
            .filter { it.icon.isNotEmpty() && it.icon != "text" && it.icon.startsWith("icons/") }
            .map { it.icon }
            .toSet()

        set.forEach { icon ->
            try {
                        // Icons that load as a bitmap are stored as PNG, the others are copied from the assets.
                        val bitmapBlocking =
                            WaypointIcons.loadWaypointIconBlocking(this.context, icon, "")
                        if (bitmapBlocking != null) {
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            bitmapBlocking.compress(
                                Bitmap.CompressFormat.PNG,
                                100,
                                byteArrayOutputStream
                            )
                            val byteArray = byteArrayOutputStream.toByteArray()
                            stream.putNextEntry(ZipEntry(icon))
                            stream.write(byteArray)
                            stream.closeEntry()
                            // The bitmap is recycled only after its PNG bytes are in the zip,
                            // which frees its pixel memory before the next icon loads.
                            bitmapBlocking.recycle()
                            byteArrayOutputStream.close()
                        } else {
                            val open = context.assets.open(icon)
                            stream.putNextEntry(ZipEntry(icon))
                            open.copyTo(stream)
                            stream.closeEntry()
                            open.close()
                        }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
            }
        }
    }

    private fun addPhotosToZip(
        stream: ZipOutputStream,
        list: List<MapFigure>
    ) {
        // Photos from tracks and waypoints are merged, and any other figure type contributes none;
        // toSet keeps one copy of equal photos so a photo shared by two figures yields one entry.
        list.mapNotNull {
            when (it) {
                is Track -> {
                    it.photos
                }
                is WayPoint -> {
                    it.photos
                }
                else -> {
                    null
                }
            }
        }.flatten().toSet().forEach { photo ->
            try {
                // write calls this method only when photoManager is non-null, so the assertion
                // restates that precondition.
                val photoManager = photoManager!!
                photoManager.getPhotoFile(photo.id).also { photoFile ->
                    if (photoFile.exists()) {
                        // A photo whose file is missing gets no entry; otherwise the resized bytes
                        // from kmlCreator are stored as photos/<id>.jpg.
                        val resizePhoto = kmlCreator.resizePhoto(photoFile.absolutePath)
                        stream.putNextEntry(ZipEntry("photos/${photo.id}.jpg"))
                        stream.write(resizePhoto)
                        stream.closeEntry()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun write(
        output: FileOutputStream,
        figures: List<MapFigure>,
        fileName: String
    ): ExportResult {
        try {
            val persister = Persister(KmlMatcher())
            val writer = StringWriter()
            // onProgress is passed to createKml, so progress callbacks come from building the KML.
            persister.write(kmlCreator.createKml(figures, onProgress), writer)
            val s = writer.toString()
            val zipOutputStream = ZipOutputStream(output)
            zipOutputStream.putNextEntry(ZipEntry("doc.kml"))
            // The PrintStream is flushed but not closed, because closing it would also close the
            // zip stream before photos and icons are added.
            val printStream = PrintStream(zipOutputStream)
            printStream.append(s)
            printStream.flush()
            zipOutputStream.closeEntry()
            if (photoManager != null) {
                addPhotosToZip(zipOutputStream, figures)
            }
            addIconsToZip(zipOutputStream, figures)
            zipOutputStream.close()
            return ExportResult.Success(fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            return ExportResult.Failure
        }
    }
}
