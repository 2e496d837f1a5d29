/*
 * Turns a list of map figures into a KML object tree. createKml walks the figures in order.
 * getFigure makes tracks into line or polygon placemarks, and getWaypoint makes waypoints into
 * point placemarks, which are then wrapped in a Document inside a Kml. Every placemark's
 * description goes through createDescription, which inlines each existing photo as a base64 JPEG
 * image tag after shrinking it with resizePhoto. A failing figure, photo or icon style is logged
 * and skipped, so the rest of the export still goes ahead. All coordinates are written through the
 * shared coordinateToString lambda.
 */
package com.dallefen.haiker.export.exporter.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.log.Logger2
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import com.ekito.simpleKML.model.Coordinate
import com.ekito.simpleKML.model.Coordinates
import com.ekito.simpleKML.model.Document
import com.ekito.simpleKML.model.Feature
import com.ekito.simpleKML.model.HotSpot
import com.ekito.simpleKML.model.Icon
import com.ekito.simpleKML.model.IconStyle
import com.ekito.simpleKML.model.Kml
import com.ekito.simpleKML.model.LineString
import com.ekito.simpleKML.model.LinearRing
import com.ekito.simpleKML.model.OuterBoundary
import com.ekito.simpleKML.model.Placemark
import com.ekito.simpleKML.model.Point
import com.ekito.simpleKML.model.Polygon
import com.ekito.simpleKML.model.Style
import java.io.ByteArrayOutputStream

/**
 * This class contains all logic to translate internal data models to KML data models.
 */
class KmlCreator(private val photoManager: PhotoManager? = null, private val context:Context? = null) {

    /**
     * Creates the description block. Appends the HTML code for embedding the images
     * as base64 encoded JPEG data.
     */
    private fun createDescription(description: String, photos: List<Photo>): String {
        // With no photos or no photoManager, the description is returned exactly as given and no
        // HTML is added.
        var result = description
        if (photos.isNotEmpty() && photoManager != null) {
            val sb = StringBuilder()
            // The text is wrapped in a paragraph only when it is non-empty, so an empty
            // description yields only image tags.
            if (result.isNotEmpty()) {
                sb.append("<p>")
                sb.append(result)
                sb.append("</p>")
            }
            photos.forEach { photo ->
                try {
                    val file = photoManager.getPhotoFile(photo.id)
                    // A photo whose file does not exist is skipped without a log entry, while any
                    // exception is logged and the loop moves on to the next photo.
                    if (file.exists()) {
                        val resizedPhoto = resizePhoto(file.absolutePath)

                        sb.append("<img src=\"data:image/jpeg;base64,")
                        // NO_WRAP keeps the base64 text on a single line so the data URI inside
                        // the attribute is not split by line breaks.
                        sb.append(Base64.encodeToString(resizedPhoto, Base64.NO_WRAP))
                        sb.append("\" ")
                        // The display width is fixed at 400, whatever the pixel size of the
                        // embedded JPEG.
                        sb.append("width=\"400\"")
                        sb.append(" />")
                        sb.append("<br/>")
                    }
                } catch (e: Exception) {
                    Logger2.printThrowable(e)
                }
            }
            result = sb.toString()
        }
        return result
    }

    /**
     * resize photo to MAX_PHOTO_DIMENSION, if it is larger. Otherwise, leave it untouched.
     */
    fun resizePhoto(photoPath: String): ByteArray {
        val originalBitmap = BitmapFactory.decodeFile(photoPath)
        val targetSide = MAX_PHOTO_DIMENSION.toFloat()
        val width = originalBitmap.width
        val height = originalBitmap.height
        val maxDimension = if (width > height) width else height
        // The longer side sets the scale. For example, a 4000x3000 photo gives 1080/4000 = 0.27,
        // so it becomes 1080x810, while an 800x600 photo gives 1.35 and is kept at its own size.
        val scale: Float = targetSide / maxDimension

        val resized = if (scale < 1.0) {
            val newWidth = (width * scale).toInt()
            val newHeight = (height * scale).toInt()
            Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)
        } else originalBitmap

        val out = ByteArrayOutputStream()
        // Every photo is re-encoded as JPEG at quality 85, even when it was not scaled.
        resized.compress(Bitmap.CompressFormat.JPEG, 85, out)
        // Both bitmaps are recycled only after compress has read their pixels, and the scaled copy
        // is recycled only when it is a different object from the original.
        if (!resized.equals(originalBitmap)) {
            resized.recycle()
        }
        originalBitmap.recycle()
        return out.toByteArray()
    }

    /**
     * Creates the icon block for a icon
     */
    private fun createIconStyle(icon: String): Style {
        if (icon.startsWith("icons/")) {
        }

        val kmlIcon = Icon().apply {
            setHref(icon)
        }
        val hotSpot = HotSpot()
        // round icons are anchored at their center, all others at the bottom center
        if (icon.startsWith("icons/round")) {
            hotSpot.x = 0.5
            hotSpot.y = 0.5
        } else {
            hotSpot.x = 0.5
            hotSpot.y = 0.0
        }
        hotSpot.xunits = "fraction"
        hotSpot.yunits = "fraction"
        val iconStyle = IconStyle()
        iconStyle.setIcon(kmlIcon)
        iconStyle.scale = 1.0F
        iconStyle.setHotSpot(hotSpot)
        val styleIcon = Style()
        styleIcon.setIconStyle(iconStyle)
        return styleIcon
    }

    /**
     * Creates an area (polygon) placemark based on a track.
     */
    private fun getArea(track: Track): Placemark {
        // first() throws on an empty coordinate list, and createKml catches that exception, so
        // such an area is left out. For points A, B and C the ring text is "A\nB\nC\nA".
        val coordinates = track.coordinates.joinToString(separator = "\n", transform = coordinateToString)
        // close the ring: the first coordinate is appended again at the end
        val firstCoordinateString = coordinateToString(track.coordinates.first())
        val completeCoordinates = Coordinates("$coordinates\n$firstCoordinateString")
        val linearRing = LinearRing().apply {
            this.setCoordinates(completeCoordinates)
        }
        val outerBoundaryIs = OuterBoundary().apply {
            this.setLinearRing(linearRing)
        }
        val polygon = Polygon().apply {
            this.setOuterBoundaryIs(outerBoundaryIs)
        }
        return Placemark().apply {
            this.setGeometry(polygon)
            name = track.name
            setDescription(createDescription(description = track.description, photos = track.photos))
        }
    }
    
    /**
     * Creates a placemark for a track depending on its figure type.
     */
    private fun getFigure(track: Track): Placemark {
        // The when covers every FigureType, so each track maps to exactly one kind of geometry.
        return when(track.type) {
            FigureType.Track -> getTrack(track)
            FigureType.Area -> getArea(track)
        }
    }

    /**
     * Creates a line placemark based on a track.
     */
    private fun getTrack(track: Track): Placemark {
        // Each point becomes one "lon,lat,elevation" line, and an empty track gives an empty
        // coordinates string.
        val coordinates = track.coordinates.joinToString(separator = "\n", transform = coordinateToString)
        val coordinates2 = Coordinates(coordinates)
        val lineString = LineString().apply {
            this.setCoordinates(coordinates2)
        }
        return Placemark().apply {
            this.setGeometry(lineString)
            name = track.name
            setDescription(createDescription(description = track.description, photos = track.photos))
        }
    }

    /**
     * Convert a Waypoint into a KML Placemark object.
     */
    private fun getWaypoint(point: WayPoint): Placemark {
        // KML orders a coordinate as longitude, latitude, elevation, which is the order used here.
        val kmlCoordinate = Coordinate(point.coordinate.longitude, point.coordinate.latitude, point.coordinate.elevation)
        val pointer = Point().apply {
            setCoordinates(kmlCoordinate)
        }
        val placemark = Placemark().apply {
            setGeometry(pointer)
            name = point.name
            setDescription(createDescription(description = point.description, photos = point.photos))
        }

        // An empty icon means no style is attached. If building the style fails, the placemark is
        // still returned, just without a style.
        if (point.icon.isNotEmpty()) {
            try {
                val iconStyle = createIconStyle(icon = point.icon)
                placemark.setStyleSelector(
                    listOf(iconStyle)
                )
            } catch (e: Exception) {
                Logger2.printThrowable(e)
            }
        }
        return placemark
    }

    /**
     * Progress is reported as (0, max) first and then as (index + 1, max) after each figure, even
     * one that failed or matched no branch, so the last call is always (max, max).
     */
    fun createKml(
        figures: List<MapFigure>,
        progressCallback: ((position: Int, max: Int) -> Unit)? = null
    ): Kml {
        val max = figures.size
        progressCallback?.invoke(0, max)
        val feature = ArrayList<Feature>()
        figures.forEachIndexed { index, mapFigure ->
            when(mapFigure) {
                is Track -> {
                    try {
                        feature.add(getFigure(mapFigure))
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                    }
                }

                is WayPoint -> {
                    try {
                        feature.add(getWaypoint(mapFigure))
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                    }
                }
            }
            progressCallback?.invoke(index + 1, max)
        }
        // The Document holds all the placemarks in input order and becomes the single root feature
        // of the Kml.
        return Document().apply {
            setFeatureList(feature)
        }.let {
            Kml().apply {
                setFeature(it)
            }
        }
    }

    companion object {
        /**
         * Largest width or height in pixels that an embedded photo may have.
         */
        const val MAX_PHOTO_DIMENSION = 1080
    }

    /**
     * Formats a point as "longitude,latitude,elevation" using the default string form of each
     * value.
     */
    private val coordinateToString: (MapPoint) -> String = { mapPoint ->
        "${mapPoint.longitude},${mapPoint.latitude},${mapPoint.elevation}"
    }
}
