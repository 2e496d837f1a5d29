/*
 * Combines several unrelated roles in one class. The kind code chosen at construction decides what
 * the two untyped slots, primary and secondary, hold, and each method casts them to the types its
 * role expects. The largest role tests a spatial relationship between two JTS geometries.
 * relateGeometry first tries envelope and dimension shortcuts. It then labels the points, line
 * ends and rings of each input against the other through the companion helpers, finds edge
 * crossings, and labels shared nodes, passing its findings to a TopologyTracker until the
 * RelationTest is decided. Other roles dispatch map marker events, run Room queries and inserts,
 * execute HTTP requests with retry backoff, read a keyset from SharedPreferences, and handle
 * analytics trigger failures with doubling delays.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")

package app.geometry

import adload.LoadCallback
import adsutil.AdsLog
import adsutil.PingConfig
import adsutil.PingThread
import adsutil.UrlPinger
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import android.util.SparseArray
import androidx.fragment.app.e0_2
import androidx.fragment.app.h0_2
import androidx.lifecycle.p_2
import androidx.room.u_2
import androidx.work.impl.WorkDatabase_Impl
import apioptions.ClientOptions
import appset.AppSetClient
import bits.BitFlags
import breadcrumbs.BreadcrumbHandler
import chain.ChainSection
import chainbuild.ChainFactory
import checks.Checks
import collection.CompactMap
import com.android.volley.AuthFailureError
import com.android.volley.ClientError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.i_2
import com.android.volley.toolbox.k_2
import com.dallefen.haiker.creator.models.TaskContinuation
import com.google.android.gms.ads.internal.util.client.zzt
import com.google.android.gms.internal.ads.Qp
import com.google.android.gms.internal.ads.t4_2
import com.google.android.gms.internal.ads.zzasx
import com.google.android.gms.internal.measurement.V1_2
import common.AnalyticsRuntime
import common.CrashTaskCallable
import common.DelayedTask
import common.Flags
import common.Logger
import common.MainThreadTask
import common.TranslateFilter
import common.TriggerUriEntry
import common.UptimeClock
import common.WallClock
import compute.TopologyTracker
import crash.CrashTaskState
import crashevents.CrashlyticsEventHandler
import dbutil.QueryRunner
import di.InstanceFactory
import events.EventReceiver
import extract.PointCollector
import graph.IntersectionSink
import http.BackoffRetryStrategy
import http.HttpLog
import http.HttpRequest
import http.HttpResponse
import http.RetryStrategy
import imaging.ManagerFactory
import index.SegmentIndex
import inject.InstanceSource
import intersect.SelfIntersectionFinder
import location.LocationCodes
import mapapi.InfoWindowClickListener
import mapapi.InfoWindowLongClickListener
import mapapi.MapHandle
import mapapi.MarkerClickListener
import mapapi.MarkerDragListener
import mapobjects.MapMarker
import markers.MarkerCollection
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.CoordinateList
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryCollection
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.geom.PrecisionModel
import org.locationtech.jts.geom.b_2
import org.locationtech.jts.geom.g_2
import org.locationtech.jts.index.strtree.STRtree
import relate.EdgeCrossingHandler
import relate.GeometryInput
import relate.NodeEdge
import relate.NodeSection
import relate.NodeSections
import relate.RelationTest
import segments.EdgeString
import settings.AppSettings
import store.EventDatabase
import store.EventStoreSettings
import store.StoreSchema
import support.LifecycleHolder
import support.LifecycleRemoval
import support.NodeIndex
import taskutil.TaskUtils
import tasks.PendingTask
import tasks.PendingTaskImpl
import tasks.SuccessStep
import tasks.TaskRunners
import text.StringMatcher
import topology.HalfEdge
import topology.PrecisionUtil
import tree.ManagerTree
import util.ClassTripleKey
import util.ThreadChecks
import workdb.InsertAdapter
import workdb.WorkRecord
import java.io.CharConversionException
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.IdentityHashMap
import java.util.Locale
import java.util.NoSuchElementException
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared handler object: [kind] selects the role an instance plays and
 * what [primary] and [secondary] hold for that role.
 */
class RelateOperation : InstanceFactory, AppSetClient, b_2, InfoWindowClickListener, MarkerClickListener,
    MarkerDragListener, InfoWindowLongClickListener, t4_2, UrlPinger, SuccessStep {

    /**
     * Role code fixed at construction: the constructors switch on it to decide what goes into
     * primary and secondary, and then() branches on it (21 versus any other value).
     */
    @JvmField val kind: Int

    /**
     * First untyped slot; its runtime type depends on kind, for example a GeometryInput for kind
     * 10, SharedPreferences for kind 6, or a WorkDatabase_Impl for the database constructor.
     */
    @JvmField var primary: Any? = null
    /**
     * Second untyped slot. For the geometry role it starts null and is replaced by a cached chain
     * tree on the first relate call that takes the non-self-noding path, so it is state shared
     * across later calls.
     */
    @JvmField var secondary: Any? = null

    /**
     * Stores both slots as given, with no type checks; note that secondary comes before primary in
     * the argument list.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Leaves primary and secondary null; the flag argument is not read.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Kind 20 keeps only the context; any other kind builds an app set client and obtains a
        // shared instance.
        when (kind) {
            20 -> {
                this.primary = context
                this.secondary = null
            }
            else -> {
                val options = ClientOptions.DEFAULT
                this.primary = AppSetApiClient(context, options)
                // Creates one static instance from the application context on first use, under the
                // class monitor so two concurrent constructors cannot both create it; later
                // constructions reuse the same object.
                val client = synchronized(com.google.android.gms.internal.appset.b_2::class.java) {
                    if (com.google.android.gms.internal.appset.b_2.g == null) {
                        com.google.android.gms.internal.appset.b_2.g =
                            com.google.android.gms.internal.appset.b_2(context.applicationContext)
                    }
                    com.google.android.gms.internal.appset.b_2.g
                }
                this.secondary = client
            }
        }
    }

    constructor(owner: Any?, kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(primary: Any?, kind: Int, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 14 gets two empty HashMaps and kind 23 two counters starting at 0. Any other kind gets
     * an empty AtomicReference and an empty CompactMap, which putClassList writes to.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                this.primary = HashMap<Any?, Any?>()
                this.secondary = HashMap<Any?, Any?>()
            }
            23 -> {
                this.primary = AtomicInteger()
                this.secondary = AtomicInteger()
            }
            else -> {
                this.primary = AtomicReference<Any?>()
                this.secondary = CompactMap(0)
            }
        }
    }

    /**
     * Kind 26 pairs the database with InsertAdapter variant 6, any other kind with variant 1;
     * insertRecord runs the adapter inside a transaction on this same database.
     */
    constructor(database: WorkDatabase_Impl, kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                this.primary = database
                this.secondary = InsertAdapter(database, 6)
            }
            else -> {
                this.primary = database
                this.secondary = InsertAdapter(database, 1)
            }
        }
    }

    /**
     * Kind 1: getRequestManager caches one manager per lifecycle in the primary map; the factory
     * is kept in secondary.
     */
    constructor(factory: ManagerFactory?) {
        this.kind = 1
        this.primary = HashMap<Any?, Any?>()
        this.secondary = factory
    }

    /**
     * Kind 27: the set compares elements by identity through its IdentityHashMap backing, so two
     * equal but distinct objects are both kept.
     */
    constructor(database: androidx.room.r_2?) {
        this.kind = 27
        this.primary = database
        this.secondary = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
    }

    /**
     * Kind 15, for marker dispatch: secondary maps each marker to its MarkerCollection and is read
     * by the listener methods.
     */
    constructor(map: MapHandle?) {
        this.kind = 15
        HashMap<Any?, Any?>()
        this.secondary = HashMap<Any?, Any?>()
        this.primary = map
        // The task is posted as the last step, so both slots are already set whenever the main
        // thread runs it.
        Handler(Looper.getMainLooper()).post(MainThreadTask(this, 16))
    }

    /**
     * Kind 6: primary becomes the SharedPreferences to read and secondary the key name; readKeyset
     * needs both.
     */
    constructor(context: Context, keysetName: String?, prefFileName: String?) {
        this.kind = 6
        if (keysetName == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        this.secondary = keysetName
        val applicationContext = context.applicationContext
        if (prefFileName == null) {
            // With no file name, the default preferences of the application context are used;
            // otherwise the named file is opened with mode 0 (private).
            this.primary = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        } else {
            this.primary = applicationContext.getSharedPreferences(prefFileName, 0)
        }
    }

    /**
     * Kind 29: primary is the stack whose h() performRequest calls, and secondary a new toolbox
     * a_2 instance that is passed to V1_2.G when a response body is read.
     */
    constructor(stack: h0_2?) {
        this.kind = 29
        val pool = com.android.volley.toolbox.a_2()
        this.primary = stack
        this.secondary = pool
    }

    /**
     * Kind 24: keeps the name together with a StringMatcher built from it and a null second
     * argument.
     */
    constructor(name: String?) {
        this.kind = 24
        this.primary = name
        this.secondary = StringMatcher(name, null)
    }

    /**
     * Kind 10, for geometry relate: wraps the first geometry once so relateGeometry can reuse it;
     * secondary stays null until a chain tree is cached.
     */
    constructor(geometry: Geometry?) {
        this.kind = 10
        this.primary = GeometryInput(geometry)
    }

    /**
     * Kind 21: then() reads the controller from the state and passes the executor on; the name
     * argument is not stored.
     */
    constructor(state: CrashTaskState?, executor: Executor?, name: String?) {
        this.kind = 21
        this.secondary = state
        this.primary = executor
    }

    /**
     * Reads the string stored under the key held in secondary and returns d_2.g's result for it. A
     * missing value raises FileNotFoundException. A value stored with a non-string type makes
     * getString throw ClassCastException, and that, like an IllegalArgumentException, is rethrown
     * as CharConversionException, so callers see only these two checked exceptions.
     */
    @Throws(CharConversionException::class, FileNotFoundException::class)
    fun readKeyset(): ByteArray {
        val prefKeyId = this.secondary as String?
        try {
            val keysetProto = (this.primary as SharedPreferences).getString(prefKeyId, null)
            if (keysetProto != null) {
                return com.bumptech.glide.d_2.g(keysetProto)
            } else {
                throw FileNotFoundException("can't read keyset; the pref value $prefKeyId does not exist")
            }
        } catch (ex: ClassCastException) {
            throw CharConversionException("can't read keyset; the pref value $prefKeyId is not a valid hex string")
        } catch (ex: IllegalArgumentException) {
            throw CharConversionException("can't read keyset; the pref value $prefKeyId is not a valid hex string")
        }
    }

    /** Grows the secondary envelope by every ring segment that crosses the primary envelope. */
    fun expandEnvelope(lr: LinearRing) {
        // primary is the query envelope and secondary the envelope being grown; an empty ring adds
        // nothing.
        if (lr.isEmpty) return
        val cl = lr.coordinateSequence
        // Starting at 1 visits consecutive coordinate pairs as segments: a closed square ring of 5
        // coordinates yields 4 segments. Both ends of a crossing segment are added, even when part
        // of it lies outside the query envelope, so the result can extend beyond that envelope.
        for (i in 1..<cl.size()) {
            val e1 = cl.getCoordinate(i - 1)
            val e2 = cl.getCoordinate(i)
            val target = this.secondary as Envelope
            if ((this.primary as Envelope).intersects(e1, e2)) {
                target.expandToInclude(e1)
                target.expandToInclude(e2)
            }
        }
    }

    /**
     * Recurses through collections and feeds the shell and every hole of each polygon to
     * expandEnvelope; points, lines, null and empty geometries add nothing.
     */
    fun collectRings(g: Geometry?) {
        if (g == null || g.isEmpty) return
        if (g is Polygon) {
            val p = g
            this.expandEnvelope(p.exteriorRing)
            for (h in 0..<p.numInteriorRing) {
                this.expandEnvelope(p.getInteriorRingN(h))
            }
        } else if (g is GeometryCollection) {
            for (i in 0..<g.numGeometries) {
                this.collectRings(g.getGeometryN(i))
            }
        }
    }

    /** Records the trigger URI with its timestamp in the persisted source list. */
    fun saveUriSources() {
        // The runtime is reached through the service in secondary; the persisted config must be
        // initialized before its stored sources are read.
        val runtime = (this.secondary as com.google.android.gms.measurement.internal.b_2).a as AnalyticsRuntime
        val config = runtime.persistedConfig
        AnalyticsRuntime.requireInitialized(config)
        val sparseArray: SparseArray<Long> = config.readTriggerUriSources()
        val entry = this.primary as TriggerUriEntry
        // put replaces any earlier timestamp for the same source, so a source keeps only its
        // latest entry.
        sparseArray.put(entry.source, entry.timestamp)
        val config2 = runtime.persistedConfig
        AnalyticsRuntime.requireInitialized(config2)
        // The sparse array is flattened into two parallel arrays in ascending key order, so index
        // i of uriSources matches index i of uriTimestamps. Example: {3:100, 7:250} becomes [3, 7]
        // and [100, 250].
        val sources = IntArray(sparseArray.size())
        val timestamps = LongArray(sparseArray.size())
        for (i in 0..<sparseArray.size()) {
            sources[i] = sparseArray.keyAt(i)
            timestamps[i] = sparseArray.valueAt(i) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", sources)
        bundle.putLongArray("uriTimestamps", timestamps)
        config2.triggerUriStore.store(bundle)
    }

    /** Classifies a failed trigger registration and either drops, retries later or backs off. */
    fun handleRegistrationFailure(t: Throwable) {
        // primary holds the failed URI entry, and secondary the measurement service whose fields
        // x, N, y and z carry retry state between calls.
        val entry = this.primary as TriggerUriEntry
        val service = this.secondary as com.google.android.gms.measurement.internal.b_2
        service.E()
        // x is cleared before classification, and no later step sets it again.
        service.x = false
        val runtime = service.a as AnalyticsRuntime
        val config = runtime.config
        val logger = runtime.logger
        // When the classification flag is off, the error type stays 2 and the failure takes the
        // backoff path.
        val classify = config.isEnabled(null, Flags.TRIGGER_ERROR_CLASSIFICATION)
        // 1 = retriable, 2 = retry with backoff, 3 = drop
        var errorType = 2
        if (classify) {
            val message = t.message
            service.N = false
            if (message != null) {
                // IllegalStateException, messages mentioning garbage collection, and
                // ServiceUnavailableException count as retriable; a message containing Background
                // also sets N.
                if (t !is IllegalStateException && !message.contains("garbage collected")
                    && t.javaClass.simpleName != "ServiceUnavailableException"
                ) {
                    // A SecurityException whose message does not end in READ_DEVICE_CONFIG is
                    // marked to be dropped; other errors with a message keep type 2, and a null
                    // message leaves the type at 2.
                    if (t is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        errorType = 3
                    }
                } else {
                    if (message.contains("Background")) {
                        service.N = true
                    }
                    errorType = 1
                }
            }
        }
        // Shifts to zero-based: 1 becomes 0 (retriable, handled at the end), 2 becomes 1
        // (backoff), and 3 becomes 2 (drop). Example: a SecurityException about another permission
        // gives 3, then 2, and reaches the drop branch.
        errorType--
        if (errorType != 0) {
            if (errorType != 1) {
                AnalyticsRuntime.requireActive(logger)
                logger.error.logPair(
                    Logger.wrap(runtime.identity().appId()),
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable", t
                )
                // Dropping still records the entry's source and timestamp, then resets the delay
                // to 1 and calls d0.
                this.saveUriSources()
                service.y = 1
                service.d0()
                return
            }
            // The entry is re-queued before the delay check, so it stays queued even when no retry
            // is scheduled.
            service.c0().add(entry)
            // Once the delay passes the configured maximum, it is reset to 1 and nothing is
            // scheduled; the queued entry waits for a later attempt.
            if (service.y > (Flags.TRIGGER_MAX_BACKOFF.get(null) as Int)) {
                service.y = 1
                AnalyticsRuntime.requireActive(logger)
                logger.warning.logPair(
                    Logger.wrap(runtime.identity().appId()),
                    "registerTriggerAsync failed. May try later. App ID, throwable",
                    Logger.wrap(t.toString())
                )
                return
            }
            AnalyticsRuntime.requireActive(logger)
            logger.warning.logTriple(
                "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                Logger.wrap(runtime.identity().appId()),
                Logger.wrap(service.y.toString()), Logger.wrap(t.toString())
            )
            // The delay is in seconds and doubles after each scheduled retry (1 s, 2 s, 4 s and so
            // on) until it passes the maximum. The DelayedTask is created once and reused.
            val delay = service.y
            if (service.z == null) {
                service.z = DelayedTask(service, runtime, 1)
            }
            service.z.schedule(delay * 1000L)
            val current = service.y
            service.y = current + current
            return
        }
        AnalyticsRuntime.requireActive(logger)
        logger.warning.logPair(
            Logger.wrap(runtime.identity().appId()),
            "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
            Logger.wrap(t.toString())
        )
        // A retriable error resets the backoff to 1 and re-queues the entry without scheduling
        // anything.
        service.y = 1
        service.c0().add(entry)
    }

    fun removeEntry(entry: Any?) {
        // secondary maps each marker to the collection that owns it; unknown markers are ignored.
        val collection = (this.secondary as HashMap<Any?, Any?>)[entry] as MarkerCollection?
        if (collection != null) {
            val manager = collection.manager
            // The marker is removed from the manager's map and from the map view only if the
            // collection still listed it, so a second removal does nothing.
            if (collection.markers.remove(entry)) {
                (manager.secondary as HashMap<Any?, Any?>).remove(entry)
                (entry as MapMarker).remove()
            }
        }
    }

    /**
     * secondary maps marker to key and primary maps that key back; both entries are dropped. For
     * an unknown marker the key is null, so the lookup in primary uses a null key.
     */
    fun forgetMarker(marker: MapMarker?) {
        val markerKeys = this.secondary as HashMap<Any?, Any?>
        val key = markerKeys[marker]
        markerKeys.remove(marker)
        (this.primary as HashMap<Any?, Any?>).remove(key)
    }

    /** Moves the geometry back by the stored offset. */
    fun restoreOffset(geometry: Geometry): Geometry {
        // primary holds the offset applied earlier; a zero offset returns the same geometry
        // untouched, without geometryChanged.
        val offset = this.primary as Coordinate
        if (offset.x == 0.0 && offset.y == 0.0) {
            return geometry
        }
        // The offset is copied before negation, so the stored value is unchanged. Example: offset
        // (10, -5) moves the geometry by (-10, 5).
        val inverse = Coordinate(offset)
        inverse.x = -inverse.x
        inverse.y = -inverse.y
        geometry.apply(TranslateFilter(inverse))
        // The geometry is changed in place; geometryChanged clears cached data such as the
        // envelope, so later queries see the moved coordinates.
        geometry.geometryChanged()
        return geometry
    }

    /**
     * Forwards to the listener of the marker's collection; nothing happens when the collection or
     * its listener is missing.
     */
    override fun onInfoWindowLongClick(marker: MapMarker?) {
        val collection = (this.secondary as HashMap<Any?, Any?>)[marker] as MarkerCollection?
        if (collection != null) {
            val listener = collection.infoWindowLongClickListener
            listener?.onInfoWindowLongClick(marker)
        }
    }

    override fun fetchAppSetInfo(): PendingTaskImpl {
        // Chains TaskContinuation kind 26 onto the client's request and runs it on
        // TaskRunners.MAIN; the returned task completes after that continuation.
        val task = (this.primary as AppSetApiClient).requestInfo()
        val continuation = TaskContinuation(this, 26)
        return task.continueWith(TaskRunners.MAIN, continuation)
    }

    override fun c(zzasx: zzasx) {
        val url = this.primary as String?
        val details = zzasx.toString()
        // Capacity 21 covers the 20 characters of the "Failed to load URL: " prefix plus the
        // newline, so the builder does not need to grow; a null url prints as null. After logging,
        // the callback in secondary receives null.
        val length = url.toString().length
        val length1 = details.length
        AdsLog.warn(
            StringBuilder(length + 21 + length1).append("Failed to load URL: ").append(url).append("\n")
                .append(details).toString()
        )
        (this.secondary as LoadCallback).onResult(null)
    }

    /**
     * Returns the listener's answer, or false when the marker has no collection or the collection
     * has no click listener.
     */
    override fun onMarkerClick(marker: MapMarker?): Boolean {
        val collection = (this.secondary as HashMap<Any?, Any?>)[marker] as MarkerCollection?
        if (collection != null) {
            val listener = collection.markerClickListener
            if (listener != null) {
                return listener.onMarkerClick(marker)
            }
        }
        return false
    }

    override fun onMarkerDragStart(marker: MapMarker?) {
        val collection = (this.secondary as HashMap<Any?, Any?>)[marker] as MarkerCollection?
    }

    override fun onInfoWindowClick(marker: MapMarker?) {
        val collection = (this.secondary as HashMap<Any?, Any?>)[marker] as MarkerCollection?
        if (collection != null) {
            val listener = collection.infoWindowClickListener
            listener?.onInfoWindowClick(marker)
        }
    }

    override fun onMarkerDrag(marker: MapMarker?) {
        val collection = (this.secondary as HashMap<Any?, Any?>)[marker] as MarkerCollection?
    }

    /**
     * Builds a new EventDatabase on each call, with fresh clocks and the default store settings;
     * primary supplies the schema, and secondary is passed through unchanged.
     */
    override fun get(): Any {
        val wallClock = WallClock(5)
        val uptimeClock = UptimeClock(5)
        val schema = (this.primary as InstanceSource).get()
        val packageName = this.secondary as InstanceSource
        val schemaManager = schema as StoreSchema
        val settings = EventStoreSettings.DEFAULT
        return EventDatabase(wallClock, uptimeClock, settings, schemaManager, packageName)
    }

    override fun onMarkerDragEnd(marker: MapMarker?) {
        val collection = (this.secondary as HashMap<Any?, Any?>)[marker] as MarkerCollection?
    }

    /**
     * Adds to the list in secondary with repeats disallowed, so a point equal to the last one
     * added is skipped. Under a non-floating model a rounded copy is added instead, leaving the
     * caller's coordinate untouched; two nearby points can then round to the same value and
     * collapse.
     */
    override fun i(coordinate: Coordinate) {
        val precisionModel = this.primary as PrecisionModel
        var point = coordinate
        if (!PrecisionUtil.isFloating(precisionModel)) {
            point = point.copy()
            precisionModel.makePrecise(point)
        }
        (this.secondary as CoordinateList).add(point, false)
    }

    /**
     * Evaluates the predicate between the wrapped geometry (A) and otherGeom (B), returning as
     * soon as the RelationTest is known. The steps run from cheapest to most costly: envelope
     * tests, empty and dimension checks, dimension-implied entries, a direct point comparison,
     * labelling of points, line ends and rings, edge crossings, and finally node labelling.
     */
    fun relateGeometry(otherGeom: Geometry, intMatrix: RelationTest): Boolean {
        val geom = this.primary as GeometryInput

        val envelope = otherGeom.envelopeInternal
        // Envelope checks that already decide the predicate
        if (intMatrix.requireCovers(true)) {
            // requireCovers(true) needs A's envelope to cover B's, and false needs the reverse;
            // otherwise an interaction requirement needs the envelopes to meet. Returning false
            // here skips all further work.
            if (!geom.envelope.covers(envelope)) return false
        } else if (intMatrix.requireCovers(false)) {
            if (!envelope.covers(geom.envelope)) return false
        } else if (intMatrix.requireInteraction() && !geom.envelope.intersects(envelope)) {
            return false
        }

        val art = GeometryInput(otherGeom)
        // Two empty inputs decide the predicate without any recorded entries.
        if (geom.allEmpty && art.allEmpty) {
            intMatrix.finish()
            return intMatrix.value()
        }

        // dimArt holds A's dimension and dimEl holds B's. The test may already be settled by the
        // dimensions alone, or once it has seen both envelopes.
        val dimArt = geom.effectiveDimension()
        val dimEl = art.effectiveDimension()
        intMatrix.initDimensions(dimArt, dimEl)
        if (intMatrix.isKnown()) {
            intMatrix.finish()
            return intMatrix.value()
        }

        intMatrix.initEnvelopes(geom.envelope, art.envelope)
        if (intMatrix.isKnown()) {
            intMatrix.finish()
            return intMatrix.value()
        }

        // The tracker gathers node sections in nodes and forwards matrix updates to the predicate;
        // both inputs are registered so the helpers can ask for either side's dimension.
        val ta = TopologyTracker(8, false)
        ta.nodes = HashMap<Any?, Any?>()
        ta.predicate = intMatrix
        ta.geometryA = geom
        ta.geometryB = art

        // Exterior entries implied by the dimensions alone
        val dimensionA = geom.effectiveDimension()
        val dimensionB = art.effectiveDimension()
        // Example: A points and B a line (0 and 1) give one update with (2, 0, 1); A an area and B
        // points give (0, 2, 2) and (1, 2, 1). When either side is empty, initExteriorEmpty is
        // called for each non-empty side.
        if (dimensionA == 0 && dimensionB == 1) {
            ta.update(2, 0, 1)
        } else if (dimensionA == 1 && dimensionB == 0) {
            ta.update(0, 2, 1)
        } else if (dimensionA == 0 && dimensionB == 2) {
            ta.update(2, 0, 2)
            ta.update(2, 1, 1)
        } else if (dimensionA == 2 && dimensionB == 0) {
            ta.update(0, 2, 2)
            ta.update(1, 2, 1)
        } else if (dimensionA == 1 && dimensionB == 2) {
            ta.update(2, 0, 2)
        } else if (dimensionA == 2 && dimensionB == 1) {
            ta.update(0, 2, 2)
        } else if (dimensionA == -1 || dimensionB == -1) {
            if (dimensionA != -1) {
                ta.initExteriorEmpty(true)
            }
            if (dimensionB != -1) {
                ta.initExteriorEmpty(false)
            }
        }

        // Both inputs are point sets: compare the distinct points directly
        if (dimArt == 0 && dimEl == 0) {
            // Counts how many of B's distinct points are also in A: a hit records (0, 0, 0) and a
            // miss records (0, 2, 0) from B's side. If B's points run out with fewer hits than A
            // has points, some A point is unmatched, and this is recorded from A's side. The loop
            // stops early once the test is known.
            val locs = geom.uniquePoints() as HashSet<Any?>
            val locsOtherWant = (art.uniquePoints() as HashSet<Any?>).iterator()
            var nEq = 0
            do {
                if (!locsOtherWant.hasNext()) {
                    if (nEq < locs.size) {
                        ta.updateDim(0, 2, 0, true)
                    }
                    break
                }
                val p = locsOtherWant.next() as Coordinate
                if (locs.contains(p)) {
                    nEq++
                    ta.update(0, 0, 0)
                } else {
                    ta.updateDim(0, 2, 0, false)
                }
            } while (!(ta.predicate as RelationTest).isKnown())
            (ta.predicate as RelationTest).finish()
            return (ta.predicate as RelationTest).value()
        }

        // B is labelled against A first, then A against B, with a check after each whether the
        // test is settled.
        labelGeometry(art, false, geom, ta)
        if (intMatrix.isKnown()) {
            return intMatrix.value()
        }
        labelGeometry(geom, true, art, ta)
        if (intMatrix.isKnown()) {
            return intMatrix.value()
        }
        // Edge intersections are only needed when both sides have lines or areas
        if ((geom.hasLines || geom.hasAreas) && (art.hasLines || art.hasAreas)) {
            // Only the region both envelopes share can hold crossings; segments are extracted with
            // it, and if the envelopes are disjoint, no crossing work is done.
            val intersection = geom.envelope.intersection(art.envelope)
            if (!intersection.isNull) {
                val segable = ArrayList<Any?>()
                art.extractSegmentStrings(false, intersection, art.geometry, segable)
                val sink = IntersectionSink(10, false)
                sink.first = Qp(2)
                sink.second = ta
                // If the test needs self-noding and either input needs it, A's and B's segments
                // share one index, so crossings within a single geometry are found as well;
                // otherwise B's chains are queried against A's cached tree.
                if (intMatrix.requireSelfNoding() && (geom.needsSelfNoding() || art.needsSelfNoding())) {
                    val ownSegments = ArrayList<Any?>()
                    geom.extractSegmentStrings(true, intersection, geom.geometry, ownSegments)
                    val finder = SelfIntersectionFinder(1)
                    val segmentIndex = SegmentIndex()
                    finder.index = segmentIndex
                    val chains = ArrayList<Any?>()
                    finder.segments = chains
                    finder.count = 0
                    finder.envelope = intersection
                    finder.addAll(ownSegments)
                    finder.addAll(segable)
                    segmentIndex.build()
                    val handler = EdgeCrossingHandler(0)
                    handler.detector = sink
                    // Each chain is tested against indexed chains whose envelopes overlap it.
                    // Skipping ids not greater than its own tests each unordered pair once and
                    // never tests a chain against itself. The whole search stops when the sink
                    // reports it is done.
                    outer@ for (chain in chains as ArrayList<ChainSection>) {
                        for (other in (finder.index as SegmentIndex).query(chain.envelope(0.0)) as ArrayList<ChainSection>) {
                            if (other.id <= chain.id) {
                                continue
                            }
                            other.computeOverlaps(other.start, other.end, chain, chain.start, chain.end, 0.0, handler)
                            if (sink.isDone()) {
                                break@outer
                            }
                        }
                    }
                } else {
                    // The tree of this geometry's chains is built once and kept for later calls
                    if (this.secondary as k_2? == null) {
                        // Runs on the first call that gets here: A's segments, extracted with this
                        // call's envelope intersection, are split into chains, those outside that
                        // envelope are dropped, and the rest are loaded into an STR-tree. Later
                        // calls on this instance reuse the tree and its stored envelope.
                        val ownSegments = ArrayList<Any?>()
                        geom.extractSegmentStrings(true, intersection, geom.geometry, ownSegments)
                        val tree = k_2(20, false)
                        val rtree = STRtree()
                        tree.c = rtree
                        tree.d = intersection
                        for (segmentString in ownSegments as ArrayList<EdgeString>) {
                            if (segmentString.size() == 0) {
                                continue
                            }
                            for (chain in ChainFactory.create(segmentString.coordinates(), segmentString) as ArrayList<ChainSection>) {
                                val bounds = tree.d as Envelope?
                                if (bounds != null && !bounds.intersects(chain.envelope(0.0))) {
                                    continue
                                }
                                rtree.insert(chain.envelope(0.0), chain)
                            }
                        }
                        // The STR-tree must be built before it is queried, and no inserts are
                        // accepted afterwards.
                        rtree.build()
                        this.secondary = tree
                    }
                    val nr = this.secondary as k_2
                    val candidates = ArrayList<ChainSection>()
                    // B's chains are filtered by the envelope stored with the cached tree, not by
                    // this call's intersection.
                    for (segmentString in segable as ArrayList<EdgeString>) {
                        if (segmentString.size() == 0) {
                            continue
                        }
                        for (chain in ChainFactory.create(segmentString.coordinates(), segmentString) as ArrayList<ChainSection>) {
                            val bounds = nr.d as Envelope?
                            if (bounds != null && !bounds.intersects(chain.envelope(0.0))) {
                                continue
                            }
                            candidates.add(chain)
                        }
                    }
                    val handler = EdgeCrossingHandler(1)
                    handler.detector = sink
                    // For each B chain, every overlapping A chain is tested. When the sink is
                    // done, the do-while ends and the break leaves the outer loop; an exhausted
                    // query moves on to the next chain.
                    outer@ for (chain in candidates) {
                        val chainEnvelope = chain.envelope(0.0)
                        val iterator = (nr.c as STRtree).query(chainEnvelope).iterator()
                        do {
                            if (!iterator.hasNext()) {
                                continue@outer
                            }
                            val other = iterator.next() as ChainSection
                            chain.computeOverlaps(chain.start, chain.end, other, other.start, other.end, 0.0, handler)
                        } while (!sink.isDone())
                        break
                    }
                }
                // Label the nodes touched by edges of both geometries
                if (!intMatrix.isKnown()) {
                    // Only nodes holding sections from both A and B are labelled: the inner loop
                    // scans sections until it has seen one of each, and moves on to the next node
                    // if it runs out.
                    outer@ for (dj in (ta.nodes as HashMap<Any?, Any?>).values as Collection<NodeSections>) {
                        val iterator = dj.sections.iterator()
                        var dimA = false
                        var dimB = false
                        do {
                            if (!iterator.hasNext()) {
                                continue@outer
                            }
                            if ((iterator.next() as NodeSection).fromA) {
                                dimA = true
                            } else {
                                dimB = true
                            }
                        } while (!dimA || !dimB)
                        val nodePoint = dj.coordinate
                        val node = dj.createNode()
                        val polygonalA = dj.polygonalOf(true)
                        // Each side locates the node point in its own geometry, given whether that
                        // side is polygonal at the node; code 120 sets the flag passed to finish
                        // for that side.
                        val interiorA = geom.locator().locate(nodePoint, true, polygonalA) == 120
                        val polygonalB = dj.polygonalOf(false)
                        val interiorB = art.locator().locate(nodePoint, true, polygonalB) == 120
                        node.finish(true, interiorA)
                        node.finish(false, interiorB)
                        // For each edge pair around the node, indexes 1 and 2 are recorded with
                        // dimension 2 only when both inputs are areal, and index 0 is always
                        // recorded with dimension 1.
                        for (pairs in node.second as ArrayList<NodeEdge>) {
                            if ((ta.geometryA as GeometryInput).dimension == 2 && (ta.geometryB as GeometryInput).dimension == 2) {
                                ta.update(
                                    pairs.location(1, true),
                                    pairs.location(1, false),
                                    2
                                )
                                ta.update(
                                    pairs.location(2, true),
                                    pairs.location(2, false),
                                    2
                                )
                            }
                            ta.update(
                                pairs.location(0, true),
                                pairs.location(0, false),
                                1
                            )
                        }
                        // Stops visiting nodes once the predicate is decided.
                        if (intMatrix.isKnown()) {
                            break
                        }
                    }
                }
            }
        }
        (ta.predicate as RelationTest).finish()
        // On this final path, finish is called on the test before its value is read.
        return (ta.predicate as RelationTest).value()
    }

    /**
     * Returns null both when no row matches the key and when the stored long_value is NULL.
     */
    fun getLongValue(key: String?): Long? {
        val db: androidx.room.r_2 = this.primary as WorkDatabase_Impl
        val query = u_2.a(1, "SELECT long_value FROM Preference where `key`=?")
        query.h(1, key)
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = QueryRunner.run(db, query)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            // The cursor is closed and query.e() is called even if reading throws.
            cursor.close()
            query.e()
        }
    }

    /**
     * Returns one manager per lifecycle and creates it on first request. The main-thread check
     * also keeps this unsynchronized map to a single thread.
     */
    fun getRequestManager(
        context: Context,
        glide: com.bumptech.glide.b_2,
        lifecycle: p_2,
        fragmentManager: e0_2,
        isParentVisible: Boolean
    ): com.bumptech.glide.l_2 {
        ThreadChecks.assertMainThread()
        ThreadChecks.assertMainThread()
        val managers = this.primary as HashMap<Any?, Any?>
        val existing = managers[lifecycle] as com.bumptech.glide.l_2?
        if (existing == null) {
            val holder = LifecycleHolder(lifecycle)
            val factory = this.secondary as ManagerFactory
            val treeNode = ManagerTree(this, fragmentManager)
            val manager = com.bumptech.glide.l_2(glide, holder, treeNode, context)
            managers[lifecycle] = manager
            holder.addListener(LifecycleRemoval(this, lifecycle))
            // b() is called on a new manager only when the parent is visible; an existing manager
            // is returned as is, whatever the flag.
            if (isParentVisible) {
                manager.b()
            }
            return manager
        }
        return existing
    }

    fun getTagsForWorkSpecId(id: String?): ArrayList<String?> {
        val db: androidx.room.r_2 = this.primary as WorkDatabase_Impl
        val query = u_2.a(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // A null id is bound with query.E(1), and h receives only non-null ids. DISTINCT removes
        // repeated tags, and the list is presized to the row count.
        if (id == null) {
            query.E(1)
        } else {
            query.h(1, id)
        }
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = QueryRunner.run(db, query)
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            query.e()
        }
    }

    /** Adds an edge and links it into the angular order around its origin. */
    fun insertEdge(edge: HalfEdge) {
        (this.primary as ArrayList<Any?>).add(edge)
        // primary collects every inserted edge. secondary maps each origin to one start edge of
        // its ring of outgoing edges, which are linked through sym.next in angle order.
        val edgesByOrigin = this.secondary as HashMap<Any?, Any?>
        val start = edgesByOrigin[edge.origin] as HalfEdge?
        if (start != null) {
            // Only one edge leaves this origin, so the new edge goes directly after it and the two
            // form a two-edge ring.
            if (start.sym.next === start) {
                Checks.checkEqual(start.origin, edge.origin)
                val sym = start.sym
                val oldNext = sym.next
                sym.next = edge
                edge.sym.next = oldNext
                return
            }
            // Walks the ring until the new edge fits between current and next by angle; the second
            // clause handles the wrap-around where next's angle is not greater than current's.
            var current = start
            while (true) {
                val next = current.sym.next
                if (next.compareAngle(current) > 0 && edge.compareAngle(current) >= 0 && edge.compareAngle(next) <= 0
                    || next.compareAngle(current) <= 0 && (edge.compareAngle(next) <= 0 || edge.compareAngle(current) >= 0)
                ) {
                    Checks.checkEqual(current.origin, edge.origin)
                    val sym = current.sym
                    val oldNext = sym.next
                    sym.next = edge
                    edge.sym.next = oldNext
                    return
                }
                // A full turn without finding a slot calls Checks.fail and throws.
                if (next === start) {
                    Checks.fail(null)
                    throw NullPointerException()
                }
                current = next
            }
        }
        // The first edge at a new origin becomes that origin's start edge.
        edgesByOrigin[edge.origin] = edge
    }

    fun insertRecord(record: WorkRecord?) {
        val db: androidx.room.r_2 = this.primary as WorkDatabase_Impl
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            (this.secondary as InsertAdapter).insert(record)
            // The insert is committed only if it returns normally; if it throws, endTransaction
            // runs without setTransactionSuccessful and the transaction is rolled back.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Kind 21 turns the received settings into crash-time send tasks; any other kind submits a
     * CrashTaskCallable carrying the Boolean result through the controller's e.z.
     */
    override fun then(result: Any?): PendingTask {
        when (kind) {
            21 -> {
                val settings = result as AppSettings?
                val controller = (this.secondary as CrashTaskState).controller
                val task: PendingTaskImpl
                // With null settings nothing is sent: a warning is logged and an already completed
                // task with a null result is returned.
                if (settings == null) {
                    Log.w(
                        "FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.",
                        null
                    )
                    task = TaskUtils.completedTask(null)
                } else {
                    // The combined task completes when both tasks complete; the second one is
                    // given the executor kept in primary.
                    task = TaskUtils.allOf(
                        Arrays.asList(
                            com.google.firebase.crashlytics.internal.common.a_2.b(controller),
                            controller.m.r(null, this.primary as Executor)
                        )
                    )
                }
                return task
            }
            else -> {
                val enabled = result as Boolean?
                return (this.secondary as com.google.firebase.crashlytics.internal.common.a_2).e
                    .z(CrashTaskCallable(6, this, enabled))
            }
        }
    }

    fun onAnalyticsMessage(id: Int, extras: Bundle) {
        val locale = Locale.US
        val message = "Analytics listener received message. ID: $id, Extras: $extras"
        // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled
        // for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val name = extras.getString("name")
        // Messages without a name are ignored. Missing params become an empty bundle, and a null
        // receiver drops the event.
        if (name != null) {
            var params = extras.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            // Events raised by Crashlytics itself go to the primary receiver
            val receiver: EventReceiver?
            if ("clx" == params.getString("_o")) {
                receiver = this.primary as CrashlyticsEventHandler?
            } else {
                receiver = this.secondary as BreadcrumbHandler?
            }
            receiver?.onEvent(name, params)
        }
    }

    /** Runs the request, retrying according to its retry policy. */
    fun performRequest(request: HttpRequest): HttpResponse {
        // Loops until a response is returned or an error is thrown; after each failure the retry
        // policy decides whether another attempt is allowed. requestStart is taken once, so the
        // logged lifetime covers all attempts.
        val requestStart = SystemClock.elapsedRealtime()
        while (true) {
            var responseContents: ByteArray? = null
            var httpResponse: com.android.volley.toolbox.a_2? = null
            val failure: IOException = try {
                val cacheEntry = request.getCacheEntry()
                val headers: Map<String, String>
                // With a cache entry the request becomes conditional: the etag goes into
                // If-None-Match, and a positive last-modified time goes into If-Modified-Since,
                // formatted as an HTTP date in GMT. A last-modified of 0 omits that header.
                if (cacheEntry == null) {
                    headers = Collections.emptyMap()
                } else {
                    val conditional = HashMap<String, String>()
                    val etag = cacheEntry.etag
                    if (etag != null) {
                        conditional["If-None-Match"] = etag
                    }
                    val lastModified = cacheEntry.lastModified
                    if (lastModified > 0L) {
                        val locale = Locale.US
                        val format: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale)
                        format.timeZone = TimeZone.getTimeZone("GMT")
                        conditional["If-Modified-Since"] = format.format(Date(lastModified))
                    }
                    headers = conditional
                }
                val response = (this.primary as h0_2).h(request, headers)
                httpResponse = response
                val statusCode = response.a
                val responseHeaders = Collections.unmodifiableList(response.b)
                // A 304 status returns V1_2.z's result for the request and the new headers,
                // without reading a body.
                if (statusCode == 304) {
                    SystemClock.elapsedRealtime()
                    return V1_2.z(request, responseHeaders)
                }
                // A response without a body stream is treated as an empty body rather than null.
                val content = response.d as InputStream?
                if (content == null) {
                    responseContents = ByteArray(0)
                } else {
                    responseContents = V1_2.G(content, response.c, this.secondary as com.android.volley.toolbox.a_2)
                }
                // Logged when debug logging is on or the whole request took longer than 3000 ms.
                val lifetime = SystemClock.elapsedRealtime() - requestStart
                if (HttpLog.DEBUG || lifetime > 3000L) {
                    val size: Any = responseContents?.size ?: "null"
                    HttpLog.debug(
                        "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                        request, lifetime, size, statusCode,
                        (request.getRetryPolicy() as BackoffRetryStrategy).retryCount
                    )
                }
                // Non-2xx codes are turned into an IOException so they share the failure handling
                // below. httpResponse and responseContents are already set at this point, which is
                // what separates them from connection failures.
                if (statusCode < 200 || statusCode > 299) {
                    throw IOException()
                }
                SystemClock.elapsedRealtime()
                return HttpResponse(statusCode, responseContents, false, responseHeaders)
            } catch (e: IOException) {
                e
            }
            val retry: i_2
            // Socket timeouts go straight to the retry policy. A malformed URL is never retried
            // and is wrapped in a RuntimeException.
            if (failure is SocketTimeoutException) {
                retry = i_2(0, "socket", TimeoutError())
            } else {
                if (failure is MalformedURLException) {
                    throw RuntimeException("Bad URL " + request.getUrl(), failure)
                }
                // With no response at all, the failure is a connection error, retried only if the
                // request allows it.
                val response = httpResponse
                if (response != null) {
                    val statusCode = response.a
                    HttpLog.error("Unexpected response code %d for %s", statusCode, request.getUrl())
                    val contents = responseContents
                    if (contents != null) {
                        val responseHeaders = Collections.unmodifiableList(response.b)
                        SystemClock.elapsedRealtime()
                        val networkResponse = HttpResponse(statusCode, contents, false, responseHeaders)
                        // Codes 401 and 403 retry as auth failures, other 4xx codes throw
                        // ClientError, 5xx codes retry only when the request allows server-error
                        // retries, and any other code throws ServerError. Example: 404 throws at
                        // once, and 503 retries when allowed.
                        if (statusCode != 401 && statusCode != 403) {
                            if (statusCode >= 400 && statusCode <= 499) {
                                throw ClientError(networkResponse)
                            }
                            if (statusCode < 500 || statusCode > 599 || !request.shouldRetryServerErrors()) {
                                throw ServerError(networkResponse)
                            }
                            retry = i_2(0, "server", ServerError(networkResponse))
                        } else {
                            retry = i_2(0, "auth", AuthFailureError(networkResponse))
                        }
                    } else {
                        // A response arrived, but its body could not be read, so the failure
                        // counts as a network error.
                        retry = i_2(0, "network", NetworkError())
                    }
                } else {
                    if (!request.shouldRetryConnectionErrors()) {
                        throw NoConnectionError(failure)
                    }
                    retry = i_2(0, "connection", NoConnectionError())
                }
            }
            // marker and timeoutMs are captured before the policy grows the timeout, so the
            // markers show the timeout of the failed attempt.
            val marker = retry.c as String?
            val retryPolicy: RetryStrategy = request.getRetryPolicy()
            val timeoutMs = request.getTimeoutMs()
            try {
                val error = retry.d_3 as VolleyError
                val policy = retryPolicy as BackoffRetryStrategy
                // Each retry multiplies the timeout by one plus the backoff multiplier, truncated
                // to an Int: 2500 ms with multiplier 1.0 becomes 5000 ms. The count is incremented
                // before the comparison, so with maxRetries 1 the second failure gives up.
                val attempt = ++policy.retryCount
                val currentTimeout = policy.timeoutMs
                policy.timeoutMs = currentTimeout + (currentTimeout * policy.backoffMultiplier).toInt()
                // Giving up rethrows the classified error; the catch adds a timeout-giveup marker
                // and then propagates it.
                if (attempt > policy.maxRetries) {
                    throw error
                }
            } catch (e: VolleyError) {
                request.addMarker("$marker-timeout-giveup [timeout=$timeoutMs]")
                throw e
            }
            // Falling through starts another attempt with the grown timeout.
            request.addMarker("$marker-retry [timeout=$timeoutMs]")
        }
    }

    fun putClassList(modelClass: Class<*>?, resourceClass: Class<*>?, transcodeClass: Class<*>?, list: List<*>?) {
        // Locks on the map itself, so writers using this method are serialized; a later list for
        // the same model, resource and transcode classes replaces the earlier one.
        synchronized(this.secondary as CompactMap) {
            (this.secondary as CompactMap).put(ClassTripleKey(modelClass, resourceClass, transcodeClass), list)
        }
    }

    override fun pingUrl(url: String?): zzt {
        // Starts a new thread for each call and returns SUCCESS at once, without waiting for the
        // ping.
        PingThread(this.primary as PingConfig, this.secondary as Context, url).start()
        return zzt.SUCCESS
    }

    companion object {

        /** Labels a ring's first point against the other geometry; true if it lies in the other's exterior. */
        @JvmStatic
        fun labelRing(geomA: GeometryInput, isA: Boolean, ring: LinearRing, geomB: GeometryInput, ta: TopologyTracker): Boolean {
            // The ring's first coordinate stands for the whole ring: its location in its own
            // geometry (locSelf) and in B (locTarget) decide all the updates below.
            val coordinate = ring.coordinate
            val locSelf = LocationCodes.location(geomA.locator().locate(coordinate, true, null))
            val code = geomB.locator().locate(coordinate, false, null)
            val locTarget = LocationCodes.location(code)
            // If B's locator returns code 2, the target dimension falls back to B's overall
            // dimension; otherwise it comes from the code.
            var dimTarget = ta.geometry(!isA).dimension
            if (code != 2) {
                dimTarget = LocationCodes.dimension(code)
            }
            // At location 2 in B the ring records (0, 2, 2), plus (1, 2, 1) and (2, 2, 2) when its
            // own location is 1.
            if (locTarget == 2) {
                ta.updateDim(0, 2, 2, isA)
                if (locSelf == 1) {
                    ta.updateDim(1, 2, 1, isA)
                    ta.updateDim(2, 2, 2, isA)
                }
            } else if (dimTarget != 0) {
                // Target dimensions 0, 1 and 2 each have their own updates; any other value
                // throws.
                if (dimTarget != 1) {
                    if (dimTarget != 2) {
                        throw IllegalStateException("Unknown target dimension: $dimTarget")
                    }
                    if (locTarget == 1) {
                        if (locSelf == 1) {
                            ta.updateDim(1, 1, 0, isA)
                        } else {
                            ta.updateDim(0, 0, 2, isA)
                            ta.updateDim(0, 1, 1, isA)
                            ta.updateDim(0, 2, 2, isA)
                        }
                    } else {
                        ta.updateDim(0, locTarget, 2, isA)
                        if (locSelf == 1) {
                            ta.updateDim(1, locTarget, 1, isA)
                            ta.updateDim(2, locTarget, 2, isA)
                        }
                    }
                } else {
                    ta.updateDim(locSelf, locTarget, 0, isA)
                    if (locSelf == 0) {
                        ta.updateDim(0, 2, 2, isA)
                    }
                }
            } else {
                ta.updateDim(locSelf, 0, 0, isA)
                ta.updateDim(0, 2, 2, isA)
                if (locSelf == 1) {
                    ta.updateDim(1, 2, 1, isA)
                    ta.updateDim(2, 2, 2, isA)
                }
            }
            // The result feeds hasExteriorIntersection in labelGeometry.
            return locTarget == 2
        }

        /** Labels the points, line ends and ring points of one geometry against the other. */
        @JvmStatic
        fun labelGeometry(geomA: GeometryInput, isA: Boolean, geomB: GeometryInput, ta: TopologyTracker) {
            // Three passes run in order: stand-alone points, then line ends, then polygon rings.
            // Each returns as soon as the predicate is known.
            val hasPoints = geomA.hasDimension(0)
            val geometry = geomA.geometry
            if (hasPoints) {
                var points = PointCollector.points(geometry) as List<Point>
                // In a geometry of higher dimension, a point is kept only if A's own locator gives
                // it dimension 0, so points lying on A's lines or areas are not labelled as
                // points.
                if (geomA.effectiveDimension() > 0) {
                    val filtered = ArrayList<Point>()
                    for (point in points) {
                        if (point.isEmpty) {
                            continue
                        }
                        val coordinate = point.coordinate
                        if (LocationCodes.dimension(geomA.locator().locate(coordinate, false, null)) == 0) {
                            filtered.add(point)
                        }
                    }
                    points = filtered
                }
                for (point in points) {
                    if (point.isEmpty) {
                        continue
                    }
                    val coordinate = point.coordinate
                    val code = geomB.locator().locate(coordinate, false, null)
                    val locTarget = LocationCodes.location(code)
                    // As in labelRing, code 2 falls back to B's overall dimension.
                    var dimTarget = ta.geometry(!isA).dimension
                    if (code != 2) {
                        dimTarget = LocationCodes.dimension(code)
                    }
                    // Each point records its location in B with dimension 0. A target of dimension
                    // 2 adds (2, 0, 2) and (2, 1, 1), dimensions 0 and 1 add nothing, and any
                    // other value throws.
                    ta.updateDim(0, locTarget, 0, isA)
                    if (dimTarget != 0 && dimTarget != 1) {
                        if (dimTarget != 2) {
                            throw IllegalStateException("Unknown target dimension: $dimTarget")
                        }
                        ta.updateDim(2, 0, 2, isA)
                        ta.updateDim(2, 1, 1, isA)
                    }
                    if ((ta.predicate as RelationTest).isKnown()) {
                        return
                    }
                }
            }
            val hasAreaB = geomB.hasDimension(2)
            val envelopeB = geomB.envelope
            // Lines and rings are labelled only when B has an area or the test asks for the
            // exterior check on this side.
            if (hasAreaB || (ta.predicate as RelationTest).isExteriorCheckRequired(isA)) {
                if (geomA.hasDimension(1)) {
                    // Walks all atomic elements, descending into nested collections
                    val count = geometry.numGeometries
                    // Once a labelled end lies outside B, later parts whose envelopes are disjoint
                    // from B's envelope are skipped, since they cannot meet B.
                    var hasExteriorIntersection = false
                    var index = 0
                    var subIterator: g_2? = null
                    var atStart = true
                    // Hand-written depth-first walk: the first element is the geometry itself,
                    // then its children, with nested collections expanded through a g_2 iterator.
                    // For a non-collection, index starts past its single child, so only the
                    // geometry itself is visited.
                    while (true) {
                        val hasNext: Boolean
                        if (atStart) {
                            hasNext = true
                        } else if (subIterator != null && subIterator.hasNext()) {
                            hasNext = true
                        } else {
                            subIterator = null
                            hasNext = index < count
                        }
                        if (!hasNext) {
                            break
                        }
                        val element: Any?
                        if (atStart) {
                            if (geometry !is GeometryCollection) {
                                index++
                            }
                            atStart = false
                            element = geometry
                        } else {
                            val sub = subIterator
                            if (sub != null && sub.hasNext()) {
                                element = sub.next()
                            } else {
                                subIterator = null
                                if (index >= count) {
                                    throw NoSuchElementException()
                                }
                                val child = geometry.getGeometryN(index)
                                index++
                                if (child is GeometryCollection) {
                                    val iterator = g_2(child)
                                    subIterator = iterator
                                    element = iterator.next()
                                } else {
                                    element = child
                                }
                            }
                        }
                        val part = element as Geometry
                        if (part.isEmpty || part !is LineString
                            || hasExteriorIntersection && part.envelopeInternal.disjoint(envelopeB)
                        ) {
                            continue
                        }
                        val line = part as LineString
                        val startOutside = labelLineEnd(geomA, isA, line.getCoordinateN(0), geomB, ta)
                        val predicate = ta.predicate as RelationTest
                        hasExteriorIntersection = startOutside or hasExteriorIntersection
                        if (predicate.isKnown()) {
                            return
                        }
                        // A closed line's last point equals its first, so only the start is
                        // labelled.
                        if (!line.isClosed) {
                            hasExteriorIntersection = hasExteriorIntersection or
                                labelLineEnd(geomA, isA, line.getCoordinateN(line.numPoints - 1), geomB, ta)
                            if (predicate.isKnown()) {
                                return
                            }
                        }
                    }
                }
                // Rings are labelled only for A's polygons, and only when B has lines or areas.
                if (geomA.hasDimension(2) && geomB.dimension >= 1) {
                    val count = geometry.numGeometries
                    var atStart = true
                    var hasExteriorIntersection = false
                    var subIterator: g_2? = null
                    var index = 0
                    while (true) {
                        val hasNext: Boolean
                        if (atStart) {
                            hasNext = true
                        } else if (subIterator != null && subIterator.hasNext()) {
                            hasNext = true
                        } else {
                            subIterator = null
                            hasNext = index < count
                        }
                        if (!hasNext) {
                            // The area pass ends the method once its walk is exhausted.
                            return
                        }
                        val element: Any?
                        if (atStart) {
                            if (geometry !is GeometryCollection) {
                                index++
                            }
                            element = geometry
                            atStart = false
                        } else {
                            val sub = subIterator
                            if (sub != null && sub.hasNext()) {
                                element = sub.next()
                            } else {
                                subIterator = null
                                if (index >= count) {
                                    throw NoSuchElementException()
                                }
                                val child = geometry.getGeometryN(index)
                                index++
                                if (child is GeometryCollection) {
                                    val iterator = g_2(child)
                                    subIterator = iterator
                                    element = iterator.next()
                                } else {
                                    element = child
                                }
                            }
                        }
                        val part = element as Geometry
                        if (part.isEmpty || part !is Polygon
                            || hasExteriorIntersection && part.envelopeInternal.disjoint(envelopeB)
                        ) {
                            continue
                        }
                        val polygon = part as Polygon
                        val shellOutside = labelRing(geomA, isA, polygon.exteriorRing, geomB, ta)
                        val predicate = ta.predicate as RelationTest
                        hasExteriorIntersection = hasExteriorIntersection or shellOutside
                        if (predicate.isKnown()) {
                            return
                        }
                        // Holes are labelled after the shell, and each one can end the method
                        // early.
                        for (i in 0 until polygon.numInteriorRing) {
                            hasExteriorIntersection = hasExteriorIntersection or
                                labelRing(geomA, isA, polygon.getInteriorRingN(i), geomB, ta)
                            if (predicate.isKnown()) {
                                return
                            }
                        }
                    }
                }
            }
        }

        /** Labels a line end point; true if it lies in the other geometry's exterior. */
        @JvmStatic
        fun labelLineEnd(geomA: GeometryInput, isA: Boolean, coordinate: Coordinate, geomB: GeometryInput, ta: TopologyTracker): Boolean {
            val locator = geomA.locator()
            // Without indexed lines, lineLocation is 2. Otherwise, results 0 and 1 map to codes
            // 120 and 121, and other values besides 2 map to code 2.
            val lineLocation = if (locator.lines != null) locator.locateOnLines(coordinate, false, null) else 2
            val code: Int
            if (lineLocation != 2) {
                if (lineLocation != 0) {
                    if (lineLocation != 1) {
                        code = 2
                    } else {
                        code = 121
                    }
                } else {
                    code = 120
                }
            } else {
                // When the line lookup gives 2, the boundary index decides: a coordinate whose
                // flag is set gets 111, and one that is missing or unflagged gets 110.
                val boundary = locator.lineBoundary as NodeIndex
                val indices = boundary.indices as HashMap<Any?, Any?>
                val onBoundary: Boolean
                if (!indices.containsKey(coordinate)) {
                    onBoundary = false
                } else {
                    val value = indices[coordinate] as Int
                    onBoundary = (boundary.flags as BitFlags).isSet(value)
                }
                if (onBoundary) {
                    code = 111
                } else {
                    code = 110
                }
            }
            val dimSelf = ta.geometry(isA).dimension
            // Only ends whose code has dimension 1, or whose code is 2 while A's dimension is 1,
            // are labelled; others return false.
            if ((if (code != 2) LocationCodes.dimension(code) else dimSelf) == 1) {
                val locSelf = LocationCodes.location(code)
                val codeB = geomB.locator().locate(coordinate, false, null)
                val locTarget = LocationCodes.location(codeB)
                var dimTarget = ta.geometry(!isA).dimension
                if (codeB != 2) {
                    dimTarget = LocationCodes.dimension(codeB)
                }
                // Records the end's location in A against its location in B with dimension 0, then
                // adds entries depending on B's dimension at that point.
                ta.updateDim(locSelf, locTarget, 0, isA)
                if (dimTarget != 0) {
                    if (dimTarget != 1) {
                        if (dimTarget != 2) {
                            throw IllegalStateException("Unknown target dimension: $dimTarget")
                        }
                        if (locTarget != 1) {
                            ta.updateDim(0, locTarget, 1, isA)
                            ta.updateDim(2, locTarget, 2, isA)
                        }
                    } else if (locTarget == 2) {
                        ta.updateDim(0, 2, 1, isA)
                    }
                }
                // Returns true only for ends at location 2 in B.
                if (locTarget == 2) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun relates(c1: Geometry, c2: Geometry, c3: RelationTest): Boolean {
            // Uses a new instance for each call, so no chain tree is shared between calls.
            return RelateOperation(c1).relateGeometry(c2, c3)
        }
    }
}
