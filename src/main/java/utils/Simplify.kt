/*
 * Douglas-Peucker reduction of creation points: simplify splits at the interior point farthest
 * from the chord between the current ends, measured in metres by distanceToLine.
 */
package utils

import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.model.MapPoint
import kotlin.math.cos
import kotlin.math.hypot

/** Distance in metres from point to the segment start-end (local flat projection around point). */
fun distanceToLine(start: MapPoint, end: MapPoint, point: MapPoint): Double {
    val m = 6371000.0 * Math.PI / 180.0
    val k = cos(Math.toRadians(point.latitude))
    val ax = (start.longitude - point.longitude) * k * m
    val ay = (start.latitude - point.latitude) * m
    val bx = (end.longitude - point.longitude) * k * m
    val by = (end.latitude - point.latitude) * m
    val len = (bx - ax) * (bx - ax) + (by - ay) * (by - ay)
    // t is the clamped projection of the point onto start-end, and 0 when both ends coincide. A
    // point 0.001° north of the middle of a 0.002° equatorial segment gives t 0.5 and about 111 m.
    val t = if (len == 0.0) 0.0 else (-(ax * (bx - ax) + ay * (by - ay)) / len).coerceIn(0.0, 1.0)
    return hypot(ax + t * (bx - ax), ay + t * (by - ay))
}

/** Douglas-Peucker with a tolerance in metres; keeps the given instances and both ends. */
fun simplify(points: List<FigureCreationPoint>, tolerance: Double): List<FigureCreationPoint> {
    if (points.size < 3) return points
    var index = 0
    var max = 0.0
    for (i in 1 until points.size - 1) {
        val d = distanceToLine(points.first().point, points.last().point, points[i].point)
        if (d > max) { max = d; index = i }
    }
    if (max <= tolerance) return listOf(points.first(), points.last())
    // The split point ends the left half and starts the right one, so dropLast keeps it only once.
    return simplify(points.subList(0, index + 1), tolerance).dropLast(1) +
        simplify(points.subList(index, points.size), tolerance)
}
