package geo

import com.dallefen.haiker.model.MapPoint
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/** Length in metres along the points; closed adds the segment back to the first point. */
fun trackLength(points: List<MapPoint>, closed: Boolean = false): Double {
    val line = points.zipWithNext { a, b -> a.distance(b) }.sum()
    return if (closed && points.size > 2) line + points.last().distance(points.first()) else line
}

/** Area in m² of the polygon on the sphere (sum of polar triangles). */
fun polygonArea(points: List<MapPoint>): Double {
    if (points.size < 3) return 0.0
    fun tanLat(p: MapPoint) = tan((PI / 2 - Math.toRadians(p.latitude)) / 2)
    var total = 0.0
    var prev = points.last()
    for (p in points) {
        val t = tanLat(p) * tanLat(prev)
        val dLng = Math.toRadians(p.longitude - prev.longitude)
        total += 2 * atan2(t * sin(dLng), 1 + t * cos(dLng))
        prev = p
    }
    return abs(total * 6371009.0 * 6371009.0)
}
