/*
 * Implements many listener and factory interfaces in one class, and each method casts the shared
 * target to the type it expects and forwards the call to it. The constructor used sets kind and
 * target together, and after construction only f, m and p branch on kind. The figure-list
 * callbacks cast target to MapFiguresFragment and go to its view models, helpers or photo picker.
 * Other methods handle JTS geometry copying, a Gson EnumSet constructor, stream-to-file copying,
 * delayed menu callbacks and window insets. Because target is untyped, calling a method on an
 * instance built for another purpose fails at its cast.
 */
package com.dallefen.haiker.creator.models

import A3.D0_2
import A3.z0_2
import L2.H0_2
import X4.u0_2
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Parcel
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.FiguresHelper
import com.dallefen.haiker.util.FiguresUiHelper
import com.dallefen.haiker.util.ProAccess
import com.dallefen.haiker.view.MapFiguresFragment
import com.dallefen.haiker.view.MapFiguresListener
import com.dallefen.haiker.view.MyMapsFragment
import com.dallefen.haiker.view.PhotoPickedHandler
import com.dallefen.haiker.view.TrackPointsActivity
import com.dallefen.haiker.vm.MapPointAction
import com.dallefen.haiker.vm.TrackAction
import com.dallefen.haiker.vm.TrackEvent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.ads.GB
import com.google.android.gms.internal.ads.HI
import com.google.android.gms.internal.ads.MA
import com.google.android.gms.internal.ads.SL
import com.google.android.gms.internal.ads.T6_2
import com.google.android.gms.internal.ads.g6_2
import com.google.android.gms.internal.ads.xk
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import app.restore.C_2
import app.decoder.util.r_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import n.B0_2
import n.P0_2
import n.U_2
import n.d1_2
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryCollection
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineSegment
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.MultiLineString
import org.locationtech.jts.geom.MultiPoint
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon
import r1.A_2
import r1.B_2
import r1.s_2
import r1.x_2
import maps.ipc.q

/**
 * Callback adapter that implements several listener interfaces and forwards each call to the wrapped [target];
 * [kind] selects the behaviour where a method is shared.
 */
class DelegatingAdapter :
    LocationListenerHandle, MapFiguresListener, P0_2, MA, ObjectConstructor<Any>, g.c_2, d1_2,
    OnApplyWindowInsetsListener, f3.j_2, n7.a_2, B0_2, U_2, I1.a_2, p4.c_2, D3.c_2, s_2, l1.a_2 {

    /**
     * Fixed for the life of the instance; f and m test it for 2 and p tests it for 27.
     */
    val kind: Int
    /**
     * Each method casts this to its own expected type; transformGeometry may fill it in on first
     * use, and remove sets it back to null.
     */
    var target: Any? = null

    /**
     * Sets only kind, so target stays null until it is assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(model: F2.a_2, options: f3.g_2) {
        kind = 9
        target = model
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(context: Context) {
        kind = 25
        target = m3.b_2(context, 1)
    }

    /**
     * Kind 14 builds the executor from the handler, and postResponse later casts target back to
     * that executor type.
     */
    constructor(handler: Handler) {
        kind = 14
        target = Q.m_2(handler, 2)
    }

    /**
     * Kind 27 makes an A_2 target, which p's kind-27 branch casts back; every other kind gets an
     * okhttp3 connection-package i_2 instance built from H6.d_2.h.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            27 -> A_2(7)
            else -> okhttp3.internal.connection.i_2(H6.d_2.h)
        }
    }

    /**
     * Kind 4 makes the reflective field accessible once, at construction, so later reflective
     * access skips the language access check.
     */
    constructor(field: Field) {
        kind = 4
        target = field
        field.isAccessible = true
    }

    /**
     * The fragment's selectionSource() travels with the figure, so the view model gets both in one
     * call.
     */
    override fun onFigureSelected(figure: MapFigure) {
        val t = target as MapFiguresFragment
        t.figuresViewModel().selectFigure(
            t.selectionSource(),
            figure
        )
    }

    /**
     * Ignores the state it receives.
     */
    override fun B(state: Int) {
    }

    override fun onMapPointClicked(mapPoint: MapPoint) {
        val t = target as MapFiguresFragment
        t.mapViewModel().dispatch(MapPointAction(mapPoint))
    }

    override fun onFigureRemoved(figure: MapFigure) {
        val t = target as MapFiguresFragment
        t.figuresViewModel().removeFigure(figure)
    }

    /**
     * Gson instance constructor for EnumSet fields, where target must be the declared field Type;
     * for example, EnumSet<Color> yields an empty EnumSet of Color.
     */
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val t = target as Type

        // A raw EnumSet has no type argument to read, so it is rejected.
        if (t !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: " + t.toString())
        }
        val elementType: Type? = t.actualTypeArguments[0]
        // A wildcard or type-variable argument is not a Class, so it is rejected the same way.
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: " + t.toString())
        }
        // The unchecked cast only satisfies noneOf's enum bound; the runtime Class still decides
        // the element type.
        return EnumSet.noneOf(elementType as Class<Nothing>)
    }

    override fun F(position: Int, offset: Float) {
    }

    /**
     * The cast fails if the helper holder's value is still null.
     */
    override fun figuresUiHelper(): FiguresUiHelper {
        val t = target as MapFiguresFragment

        return t.figuresUiHelper.value as FiguresUiHelper
    }

    /**
     * Transform (and copy if necessary) a geometry for the new geometry factory
     *
     * @param geometry the geometry to transform
     * @return the transformed geometry
     */
    @Suppress("UNCHECKED_CAST")
    fun transformGeometry(geometry: Geometry?, other: DelegatingAdapter): Geometry? {
        // A null input gives null, and target is left as it was.
        if (geometry == null) {
            return null
        }
        // On first use target becomes the input's own factory, and every recursive call and later
        // call reuses it; a factory set beforehand is kept.
        if (target == null) {
            target = geometry.factory
        }
        // Children are copied through other, transformed recursively, and empty results are
        // dropped; for example, a MultiPoint of three points where one is empty comes back as a
        // MultiPoint of two.
        if (geometry is GeometryCollection) {
            val collection =
                other.copyGeometry(geometry, target as GeometryFactory) as GeometryCollection
            val geometries: MutableList<Geometry> = ArrayList<Geometry>()
            for (i in 0..<collection.numGeometries) {
                val transformedGeom = transformGeometry(collection.getGeometryN(i), other)
                if (transformedGeom != null && !transformedGeom.isEmpty) {
                    geometries.add(transformedGeom)
                }
            }
            // A collection of a Multi* class is rebuilt as the same Multi* class
            if (collection.javaClass == MultiPoint::class.java) {
                // The classes are compared exactly rather than with is, so a subclass of a Multi
                // type falls through to a plain GeometryCollection.
                return (target as GeometryFactory).createMultiPoint((geometries as List<Point>).toTypedArray())
            } else if (collection.javaClass == MultiLineString::class.java) {
                return (target as GeometryFactory).createMultiLineString((geometries as List<LineString>).toTypedArray())
            } else if (collection.javaClass == MultiPolygon::class.java) {
                return (target as GeometryFactory).createMultiPolygon((geometries as List<Polygon>).toTypedArray())
            }
            // Return an ordinary GeometryCollection
            return (target as GeometryFactory).createGeometryCollection(geometries.toTypedArray())
        } else if (geometry is Polygon) {
            // copyGeometry hands polygons back as they are, so this is the input polygon, and only
            // its rings get new sequences below.
            val copy =
                other.copyGeometry(
                    geometry,
                    target as GeometryFactory
                ) as Polygon? ?: (target as GeometryFactory).createPolygon()
            // An empty polygon is returned without touching its rings.
            if (copy.isEmpty) {
                return copy
            }
            // Transform the exterior ring
            val exteriorRing = transformGeometry(copy.exteriorRing, other) as LinearRing?
            if (exteriorRing == null || exteriorRing.isEmpty) {
                // Done if the exterior ring is empty
                return (target as GeometryFactory).createPolygon()
            }
            // Transform the interior rings
            val interiorRings: MutableList<LinearRing?> = ArrayList<LinearRing?>()
            // Holes that come back empty are dropped instead of voiding the polygon; for example,
            // two holes with one empty give a polygon with one hole.
            for (i in 0..<copy.numInteriorRing) {
                val interiorRing =
                    transformGeometry(
                        copy.getInteriorRingN(i),
                        other
                    ) as LinearRing?
                if (interiorRing != null && !interiorRing.isEmpty) {
                    interiorRings.add(interiorRing)
                }
            }
            return (target as GeometryFactory)
                .createPolygon(exteriorRing, interiorRings.toTypedArray<LinearRing?>())
        } else if (geometry is Point) {
            // Points, and below it line strings including linear rings, get fresh coordinate
            // sequences through other's copyGeometry.
            return other.copyGeometry(geometry, target as GeometryFactory)
        } else if (geometry !is LineString) {
            // Any other Geometry subclass is reported by its class name, and then the call throws.
            L6.d_2.r("Unsupported Geometry class: " + geometry.javaClass.name)
            throw NullPointerException()
        }
        return other.copyGeometry(geometry, target as GeometryFactory)
    }

    /**
     * Copy a geometry with another geometry factory
     *
     * @param geom      geometry
     * @param geomToFit geometry factory
     * @return geometry copy
     */
    fun copyGeometry(
        geom: Geometry,
        geomToFit: GeometryFactory
    ): Geometry {
        // Target must be the object whose create method rebuilds a coordinate sequence; each
        // supported type is rebuilt in geomToFit from that new sequence.
        val t = target as org.locationtech.jts.geom.e_2
        // LinearRing must be checked before LineString because it is a subclass and would
        // otherwise come back as a plain LineString.
        if (geom is LinearRing) {
            return geomToFit.createLinearRing(t.create(geom.coordinateSequence))
        } else if (geom is LineString) {
            return geomToFit.createLineString(
                t.create(
                    geom
                        .coordinateSequence
                )
            )
        } else {
            if (geom is Point) {
                return geomToFit
                    .createPoint(
                        t.create(
                            geom
                                .coordinateSequence
                        )
                    )
            }
        }
        // Polygons, collections and any other type come back as the same object and are not moved
        // into geomToFit.
        return geom
    }

    /**
     * The helper's a is set before the queued c entries run, so each entry's b() sees the new
     * delegate; afterwards c is empty and b is null.
     */
    fun onDelegateCreated(delegate: n3.b_2) {
        val helper = target as q
        helper.a = delegate
        val iterator = helper.c.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as n3.h).b()
        }
        helper.c.clear()
        helper.b = null
    }

    /**
     * Scaling goes ahead when the factor is below 1 or view.d() is still below view.m; for
     * example, a factor of 1.2 with d() already at m is ignored, while 0.8 is always applied.
     */
    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
        val view = target as e2.n_2
        if (!(view.d() < view.m) && !(scaleFactor < 1.0f)) {
            return
        }
        view.M.postScale(scaleFactor, scaleFactor, focusX, focusY)
        view.a()
    }

    /**
     * Target must be the executor built by the Handler constructor (kind 14), and the request is
     * marked delivered before the delivery is queued.
     */
    fun postResponse(request: h1.h, response: h1.l_2, callback: H0_2) {
        request.markDelivered()
        request.addMarker("post-response")
        (target as Q.m_2).execute(z0_2(request, response, callback, 25, false))
    }

    /**
     * J() runs before O_2 is read; the result is true only when O_2 exists and bit 4 of its d() is
     * set, so 6 gives true and 3 gives false.
     */
    override fun a(): Boolean {
        val t = target as C_2
        t.J()
        val actionBar = t.O_2
        return actionBar != null && (actionBar.d() and 4) != 0
    }

    /**
     * After the interface token, the parcel carries 0 for a null request, or 1 followed by the
     * request's parcel form, and goes out as transaction 1 with flags 1 and no reply parcel.
     */
    override fun accept(client: Any?, completion: Any?) {
        val service: g3.e_2 = client as i3.c_2
        val taskSource = completion as D3.k_2
        val proxy: T6_2 = service.t() as i3.a_2
        val request = target as r_2?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.d)
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        // The parcel is recycled even if transact throws, and in that case taskSource.b(null) is
        // never reached.
        try {
            proxy.c.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        taskSource.b(null)
    }

    override fun onFigureShared(figure: MapFigure) {
        val fragment = target as MapFiguresFragment
        val viewModel = fragment.figuresViewModel()
        val context = fragment.requireContext()
        viewModel.shareFigures(context, o3.e_2.n(figure))
    }

    /**
     * Looks up menu among t.w by identity and, if it is found, posts a callback 200 ms later that
     * uses menu as its token and carries the next entry.
     */
    override fun c(menu: m.k_2, item: m.m_2) {
        val t = target as m.e_2
        val handler = t.r
        // A null token clears every pending callback on this handler, not only the ones for this
        // menu.
        handler.removeCallbacksAndMessages(null)
        val menus = t.w
        var itemPosition = -1
        for (j in 0..<menus.size) {
            if (menu === (menus[j] as m.d_2).b) {
                itemPosition = j
                break
            }
        }
        // A menu that is not in the list schedules nothing, and the earlier clear still stands.
        if (itemPosition == -1) {
            return
        }
        // The following entry, or null when the match is the last one; with 3 entries, a match at
        // index 2 gives null.
        val child = itemPosition + 1
        val next =
            if (child < menus.size) menus[child] as m.d_2 else null

        // Run the hover action for this menu after a short delay
        handler.postAtTime(
            D0_2(
                this,
                next,
                item,
                menu,
                16,
                false
            ),
            menu,
            SystemClock
                .uptimeMillis() + 200L
        )
    }

    override fun d(segment: Any?) {
        val seg = segment as LineSegment
        (target as U3.b_2).d(seg.getCoordinate(0), seg.getCoordinate(1))
    }

    override fun onTrackShared(track: Track) {
        val fragment = target as MapFiguresFragment
        val viewModel = fragment.figuresViewModel()
        val context = fragment.requireContext()
        viewModel.shareTrack(context, track)
    }

    /**
     * Kind 2 stores the trimmed query, with null as an empty string, reloads the list and scrolls
     * to the top; for example, "  lake " is stored as "lake". Other kinds pass the raw query, null
     * included, to a() on the target's R value.
     */
    override fun f(query: String?) {
        when (kind) {
            2 -> {
                val t = target as MyMapsFragment

                t.searchQuery = query?.trim() ?: ""
                t.updateList()
                t.binding().recyclerView.i0(0)
            }

            else -> {
                val t = target as com.minibugdev.sheetselection.a_2

                (t.R.value as com.minibugdev.sheetselection.e_2).a(query)
            }
        }
    }

    override fun g(): Any {
        val t = target as I6.h

        return com.bumptech.glide.load.engine.b_2(
            t.d as e3.h,
            t.g as A.c_2
        )
    }

    override fun proAccess(): ProAccess {
        val t = target as MapFiguresFragment

        return t.proAccess()
    }

    override fun i(): Context {
        val t = target as C_2

        return t.F()
    }

    /**
     * Removes only callbacks posted with this menu as their token, such as the delayed one that c
     * schedules.
     */
    override fun j(menu: m.k_2, item: MenuItem) {
        val t = target as m.e_2

        t.r.removeCallbacksAndMessages(menu)
    }

    override fun onTrackClicked(track: Track) {
        val t = target as MapFiguresFragment
        t.mapViewModel().dispatch(TrackAction(track))
    }

    override fun fragment(): androidx.fragment.app.D_2 {
        return target as MapFiguresFragment
    }

    /**
     * Kind 2 reports the submit as unhandled; other kinds forward the query the way f does and
     * report it as handled.
     */
    override fun m(query: String?): Boolean {
        when (kind) {
            2 -> {
                return false
            }

            else -> {
                val t = target as com.minibugdev.sheetselection.a_2

                (t.R.value as com.minibugdev.sheetselection.e_2).a(query)
                return true
            }
        }
    }

    override fun onTrackFocused(track: Track) {
        val t = target as MapFiguresFragment
        val viewModel = t.mapViewModel()
        viewModel.events.i(d1.d_2(TrackEvent(track)))
    }

    override fun onFiguresSaved(name: String, list: List<*>) {
        val t = target as MapFiguresFragment
        val context = t.requireContext()
        u0_2.A(
            context, M1.a_2(
                t,
                5, name, list
            )
        )
    }

    /**
     * Kind 27 wraps the A_2 target made by its constructor; any other kind expects target to be a
     * Resources.
     */
    override fun p(factory: x_2?): r1.r_2 {
        when (kind) {
            27 -> {
                return r1.c_2(
                    target as A_2,
                    1
                )
            }

            else -> {
                val resources = target as Resources

                return r1.b_2(
                    resources,
                    B_2.b
                )
            }
        }
    }

    /**
     * Copies the whole stream into outFile through a buffer requested from the target pool; the
     * result is true only if the copy and the first close finish without IOException. The input
     * stream is left open for the caller.
     */
    override fun q(data: Any?, outFile: File, options: l1.g_2): Boolean {
        val input = data as InputStream
        val arrayPool = target as SL
        val buffer = arrayPool.d(ByteArray::class.java, 65536) as ByteArray

        var succeeded = false
        var os: OutputStream? = null
        try {
            os = FileOutputStream(outFile)
            while (true) {
                val bytesRead = input.read(buffer)
                if (bytesRead == -1) {
                    break
                }
                os.write(buffer, 0, bytesRead)
            }
            os.close()
            succeeded = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // The stream is closed again here so that it is also closed on failure; a second close
            // of a FileOutputStream is a no-op.
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) { // Do nothing.
                }
            }
            // The buffer goes back to the pool on success and on failure alike.
            arrayPool.h(buffer)
        }
        return succeeded
    }

    override fun figuresHelper(): FiguresHelper {
        val t = target as MapFiguresFragment

        return t.figuresHelper.value as FiguresHelper
    }

    /**
     * Does nothing when target is already null, so repeated calls are harmless.
     */
    override fun remove() {
        val t = target as x3.m_2?
        t?.b()
        target = null
    }

    override fun s(state: Int) {
    }

    /**
     * Follows the same J() then O_2 steps as a(), and sets nothing when O_2 is missing.
     */
    override fun t(drawable: Drawable, resId: Int) {
        val t = target as C_2
        t.J()

        val actionBar = t.O_2
        if (actionBar != null) {
            actionBar.s(drawable)
            actionBar.r(resId)
        }
    }

    /**
     * A task with j() true or flagged d is returned unchanged. For a failed task with an
     * ApiException, codes 43001, 43002, 43003 and 17 swap in the task from b() on client.d_3,
     * while 43000 and 15 become failed results with the shown messages. Any other code or
     * exception returns the original task.
     */
    override fun then(task: D3.j_2): Any {
        var result = task
        val client = target as q3.e_2

        if (!result.j() && !(result as D3.s_2).d) {
            val exception = result.g()
            if (exception is ApiException) {
                val statusCode = exception.statusCode
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        return a.a_2.k(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    if (statusCode == 15) {
                        return a.a_2.k(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                } else {
                    result = (client.d_3 as com.google.android.gms.internal.appset.b_2).b()
                }
            }
        }
        return result
    }

    override fun onTrackRemoved(track: Track) {
        val t = target as MapFiguresFragment
        t.figuresViewModel().removeTrack(track)
    }

    /**
     * The track id travels in the "track_id" extra, and request code 56543 comes back to the
     * fragment with the activity's result.
     */
    override fun onTrackPointsClicked(track: Track) {
        val fragment = target as MapFiguresFragment
        val context = fragment.requireContext()
        val id = track.id
        val intent = Intent(context, TrackPointsActivity::class.java)
        intent.putExtra("track_id", id)
        fragment.startActivityForResult(intent, 56543)
    }

    /**
     * Stores three inset values on the target before calling e(), and returns the insets unchanged
     * so other handlers still see them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val t = target as g4.g_2

        t.m = insets.a()
        t.n = insets.b()
        t.o = insets.c()

        t.e()
        return insets
    }

    /**
     * Like t, but changes only the resource id.
     */
    override fun x(resId: Int) {
        val t = target as C_2
        t.J()

        val actionBar = t.O_2
        if (actionBar != null) {
            actionBar.r(resId)
        }
    }

    /**
     * Users without pro get the upgrade dialog and no picker opens; otherwise the picked photos go
     * to a handler bound to this figure and fragment.
     */
    override fun onFigurePhotoClicked(figure: MapFigure) {
        val t = target as MapFiguresFragment
        if (!proAccess().settings.isPro) {
            val access = proAccess()
            val context = t.requireContext()
            ProAccess.showUpgradeDialog(access, context)
            return
        }

        t.photoSourcePicker.pick(PhotoPickedHandler(2, figure, t))
    }

    override fun zza(): Any {
        val context = ((target as c2.e_2).c as K7.a_2).c
        return o4.k_2(context)
    }

    /**
     * Both this path and the failure path call j1 while holding the listener's monitor, so the two
     * never run j1 at the same time on that listener.
     */
    override fun zzb(result: Any?) {
        val listener: HI = target as xk
        val signal = result as com.google.android.gms.ads.nonagon.signalgeneration.q
        synchronized(listener) {
            listener.j1(g6_2(signal, 21))
        }
    }

    /**
     * Only the exception's message is kept, and it may be null.
     */
    override fun zza(exception: Throwable) {
        val listener: HI = target as xk
        val message = exception.message
        synchronized(listener) {
            listener.j1(GB(message, 6))
        }
    }
}
