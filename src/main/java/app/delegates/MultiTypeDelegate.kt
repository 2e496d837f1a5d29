/*
 * Implements thirteen callback interfaces in one class. Each constructor sets an integer variant
 * code and a target object, and each method casts target to the type it needs, so calling a method
 * on an instance built for another variant fails at that cast. The method groups cover canvas
 * drawing, JTS geometry validation, theme loading, crash handling, analytics sessions, ad overlay
 * events, Room migration registration, map marker taps, content-provider queries, WebView messages
 * and window insets. Geometry validation also uses target as its error slot: isValidGeometry
 * clears it, every check writes the first problem through setError, and callers test hasFailure
 * after each step.
 */
package app.delegates

import A3.C1_2
import A3.L0_2
import A3.v0_2
import A3.x1
import V4.z_2
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.util.TypedValue
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.B0_2
import androidx.core.view.F0_2
import androidx.core.view.Y_2
import androidx.core.view.v_2
import app.log.Logger2
import app.map.overlay.MapFigureDot
import app.map.overlay.TrackMapController
import com.dallefen.haiker.creator.models.CreatorPoint
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.view.MainActivity
import com.google.android.gms.internal.ads.Pe
import com.google.android.gms.internal.ads.Qp
import com.google.android.gms.internal.ads.SH
import com.google.android.gms.internal.ads.T8
import com.google.android.gms.internal.ads.W8
import com.google.android.gms.internal.ads.bv
import com.google.android.gms.internal.ads.mq
import com.google.android.gms.internal.ads.pu
import com.google.android.gms.internal.ads.qu
import com.google.android.gms.internal.ads.sy
import com.google.android.gms.internal.ads.t4_2
import com.google.android.gms.internal.ads.zzasx
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.util.ArrayDeque
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.TimeoutException
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryCollection
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.MultiPoint
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.index.strtree.STRtree

/**
 * Shared implementation of several unrelated callbacks; [delegateType] selects the variant
 * and [target] holds the object the variant works on.
 */
@Suppress("UNCHECKED_CAST")
open class MultiTypeDelegate : WebMessageListenerBoundaryInterface, w2.b_2, D3.g_2, D3.h, v_2, bv, t4_2,
    P2.g_2, Q.b_2, T7.b_2, V3.f_2, androidx.core.view.c_2, T7.c_2 {

    /**
     * Variant code chosen by the constructor. Of the methods, only d() reads it, to choose between
     * the Canvas height and the button height.
     */
    val delegateType: Int
    /**
     * The object the current variant works on. It is mutable because geometry validation
     * overwrites it with null or with an error object, and the type-only constructor fills it
     * after construction.
     */
    var target: Any? = null

    /**
     * General constructor. The caller supplies both the object and the variant code, and nothing
     * checks that they match.
     */
    constructor(target: Any?, type: Int) {
        this.delegateType = type
        this.target = target
    }

    /**
     * Fixes the variant at 2 and keeps only the services object as target; isDebugLogging later
     * casts target back to v0_2.
     */
    constructor(host: L0_2?, services: v0_2?) {
        this.delegateType = 2
        this.target = services
    }

    /**
     * Fixes the variant at 21. The target is a builder-like object whose implementation depends on
     * the platform level.
     */
    constructor(uri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        this.delegateType = 21
        // On API 25 and above, V.f_2 wraps the three values. Older platforms go through A.c_2 with
        // the extra argument 15 instead.
        if (Build.VERSION.SDK_INT >= 25) {
            target = V.f_2(uri, description, linkUri)
        } else {
            target = A.c_2(uri, 15, description, linkUri)
        }
    }

    /**
     * Fixes the variant at 16. It holds an unstable client for the provider behind uri; k()
     * queries it and close() releases it.
     */
    constructor(context: Context, uri: Uri?) {
        this.delegateType = 16
        // Android returns null here when no provider matches the uri, which is why close() and k()
        // both treat target as nullable.
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * Fixes the variant at 26. The builder comes from K3.a_2.j for the clip and flags; build(),
     * h(), j() and setExtras() then cast target to ContentInfo.Builder.
     */
    constructor(clip: ClipData?, flags: Int) {
        this.delegateType = 26
        target = K3.a_2.j(clip, flags)
    }

    /**
     * Creates the target for a few variant codes. Any other code leaves target null until the
     * caller assigns it.
     */
    constructor(type: Int) {
        this.delegateType = type
        when (type) {
            // Variant 11 owns a fresh Canvas that has no bitmap. The drawing methods and d() use
            // this Canvas.
            11 -> target = Canvas()
            20 -> {
                if (Build.VERSION.SDK_INT >= 26) {
                    // Variant 20 passes this half-built instance to U, choosing U.i_2 on API 26
                    // and above and U.h below that.
                    target = U.i_2(this)
                } else {
                    target = U.h(this)
                }
            }
            // Variant 28 starts with an empty map. addMigrations fills it, keyed by migration
            // start version.
            28 -> target = LinkedHashMap<Any?, Any?>()
        }
    }

    // ========== Canvas drawing ==========

    fun drawLine2(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        paint: i0.a_2
    ) {
        (target as Canvas).drawLine(x1, y1, x2, y2, paint.c as Paint)
    }

    /**
     * A null text is silently skipped instead of being passed to the Canvas.
     */
    fun drawText2(text: String?, x: Float, y: Float, paint: i0.a_2) {
        if (text != null) {
            (target as Canvas).drawText(text, x, y, paint.c as Paint)
        }
    }

    /**
     * Takes a size rather than a second corner. For example, x1 = 10 and width = 5 give a right
     * edge at 15.
     */
    fun clearRect(x1: Float, y1: Float, width: Float, height: Float, colour: Int) {
        var x2 = x1 + width
        var y2 = y1 + height
        var rf = RectF(x1, y1, x2, y2)
        var p = Paint()
        p.setColor(colour)
        // Colour 0 is fully transparent, so with SRC_OVER it would change nothing. CLEAR mode
        // makes the rectangle erase the pixels instead.
        if (colour == 0) {
            p.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
        } else {
            p.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_OVER))
        }
        (target as Canvas).drawRect(rf, p)
    }

    // ========== Accessibility node provider ==========

    fun createNodeInfo(virtualViewId: Int): U.g_2? {
        return null
    }

    fun findFocus(focusType: Int): U.g_2? {
        return null
    }

    fun onExtraCommand(i: Int, i_2: Int, bundle: Bundle?): Boolean {
        return false
    }

    // ========== Geometry validation ==========

    /** A non-null [target] holds the first validation problem found. */
    fun hasFailure(): Boolean {
        // The cast is to a nullable type, so an empty slot reads as no failure. A non-null target
        // of any other type throws at the cast.
        return (target as H7.d_2?) != null
    }

    /** Checks [geometry] and records the first problem found; returns whether it is valid. */
    fun isValidGeometry(geometry: Geometry): Boolean {
        // Clears any earlier result so that a failure is always reported for this geometry only.
        target = null
        // Every empty geometry counts as valid before any type-specific check runs.
        if (geometry.isEmpty) {
            return true
        }
        // The order of the branches matters. In JTS, LinearRing extends LineString, and MultiPoint
        // and MultiPolygon extend GeometryCollection, so moving a branch lower would send those
        // types through the wrong checks.
        when (geometry) {
            is Point -> {
                checkCoordinates(geometry.coordinates)
                return !hasFailure()
            }
            is MultiPoint -> {
                checkCoordinates(geometry.coordinates)
                return !hasFailure()
            }
            is LinearRing -> {
                checkCoordinates(geometry.coordinates)
                if (hasFailure()) return false
                checkRingClosed(geometry)
                if (hasFailure()) return false
                // The geometry cannot be empty here because of the early return at the top, so the
                // else branch below always runs and locator is never null at the !! below.
                if (!geometry.isEmpty) {
                    checkMinPoints(geometry, 4)
                }
                if (hasFailure()) return false
                val locator: Qp?
                if (geometry.isEmpty) {
                    locator = null
                } else {
                    val segments = ArrayList<Any?>()
                    segments.add(A.c_2.r(geometry, null))
                    var segmentData: MutableList<H7.b_2>? = null
                    for (segment in segments) {
                        val data = (segment as u7.i_2).data as H7.b_2?
                        if (data != null) {
                            if (segmentData == null) {
                                segmentData = ArrayList()
                            }
                            segmentData.add(data)
                        }
                    }
                    // Starts the locator with c at -1, which means no hit, because only a
                    // non-negative c is treated as a finding after finder.f has processed the
                    // segments.
                    locator = Qp(1)
                    locator.g = Qp(2)
                    locator.c = -1
                    locator.m = null
                    locator.d = false
                    val finder = u7.b_2()
                    finder.a = locator
                    finder.f(segments)
                    val detected = locator.d
                }
                var coordinate: Coordinate? = null
                // A non-negative c marks a hit, and the hit's coordinate is read from m. That
                // coordinate is then recorded as error code 6.
                if (locator!!.c >= 0) {
                    coordinate = locator.m as Coordinate?
                }
                if (coordinate != null) {
                    setError(6, coordinate)
                }
                return !hasFailure()
            }
            is LineString -> {
                checkCoordinates(geometry.coordinates)
                if (hasFailure()) return false
                checkMinPoints(geometry, 2)
                return !hasFailure()
            }
            is Polygon -> {
                // The checks run from cheapest to most expensive: coordinates, closure, point
                // counts, then the graph-based checks. Each step returns as soon as an error has
                // been recorded.
                checkPolygonCoordinates(geometry)
                if (hasFailure()) return false
                checkRingsClosed(geometry)
                if (hasFailure()) return false
                checkRingsMinPoints(geometry)
                if (hasFailure()) return false
                // Builds the graph once. Its d_3 result gives the code checked next, and the same
                // graph object is passed to checkConnected at the end so it is not rebuilt.
                val graph = A.c_2(9, geometry)
                val location = graph.d_3 as Qp
                val code = location.c
                // When the graph's result has a non-negative code, that code and its coordinate
                // become the error.
                if (code >= 0) {
                    setError(code, location.m as Coordinate?)
                }
                if (hasFailure()) return false
                checkHolesInShell(geometry)
                if (hasFailure()) return false
                checkHolesNotNested(geometry)
                if (hasFailure()) return false
                checkConnected(graph)
                return !hasFailure()
            }
            is MultiPolygon -> {
                // Runs the per-polygon checks on every member first, then one graph over the whole
                // collection, then the hole checks per member, then the nested-shell test, and
                // finally the connectivity check on the shared graph.
                val collection: GeometryCollection = geometry
                for (i in 0 until collection.numGeometries) {
                    val polygon = collection.getGeometryN(i) as Polygon
                    checkPolygonCoordinates(polygon)
                    if (hasFailure()) return false
                    checkRingsClosed(polygon)
                    if (hasFailure()) return false
                    checkRingsMinPoints(polygon)
                    if (hasFailure()) return false
                }
                // A single graph is built for all members so that problems between different
                // polygons can be reported as well.
                val graph = A.c_2(9, collection)
                val location = graph.d_3 as Qp
                val code = location.c
                if (code >= 0) {
                    setError(code, location.m as Coordinate?)
                }
                if (hasFailure()) return false
                for (i in 0 until collection.numGeometries) {
                    checkHolesInShell(collection.getGeometryN(i) as Polygon)
                    if (hasFailure()) return false
                }
                for (i in 0 until collection.numGeometries) {
                    checkHolesNotNested(collection.getGeometryN(i) as Polygon)
                    if (hasFailure()) return false
                }
                // The nested-shell test needs at least two polygons, so single-member collections
                // skip the index entirely.
                if (collection.numGeometries > 1) {
                    val spatialIndex: n7.b_2 = STRtree()
                    for (i in 0 until collection.numGeometries) {
                        // Each polygon's envelope is stored with its index, so query results can
                        // be mapped back through getGeometryN.
                        spatialIndex.insert((collection.getGeometryN(i) as Polygon).envelopeInternal, i)
                    }
                    var locators: Array<e3.h?>? = null
                    shells@ for (i in 0 until collection.numGeometries) {
                        val polygon = collection.getGeometryN(i) as Polygon
                        val shell = polygon.exteriorRing
                        // The query returns the indexes of polygons whose envelopes may overlap;
                        // the exact filtering happens below.
                        for (otherIndex in spatialIndex.query(polygon.envelopeInternal) as List<Int>) {
                            val other = collection.getGeometryN(otherIndex) as Polygon
                            // A polygon can only lie inside another polygon whose envelope covers
                            // its own. The identity test skips the polygon itself.
                            if (polygon === other || !other.envelopeInternal.covers(polygon.envelopeInternal)) {
                                continue
                            }
                            // Locators are created only for polygons that become candidate
                            // containers, and each one is cached by index so it is built at most
                            // once per call.
                            if (locators == null) {
                                locators = arrayOfNulls(collection.numGeometries)
                            }
                            var locator = locators[otherIndex]
                            if (locator == null) {
                                locator = e3.h(collection.getGeometryN(otherIndex))
                                locators[otherIndex] = locator
                            }
                            var point: Coordinate? = shell.getCoordinateN(0)
                            val firstLocation = locator.q(point)
                            // A result of 2 from q for the first shell vertex clears the point. A
                            // result of 0 keeps that vertex as the error point. Any other result
                            // moves on to the second vertex, which is handled the same way.
                            if (firstLocation == 2) {
                                point = null
                            } else if (firstLocation != 0) {
                                point = shell.getCoordinateN(1)
                                val secondLocation = locator.q(point)
                                if (secondLocation == 2) {
                                    point = null
                                } else if (secondLocation != 0) {
                                    val otherShell = other.exteriorRing
                                    // When neither vertex decides the case, the point is kept if
                                    // A.c_2.B holds for the two shells, unless a hole of the other
                                    // polygon covers this shell and also passes A.c_2.B.
                                    if (!otherShell.isEmpty && A.c_2.B(shell, otherShell)) {
                                        point = shell.getCoordinateN(0)
                                        for (k in 0 until other.numInteriorRing) {
                                            val hole = other.getInteriorRingN(k)
                                            if (hole.envelopeInternal.covers(shell.envelopeInternal)
                                                && A.c_2.B(shell, hole)
                                            ) {
                                                point = null
                                                break
                                            }
                                        }
                                    } else {
                                        point = null
                                    }
                                }
                            }
                            // The first nested shell found is recorded as code 7. The labelled
                            // break then leaves both loops so no later polygon can overwrite it.
                            if (point != null) {
                                setError(7, point)
                                break@shells
                            }
                        }
                    }
                }
                if (hasFailure()) return false
                checkConnected(graph)
                return !hasFailure()
            }
            is GeometryCollection -> {
                // Each recursive call resets target. A failing member returns at once, so its
                // error stays in target; if every member passes, the last call leaves target null.
                for (i in 0 until geometry.numGeometries) {
                    if (!isValidGeometry(geometry.getGeometryN(i))) {
                        return false
                    }
                }
                return true
            }
            else -> throw UnsupportedOperationException(geometry.javaClass.name)
        }
    }

    /**
     * Replaces whatever error was stored before. The first problem is kept only because callers
     * stop after any check that records one. The coordinate is copied so the error does not share
     * the geometry's Coordinate object.
     */
    fun setError(type: Int, coordinate: Coordinate?) {
        val error = H7.d_2()
        error.a = type
        if (coordinate != null) {
            error.b = coordinate.copy()
        }
        target = error
    }

    fun checkPolygonCoordinates(polygon: Polygon) {
        checkCoordinates(polygon.exteriorRing.coordinates)
        if (hasFailure()) return
        for (i in 0 until polygon.numInteriorRing) {
            checkCoordinates(polygon.getInteriorRingN(i).coordinates)
            if (hasFailure()) return
        }
    }

    /**
     * Only x and y are tested, so a NaN z value passes. The first non-finite coordinate is
     * recorded as code 10.
     */
    fun checkCoordinates(coordinates: Array<Coordinate>) {
        for (coordinate in coordinates) {
            if (coordinate.x.isNaN() || coordinate.x.isInfinite() || coordinate.y.isNaN()
                || coordinate.y.isInfinite()
            ) {
                setError(10, coordinate)
                return
            }
        }
    }

    /**
     * Only non-empty holes are checked. The first hole that fails is recorded as code 2 and stops
     * the loop.
     */
    fun checkHolesInShell(polygon: Polygon) {
        if (polygon.numInteriorRing > 0) {
            val shell = polygon.exteriorRing
            val shellEmpty = shell.isEmpty
            for (i in 0 until polygon.numInteriorRing) {
                val hole = polygon.getInteriorRingN(i)
                if (!hole.isEmpty) {
                    var point: Coordinate?
                    if (shellEmpty) {
                        point = hole.coordinate
                    } else {
                        point = hole.getCoordinateN(0)
                        // A hole passes only if the shell's envelope covers the hole's envelope
                        // and A.c_2.B also holds for the hole and the shell.
                        if (shell.envelopeInternal.covers(hole.envelopeInternal) && A.c_2.B(hole, shell)) {
                            point = null
                        }
                    }
                    if (point != null) {
                        setError(2, point)
                        return
                    }
                }
            }
        }
    }

    /**
     * Indexes every hole by envelope so that each hole is compared only with holes whose envelopes
     * overlap it, instead of with every other hole.
     */
    fun checkHolesNotNested(polygon: Polygon) {
        if (polygon.numInteriorRing > 0) {
            val spatialIndex: n7.b_2 = STRtree()
            for (i in 0 until polygon.numInteriorRing) {
                val hole: Geometry = polygon.getInteriorRingN(i)
                spatialIndex.insert(hole.envelopeInternal, hole)
            }
            for (i in 0 until polygon.numInteriorRing) {
                val hole = polygon.getInteriorRingN(i)
                for (other in spatialIndex.query(hole.envelopeInternal) as List<LinearRing>) {
                    // The identity check skips the hole itself. Another hole counts against this
                    // one only if its envelope covers this hole's envelope and A.c_2.B(hole,
                    // other) holds; the first such hole is recorded as code 3 at its first vertex.
                    if (hole === other || !other.envelopeInternal.covers(hole.envelopeInternal)
                        || !A.c_2.B(hole, other)
                    ) {
                        continue
                    }
                    setError(3, hole.getCoordinateN(0))
                    return
                }
            }
        }
    }

    fun checkConnected(graph: A.c_2) {
        // graph.g caches the coordinate found by an earlier search. If it is already set, the
        // search is skipped and the error is recorded straight away.
        if ((graph.g as Coordinate?) == null) {
            val nodes = graph.c as ArrayList<*>?
            if (nodes != null) {
                var found: Coordinate? = null
                search@ for (entry in nodes) {
                    val node = entry as H7.b_2
                    // node.d marks a node as already reached, so only nodes untouched by earlier
                    // searches start a new search.
                    if (node.d != null) {
                        continue
                    }
                    // During one search, every node reached is marked with that search's start
                    // node. This lets the search tell whether it has met the same node twice.
                    node.d = node
                    val edges = node.e
                    if (edges != null && !edges.isEmpty()) {
                        // The ArrayDeque is used as a stack, through push and pop, so the graph is
                        // explored depth first from the start node.
                        val deque = ArrayDeque<H7.c_2>()
                        for (value in node.e.values) {
                            val edge = value as H7.c_2
                            edge.a.d = node
                            deque.push(edge)
                        }
                        while (!deque.isEmpty()) {
                            val edge = deque.pop()
                            val start = edge.b
                            for (value in edge.a.e.values) {
                                val next = value as H7.c_2
                                // Skips the edge that leads straight back to where the popped edge
                                // began, so stepping back along an edge is not treated as a second
                                // visit.
                                if (start.equals2D(next.b)) {
                                    continue
                                }
                                val nextNode = next.a
                                // An unmarked node is claimed for this search and its edge is
                                // pushed. A node already marked with the same start means it has
                                // been reached a second time, and that edge's b coordinate is
                                // taken as the result.
                                if (nextNode.d !== node) {
                                    nextNode.d = node
                                    deque.push(next)
                                    continue
                                }
                                // If the b coordinate is null, only the inner loop ends and
                                // popping continues. A non-null coordinate ends the whole search.
                                found = next.b
                                if (found != null) {
                                    break@search
                                }
                                break
                            }
                        }
                    }
                }
                // Stores the result in g, even when it is null. The node marks stay on the graph,
                // so a second call on the same graph will not search again.
                graph.g = found
            }
            if ((graph.g as Coordinate?) == null) {
                return
            }
        }
        // Reached only when g holds a coordinate, either cached from before or found just now. It
        // is recorded as code 4.
        setError(4, graph.g as Coordinate?)
    }

    /**
     * Counts points, merging consecutive duplicates. For example, with minPoints 4, the points
     * (0,0) (1,0) (1,0) (0,0) count as 3 and give code 9 at (0,0). Duplicates that are not next to
     * each other, such as A B A, are each counted.
     */
    fun checkMinPoints(line: LineString, minPoints: Int) {
        var index = 0
        var count = 0
        var previous: Coordinate? = null
        while (index < line.numPoints) {
            // Returns as soon as enough distinct points have been seen, without reading the rest
            // of the line.
            if (count >= minPoints) {
                return
            }
            val point = line.getCoordinateN(index)
            // repeated points are counted once
            if (previous == null || !point.equals2D(previous)) {
                count++
            }
            index++
            previous = point
        }
        // An error is recorded only when the whole line was read and the count stayed short. The
        // first coordinate is attached if there is one.
        if (count < minPoints) {
            setError(9, if (line.numPoints >= 1) line.getCoordinateN(0) else null)
        }
    }

    /**
     * Empty rings are exempt. Any other ring that is not closed is recorded as code 11 at its
     * first point.
     */
    fun checkRingClosed(ring: LinearRing) {
        if (!ring.isEmpty && !ring.isClosed) {
            setError(11, if (ring.numPoints >= 1) ring.getCoordinateN(0) else null)
        }
    }

    fun checkRingsClosed(polygon: Polygon) {
        checkRingClosed(polygon.exteriorRing)
        if (hasFailure()) return
        for (i in 0 until polygon.numInteriorRing) {
            checkRingClosed(polygon.getInteriorRingN(i))
            if (hasFailure()) return
        }
    }

    /**
     * Each non-empty ring, shell first and then the holes in order, needs at least 4 distinct
     * consecutive points. The first short ring stops the check.
     */
    fun checkRingsMinPoints(polygon: Polygon) {
        val shell: LineString = polygon.exteriorRing
        if (!shell.isEmpty) {
            checkMinPoints(shell, 4)
        }
        if (hasFailure()) return
        for (i in 0 until polygon.numInteriorRing) {
            val hole: LineString = polygon.getInteriorRingN(i)
            if (!hole.isEmpty) {
                checkMinPoints(hole, 4)
            }
            if (hasFailure()) return
        }
    }

    // ========== MainActivity theme ==========

    fun loadThemeAttributes() {
        // Uses one TypedValue for every lookup, so each resolveAttribute call overwrites the
        // result of the previous one.
        var tv = TypedValue()
        var mainActivity = target as MainActivity
        var theme = mainActivity.theme
        // The result of this lookup is not used; only whether the next lookup succeeds matters.
        theme.resolveAttribute(2130970135, tv, true)
        if (theme.resolveAttribute(2130970133, tv, true)) {
            // The drawable is loaded only when that attribute resolves, and the returned value is
            // discarded.
            theme.getDrawable(tv.resourceId)
        }
        theme.resolveAttribute(2130969807, tv, true)
        // Passes on the same TypedValue; applyThemeOverride overwrites it with its own lookup.
        applyThemeOverride(theme, tv)
    }

    fun applyThemeOverride(theme: Resources.Theme, tv: TypedValue) {
        if (theme.resolveAttribute(2130969673, tv, true)) {
            var mainActivity = target as MainActivity
            var id = tv.resourceId
            // A resolved attribute can still have resource id 0. In that case setTheme is skipped
            // so no invalid theme id is applied.
            if (id != 0) {
                mainActivity.setTheme(id)
            }
        }
    }

    // ========== Crash handling ==========

    fun handleUncaughtException(
        settings: com.google.firebase.crashlytics.internal.settings.a_2?,
        thread: Thread,
        e: Throwable?
    ) {
        // Synchronising on the handler makes crashes reported from several threads at once go
        // through this block one at a time.
        val handler = target as com.google.firebase.crashlytics.internal.common.a_2
        synchronized(handler) {
            val message = "Handling uncaught exception \"" + e + "\" from thread " + thread.name
            // Level 3 is Log.DEBUG, so the message is logged only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            // The time is captured before the task is submitted, so the task gets the moment the
            // crash was handled rather than the moment the task runs.
            val currentTimeMillis = System.currentTimeMillis()
            // Submits a V4.k_2 task built from the handler, the time, the exception, the thread
            // and the settings. z_2.a then handles the returned task, and any exception it raises
            // is caught below.
            val task = handler.e.z(V4.k_2(handler, currentTimeMillis, e, thread, settings))
            try {
                z_2.a(task)
            } catch (e1: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e1: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e1)
            }
        }
    }

    // ========== Measurement sessions ==========

    fun checkForegroundStart() {
        // Runs worker.E() before reading any state, the same as the other session methods. The
        // code calls v0_2.j or v0_2.l on prefs and the logger before each use.
        val worker = target as C1_2
        worker.E()
        val services = worker.a as v0_2
        val prefs = services.m
        v0_2.j(prefs)
        // prefs.O is given the current wall-clock time. Only when it returns true is the
        // pending-start flag in prefs.E set and the foreground check made.
        if (prefs.O(System.currentTimeMillis())) {
            val prefs2 = services.m
            v0_2.j(prefs2)
            prefs2.E.b(true)
            // getMyMemoryState fills the info object for this process. A session starts now only
            // if the process is in the foreground; otherwise the flag set above waits for
            // onSessionTick.
            val processInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(processInfo)
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val logger = services.r
                v0_2.l(logger)
                logger.N.f("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun isDebugLogging(): Boolean {
        val logger = (target as v0_2).r
        v0_2.l(logger)
        // Level 3 is Log.DEBUG, and the tag comes from the services logger.
        return Log.isLoggable(logger.O(), 3)
    }

    /**
     * Writes the tick time l to prefs.P on every call. If the pending-start flag in prefs.E is
     * set, whether it was set now or earlier, a session is started with the same l.
     */
    fun onSessionTick(l: Long) {
        val worker = target as C1_2
        worker.E()
        worker.I()
        val services = worker.a as v0_2
        val prefs = services.m
        v0_2.j(prefs)
        // When prefs.O(l) returns true, the flag is raised and services.q().J() runs before the
        // flag is checked.
        if (prefs.O(l)) {
            v0_2.j(prefs)
            prefs.E.b(true)
            services.q().J()
        }
        v0_2.j(prefs)
        prefs.P.b(l)
        if (prefs.E.a()) {
            startSession(l)
        }
    }

    /**
     * Does nothing unless services.d() is true. In that case prefs.E is not cleared, so the next
     * onSessionTick tries again.
     */
    fun startSession(l: Long) {
        val worker = target as C1_2
        worker.E()
        val services = worker.a as v0_2
        if (services.d()) {
            val prefs = services.m
            v0_2.j(prefs)
            prefs.P.b(l)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = services.r
            v0_2.l(logger)
            logger.N.g(elapsedRealtime, "Session started, time")
            // Converts the millisecond time into the session id by whole division. For example, l
            // = 1234567 gives 1234. The same id goes to analytics.P, prefs.Q and the "_s" event
            // bundle.
            val sessionId = l / 1000L
            val analytics = services.M
            v0_2.k(analytics)
            analytics.P(l, sessionId, "auto", "_sid")
            v0_2.j(prefs)
            prefs.Q.b(sessionId)
            // Clears the pending-start flag only after the session has been recorded, so a failure
            // earlier in this method leaves it set.
            prefs.E.b(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            v0_2.k(analytics)
            analytics.M(l, bundle, "auto", "_s")
            // A referrer stored in prefs.V is sent as an extra "_ssr" event. An empty or null
            // value sends nothing.
            val referrer = prefs.V.n()
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                v0_2.k(analytics)
                analytics.M(l, referrerBundle, "auto", "_ssr")
            }
        }
    }

    // ========== Ad overlay events ==========

    fun handleOverlayEvent(event: sy) {
        val manager = target as N2.o_2
        val message = event.b
        val code = event.a
        // A non-empty message is stored in manager.c only while the W8.Ic flag looks up as false.
        // Otherwise the previous value stays.
        if (!TextUtils.isEmpty(message)) {
            val flag: T8 = W8.Ic
            if (!(L2.r_2.e.c.a(flag) as Boolean)) {
                manager.c = message
            }
        }
        // Each known code is sent to manager.h under its own name. Codes not listed here are
        // ignored after the message handling above.
        when (code) {
            8152 -> manager.h("onLMDOverlayOpened", HashMap<String, String>())
            8153 -> manager.h("onLMDOverlayClicked", HashMap<String, String>())
            8155 -> manager.h("onLMDOverlayClose", HashMap<String, String>())
            // This code sends no event; it only resets the manager's c, d and a fields.
            8157 -> {
                manager.c = null
                manager.d = null
                manager.a = false
            }
            // All three codes share one event, and the numeric code goes under the "error" key so
            // the receiver can tell them apart.
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map["error"] = code.toString()
                manager.h("onLMDOverlayFailedToOpen", map)
            }
        }
    }

    // ========== Room migrations ==========

    fun addMigrations(vararg migrations: w0.a_2) {
        // Registers each migration under its start version, then its end version. The TreeMap
        // keeps end versions in ascending order for each start version.
        for (migration in migrations) {
            val startVersion = migration.startVersion
            val endVersion = migration.endVersion
            // Needs the variant-28 map created by the type-only constructor. Any other target
            // fails at this cast.
            val migrationsByStart = target as LinkedHashMap<Int, TreeMap<Int, w0.a_2>>
            var desiredMigrations = migrationsByStart[startVersion]
            if (desiredMigrations == null) {
                desiredMigrations = TreeMap()
                migrationsByStart[startVersion] = desiredMigrations
            }
            // A second migration with the same start and end versions replaces the first, and the
            // replacement is logged as a warning.
            if (desiredMigrations.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + desiredMigrations[endVersion] + " with " + migration)
            }
            desiredMigrations[endVersion] = migration
        }
    }

    // ========== Interface callbacks ==========

    override fun a(i: Int, s1: String?, l1: Long) {
        // l1 is an earlier wall-clock time in milliseconds. For example, l1 = now - 250 passes 250
        // as the elapsed time.
        val elapsed = System.currentTimeMillis() - l1
        (target as K2.e_2).w.e(i, elapsed, null, null, s1)
    }

    override fun b(item: T7.e_2?): Boolean {
        // Handles a tap on a map item. Only MapFigureDot items are handled and return true; any
        // other item returns false so it can be handled elsewhere.
        val controller = target as TrackMapController
        try {
            if (item is MapFigureDot) {
                val selected = controller.selectedMarker
                // When a marker is already selected, the tapped dot updates that marker instead of
                // adding a new one. In that case the map does not re-centre.
                if (selected != null) {
                    controller.updateMarker(selected as SelectedTrackMarker, CreatorPoint(item))
                } else {
                    controller.addMarker(CreatorPoint(item))
                    if (controller.preferences.centerMapOnPoint) {
                        controller.centerMap(item.mapPoint, false)
                    }
                }
                return true
            }
            return false
        } catch (e: Exception) {
            Logger2.d(e)
            return false
        }
    }

    override fun build(): androidx.core.view.f_2 {
        // Builds the platform ContentInfo from the variant-26 builder and wraps it in Y0.f_2 and
        // then androidx.core.view.f_2.
        return androidx.core.view.f_2(Y0.f_2((target as ContentInfo.Builder).build()))
    }

    override fun c(event: zzasx?) {
        (target as Pe).b(event)
    }

    override fun close() {
        // The client may be null when no provider matched, so release is called only on a real
        // client.
        val client = target as ContentProviderClient?
        client?.release()
    }

    override fun d(): Int {
        // Variant 11 reports the Canvas height. Every other variant assumes target is an
        // ExtendedFloatingActionButton and uses its measured height.
        return when (delegateType) {
            11 -> (target as Canvas).height
            else -> (target as ExtendedFloatingActionButton).measuredHeight
        }
    }

    override fun e(i: Int): Boolean {
        val overlay = target as T7.d_2
        // Returns false when overlay.w is null. Otherwise the item at index i of overlay.r is
        // passed to overlay.w.o, whose result is returned.
        if (overlay.w == null) {
            return false
        }
        val item = overlay.r[i] as T7.e_2
        return overlay.w.o(item)
    }

    override fun f(): Int {
        return (target as ExtendedFloatingActionButton).t0
    }

    override fun g(o: Any?) {
        (target as D3.h).onCanceled()
    }

    override fun get(): Any {
        // Gets the Context from the b6.a_2 provider each time this is called, then builds a new
        // B2.l_2 with the version read from B2.l_2.g and a fixed name.
        val context = (target as b6.a_2).get() as Context
        val version = B2.l_2.g
        return B2.l_2(version, context, "com.google.android.datatransport.events")
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // Both dimensions wrap their content.
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Names the two WebView message features this listener supports.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun getWidth(): Int {
        val button = target as ExtendedFloatingActionButton
        // Subtracts the button's own horizontal padding and adds s0 and t0 instead. For example,
        // 200 - 16 - 16 + 12 + 20 = 200.
        return button.measuredWidth - button.paddingStart - button.paddingEnd + button.s0 + button.t0
    }

    override fun h(uri: Uri?) {
        K3.a_2.v(target as ContentInfo.Builder, uri)
    }

    override fun i(i: Int, l1: Long) {
        // Same elapsed-time calculation as a(), but forwarded to w.b without the string.
        val elapsed = System.currentTimeMillis() - l1
        (target as K2.e_2).w.b(i, elapsed)
    }

    override fun j(flags: Int) {
        K3.a_2.u(target as ContentInfo.Builder, flags)
    }

    override fun k(uri: Uri?, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        // A null client makes the query return null instead of throwing. A null uri, however,
        // throws at the !!.
        val client = target as ContentProviderClient? ?: return null
        try {
            // The selection is always "query = ?", so selectionArgs must supply exactly one value
            // for it.
            return client.query(uri!!, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    @Throws(IOException::class)
    override fun l(writer: JsonWriter) {
        P2.h.b
        writer.name("params").beginObject()
        val body = target as ByteArray
        val length = body.size
        val encoded = Base64.encodeToString(body, 0)
        // The limit applies to the raw byte count, not to the Base64 length. A 12000-byte body
        // writes only a digest, and writes no body field at all if P2.f_2.d returns null.
        if (length < 10000) {
            writer.name("body").value(encoded)
        } else {
            val digest = P2.f_2.d(encoded, "MD5")
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        // The raw length is always written, whether the body itself or only its digest was
        // included.
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    override fun n(): Int {
        return (target as ExtendedFloatingActionButton).s0
    }

    override fun o(item: T7.e_2?): Boolean {
        val controller = target as TrackMapController
        // Always adds a new marker and ignores any selected marker, unlike b(). Map exceptions are
        // not caught here.
        if (item is MapFigureDot) {
            controller.addMarker(CreatorPoint(item))
            if (controller.preferences.centerMapOnPoint) {
                controller.centerMap(item.mapPoint, false)
            }
            return true
        }
        return false
    }

    override fun onCanceled() {
        (target as D3.k_2).a.o()
    }

    override fun onPostMessage(
        view: WebView?,
        message: InvocationHandler?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler?
    ) {
        // Wraps the boundary message, then wraps each of its ports in x1 so they line up index for
        // index with the original port array.
        val webMessage = S6.b_2.a(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val ports = webMessage.ports
        val wrappedPorts = arrayOfNulls<x1>(ports.size)
        for (i in ports.indices) {
            val port = x1(0)
            port.a = S6.b_2.a(WebMessagePortBoundaryInterface::class.java, ports[i]) as WebMessagePortBoundaryInterface
            wrappedPorts[i] = port
        }
        val payload: M0.c_2?
        if (N0.o_2.a.b()) {
            val payloadInterface = S6.b_2.a(
                WebMessagePayloadBoundaryInterface::class.java,
                webMessage.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            payload = when (payloadInterface.type) {
                0 -> M0.c_2(payloadInterface.asString)
                1 -> M0.c_2(payloadInterface.asArrayBuffer)
                else -> null
            }
        } else {
            // Otherwise the message's data is read directly.
            payload = M0.c_2(webMessage.data)
        }
        if (payload != null) {
            val replyInterface: IsomorphicObjectBoundaryInterface =
                S6.b_2.a(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
            val replyPeer = replyInterface.getOrCreatePeer(N0.h(replyInterface, 0)) as N0.i_2
            // The session service comes from the mq target's c field, cast to qu.
            val sessionService = (target as mq).c as qu
            val accessorType = payload.a
            // Only a payload with accessor type 0 can go on to the string-based JSON parsing
            // below; any other type throws IllegalStateException.
            if (accessorType != 0) {
                val text = C.c_2.u(
                    StringBuilder("Wrong data accessor type detected. "),
                    if (accessorType != 1) "Unknown" else "ArrayBuffer", " expected, but got ", "String"
                )
                throw IllegalStateException(text)
            }
            val json = payload.b
            try {
                val obj = JSONObject(json)
                // getString throws JSONException for a missing key, and data.adSessionId is read
                // before the method is checked. So a message without it is logged and dropped
                // whatever its method is.
                val method = obj.getString("method")
                val adSessionId = obj.getJSONObject("data").getString("adSessionId")
                // A startSession message passes the id to the service. An unknown method is
                // ignored.
                if (method == "startSession") {
                    sessionService.a(adSessionId)
                    return
                }
                // A finishSession message calls c() on the session, then removes it from the map.
                // An id with no session is ignored.
                if (method == "finishSession") {
                    val sessions = sessionService.d
                    val session = sessions[adSessionId] as pu?
                    if (session != null) {
                        session.c()
                        sessions.remove(adSessionId)
                        return
                    }
                }
            } catch (e: JSONException) {
                SH.k("Error parsing JS message in JavaScriptSessionService.", e)
                return
            }
        }
    }

    override fun setExtras(extras: Bundle?) {
        K3.a_2.w(target as ContentInfo.Builder, extras)
    }

    override fun w(view: View?, insets: F0_2): F0_2 {
        val impl: B0_2 = insets.a
        val layout = target as CoordinatorLayout
        // Work is done only when the insets differ from those stored in N; equal insets return at
        // once.
        if (!Objects.equals(layout.N, insets)) {
            layout.N = insets
            // Sets O_2 to whether insets.d() is positive.
            val hasTopInset = insets.d() > 0
            layout.O_2 = hasTopInset
            // The layout stops drawing itself only when it has neither a positive inset nor a
            // background.
            layout.setWillNotDraw(!hasTopInset && layout.background == null)
            if (!impl.m()) {
                val childCount = layout.childCount
                for (i in 0 until childCount) {
                    val child = layout.getChildAt(i)
                    Y_2.a
                    if (child.fitsSystemWindows && (child.layoutParams as E.f_2).a != null && impl.m()) {
                        break
                    }
                }
            }
            // Asks for a new layout pass so that children see the new insets.
            layout.requestLayout()
        }
        // Returns the insets unchanged, so they are passed on without being consumed.
        return insets
    }
}
