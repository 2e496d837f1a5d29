/*
 * Bundles several unrelated roles behind four untyped fields, inputType, factory, tail and target,
 * plus a private body: wrapping platform action-mode callbacks, finding segment intersections,
 * keeping cache entries, building an HTTP request, computing a geometry boundary, looking up view
 * models, holding back repeat network requests and posting to a tabs service. Each method casts
 * the shared fields to the types its role needs, so they must already hold those types, set by a
 * constructor or by direct assignment, or the cast throws ClassCastException. Some methods write
 * fields back: visit records a hit in factory, tail and target, getBoundary replaces target, and
 * method sets factory and body.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import boundary.BoundaryRule
import callbacks.TabsCallback
import collection.SimpleMap
import com.dallefen.haiker.creator.models.ResponsePoster
import com.google.android.gms.internal.ads.Qp
import counting.Counter
import engine.CacheEntry
import engine.CachedResource
import engine.ResourceResult
import headers.HeaderList
import items.InternalMenuItem
import keys.CacheKey
import menus.InternalMenu
import menus.WrappedMenu
import menus.WrappedMenuItem
import modes.ActionModeCallback
import modes.TextWatcherHolder
import modes.WrappedMode
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.MultiLineString
import requests.HttpRequest
import segments.GeometryVisitor
import segments.GraphNode
import sync.LockObject
import tabs.TabsService
import tabs.TabsServiceProxy
import java.lang.ref.ReferenceQueue
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.BlockingQueue
import kotlin.math.abs
import kotlin.reflect.KClass

class CompositeHelper : CompassSensorProvider, ActionModeCallback, GeometryVisitor {
    var inputType: Any? = null
    var factory: Any? = null
    var tail: Any? = null
    var target: Any? = null
    /**
     * Request body stored by method() and passed unchanged into the HttpRequest made by build().
     */
    private var body: okhttp3.l_2? = null

    /**
     * Sets up the view-model role: the store goes in inputType, the factory in factory, default
     * extras in tail, and a LockObject in target that getViewModel synchronizes on.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory?, defaultExtras: CreationExtras) {
        inputType = store
        this.factory = factory
        tail = defaultExtras
        target = LockObject(11)
    }

    /**
     * Adapts the platform callback held in inputType: the mode is wrapped through
     * findOrCreateActionMode, and the menu is wrapped once and cached in the SimpleMap in target,
     * so later calls with the same menu get the same WrappedMenu.
     */
    override fun onCreateActionMode(mode: TextWatcherHolder, menu: Menu): Boolean {
        val callback = inputType as ActionMode.Callback
        val wrapped = findOrCreateActionMode(mode)
        val menus = target as SimpleMap<Menu, Menu>
        // A miss builds a WrappedMenu from the Context in factory; the menu must be an
        // InternalMenu or the cast throws.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = WrappedMenu(factory as Context, menu as InternalMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapped, wrappedMenu)
    }

    /** Reports each crossing or endpoint contact of two segments and stops after the first one. */
    override fun visit(
        p: GraphNode,
        pointIndex: Int,
        q: GraphNode,
        qPointIndex: Int
    ) {
        val intersector = inputType as Qp
        // Once factory holds a coordinate, a hit has been recorded and every later visit returns
        // at once; isDone reports the same condition.
        if (factory as Coordinate? != null)
            return
        val sameEdge = p === q
        // A segment is never tested against itself: the test is skipped only when both nodes are
        // the same object and the indices match.
        if (!sameEdge || pointIndex != qPointIndex) {
            // Segment i runs from coordinate i to i + 1, so pointIndex must be at most size() - 2.
            val p0 = p.getCoordinate(pointIndex)
            val p1 = p.getCoordinate(pointIndex + 1)

            val q0 = q.getCoordinate(qPointIndex)
            val q1 = q.getCoordinate(qPointIndex + 1)

            val pStart = pointIndex == 0
            // These flags mark the first and last segment of a node: with size() == 4 the segments
            // are 0, 1 and 2, and index 2 gives 2 + 2 == 4.
            val pEnd = pointIndex + 2 == p.size()

            val qStart = qPointIndex == 0
            val qEnd = qPointIndex + 2 == q.size()

            intersector.a(p0, p1, q0, q1)
            val isIntersection = intersector.d() && intersector.e()
            // Neighbouring segments of the same node (index difference at most 1) share a vertex
            // anyway, so that contact is ignored; otherwise a shared endpoint counts unless both
            // touching points are outer ends of their lines, as isSameEndpoint checks.
            val isProperIntersectionAtEndpoint = (!(sameEdge && abs(qPointIndex - pointIndex) <= 1)
                && (isSameEndpoint(p0, q0, pStart, qStart)
                || isSameEndpoint(p0, q1, pStart, qEnd)
                || isSameEndpoint(p1, q0, pEnd, qStart)
                || isSameEndpoint(p1, q1, pEnd, qEnd)))

            if (isIntersection || isProperIntersectionAtEndpoint) {
                // The four endpoints of the hit segment pair are kept in tail.
                tail = arrayOf(p0, p1, q0, q1)

                val points = intersector.m as Array<Coordinate>
                // The first point of m goes into factory, which stops further visits, and is
                // appended to the coordinate list in target.
                factory = points[0]
                (target as ArrayList<Coordinate>).add(factory as Coordinate)
            }
        }
    }

    override fun onPrepareActionMode(mode: TextWatcherHolder, menu: Menu): Boolean {
        val callback = inputType as ActionMode.Callback
        val wrapped = findOrCreateActionMode(mode)
        val menus = target as SimpleMap<Menu, Menu>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = WrappedMenu(factory as Context, menu as InternalMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrapped, wrappedMenu)
    }

    override fun onDestroyActionMode(mode: TextWatcherHolder) {
        (inputType as ActionMode.Callback).onDestroyActionMode(findOrCreateActionMode(mode))
    }

    override fun onActionItemClicked(mode: TextWatcherHolder, item: MenuItem): Boolean {
        return (inputType as ActionMode.Callback).onActionItemClicked(
            findOrCreateActionMode(mode),
            WrappedMenuItem(factory as Context, item as InternalMenuItem)
        )
    }

    /**
     * Replacing a key's entry detaches the old one: its resource is set to null and clear() is
     * called, so the old entry no longer carries the resource.
     */
    @Synchronized
    fun putCacheEntry(key: CacheKey, resource: ResourceResult) {
        // The new entry is created with the ReferenceQueue held in tail.
        val entry = CacheEntry(key, resource, tail as ReferenceQueue<ResourceResult>)
        val previous: CacheEntry? = (inputType as HashMap<CacheKey, CacheEntry>).put(key, entry)
        if (previous != null) {
            previous.resource = null
            previous.clear()
        }
    }

    /**
     * Snapshots the builder: the url from inputType is required, the method comes from factory,
     * headers from the HeaderList in tail and tags from target.
     */
    fun build(): HttpRequest {
        val url = inputType as okhttp3.p_2?
        if (url == null) {
            throw IllegalStateException("url == null")
        }
        val method = factory as String?
        val headers = (tail as HeaderList).build()
        val tags = target as LinkedHashMap<Class<*>, Any>
        // Tags are copied into a new map and wrapped read-only, so later changes to target do not
        // reach the built request; no tags gives emptyMap().
        val immutableTags: Map<Class<*>, Any> = if (tags.isEmpty()) {
            emptyMap()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(tags))
        }
        return HttpRequest(url, method, headers, body, immutableTags)
    }

    /**
     * Removes the entry's key from the map under the lock; only a cacheable entry that still holds
     * a resource goes on, outside the lock, to a new ResourceResult passed with the key to
     * engine.f. Either early return leaves the key already removed.
     */
    fun removeCacheEntry(cacheEntry: CacheEntry) {
        val resource: CachedResource = synchronized(this) {
            (inputType as HashMap<CacheKey, CacheEntry>).remove(cacheEntry.key)
            if (!cacheEntry.isCacheable) {
                return
            }
            cacheEntry.resource ?: return
        }
        val engine = target as com.bumptech.glide.load.engine.c_2
        val result = ResourceResult(resource, true, false, cacheEntry.key, engine)
        engine.f(cacheEntry.key, result)
    }

    /**
     * Linear search of the list in tail for a WrappedMode whose mode is the same object, by
     * identity rather than equals; null slots are skipped. A miss creates one with the Context in
     * factory and appends it, so the list grows by one per distinct mode.
     */
    fun findOrCreateActionMode(mode: TextWatcherHolder): WrappedMode {
        val modes = tail as ArrayList<WrappedMode?>
        var i = 0
        val size = modes.size
        while (i < size) {
            val wrapped = modes[i]
            if (wrapped == null || wrapped.mode !== mode) {
                i++
            } else {
                return wrapped
            }
        }
        val created = WrappedMode(factory as Context, mode)
        modes.add(created)
        return created
    }

    /**
     * True once visit has stored an intersection point in factory.
     */
    override fun isDone(): Boolean = factory as Coordinate? != null

    /**
     * Uses the geometry in inputType, its GeometryFactory in factory and the BoundaryRule in tail,
     * as set by the geometry constructors.
     */
    fun getBoundary(): Geometry {
        val rule = tail as BoundaryRule
        val geometryFactory = factory as GeometryFactory
        val geometry = inputType as Geometry
        if (geometry is LineString) {
            if (geometry.isEmpty) {
                return geometryFactory.createMultiPoint()
            }
            // A closed line's start and end coincide, so that point is two line ends; it is the
            // boundary only if the rule accepts a count of 2.
            if (geometry.isClosed) {
                if (rule.isInBoundary(2)) {
                    return geometry.startPoint
                }
                return geometryFactory.createMultiPoint()
            }
            // An open line's boundary is both its endpoints.
            return geometryFactory.createMultiPoint(arrayOf(geometry.startPoint, geometry.endPoint))
        }
        if (geometry is MultiLineString) {
            if (geometry.isEmpty) {
                return geometryFactory.createMultiPoint()
            }
            val list = ArrayList<Coordinate>()
            // Endpoint counts go in a TreeMap that replaces whatever target held, and its ordering
            // by Coordinate gives a sorted result.
            target = TreeMap<Coordinate, Counter>()
            for (i in 0 until geometry.numGeometries) {
                val line = geometry.getGeometryN(i) as LineString
                // Lines with no points add nothing; a one-point line counts its only point twice,
                // as start and end. For lines A–B and B–C, A and C end with count 1 and B with
                // count 2, and the rule decides which are kept.
                if (line.numPoints != 0) {
                    val start = line.getCoordinateN(0)
                    var startCounter = (target as TreeMap<Coordinate, Counter>)[start]
                    if (startCounter == null) {
                        startCounter = Counter()
                        (target as TreeMap<Coordinate, Counter>)[start] = startCounter
                    }
                    startCounter.count++
                    val end = line.getCoordinateN(line.numPoints - 1)
                    var endCounter = (target as TreeMap<Coordinate, Counter>)[end]
                    if (endCounter == null) {
                        endCounter = Counter()
                        (target as TreeMap<Coordinate, Counter>)[end] = endCounter
                    }
                    endCounter.count++
                }
            }
            for (entry in (target as TreeMap<Coordinate, Counter>).entries) {
                if (rule.isInBoundary(entry.value.count)) {
                    list.add(entry.key)
                }
            }
            val coordinates = list.toArray(org.locationtech.jts.geom.a_2.a)
            // A single boundary point is returned as a Point rather than a one-element MultiPoint;
            // zero or several points give a MultiPoint.
            if (coordinates.size == 1) {
                return geometryFactory.createPoint(coordinates[0])
            }
            return geometryFactory.createMultiPointFromCoords(coordinates)
        }
        // Other geometry types use their own boundary.
        return geometry.boundary
    }

    /**
     * Under the LockObject in target, returns the store's model for key if it is an instance of
     * modelClass, letting a SavedStateViewModelFactory re-query it; otherwise a new model is
     * created and put under key, replacing a model of another class.
     */
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T {
        var viewModel: ViewModel? = null
        synchronized(target as LockObject) {
            val store = inputType as ViewModelStore
            viewModel = store.get(key)
            if (modelClass.isInstance(viewModel)) {
                val modelFactory = factory as ViewModelProvider.Factory?
                if (modelFactory is SavedStateViewModelFactory) {
                    modelFactory.onRequery(viewModel!!)
                }
            } else {
                // Copies the default extras from tail and adds the key so the factory receives it.
                val extras = MutableCreationExtras(tail as CreationExtras)
                extras[ViewModelProvider.VIEW_MODEL_KEY] = key
                val modelFactory = factory as ViewModelProvider.Factory
                // Tries the KClass overload, then the Class overload with extras, then the Class
                // alone; an AbstractMethodError from a factory lacking one overload moves on to
                // the next.
                viewModel = try {
                    modelFactory.create(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        modelFactory.create(modelClass.java, extras)
                    } catch (e1: AbstractMethodError) {
                        modelFactory.create(modelClass.java)
                    }
                }
                store.put(key, viewModel!!)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    /**
     * Calls l_2.a on the name and l_2.b on value and name, then replaces every header of that name
     * with this single value.
     */
    fun setHeader(name: String, value: String) {
        val headers = tail as HeaderList
        okhttp3.l_2.a(name)
        okhttp3.l_2.b(value, name)
        headers.removeAll(name)
        headers.addUnchecked(name, value)
    }

    /**
     * The first request for a cacheKey maps the key to a null placeholder and returns false so the
     * caller sends it; any later request with that key is appended to the key's waiting list,
     * tagged waiting-for-response, and returns true so it is held back.
     */
    @Synchronized
    fun deferIfInFlight(request: QueuedRequest<*>): Boolean {
        val cacheKey = request.cacheKey
        val waitingRequests = inputType as HashMap<String, MutableList<QueuedRequest<*>>?>
        if (waitingRequests.containsKey(cacheKey)) {
            var list = waitingRequests[cacheKey]
            // The first waiter finds the null placeholder and starts a new list.
            if (list == null) {
                list = ArrayList()
            }
            request.addMarker("waiting-for-response")
            list.add(request)
            waitingRequests[cacheKey] = list
            if (RequestLog.DEBUG) {
                RequestLog.verbose("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)
            }
            return true
        }
        waitingRequests[cacheKey] = null
        // This object becomes the request's network-completion listener.
        request.setNetworkRequestCompleteListener(this)
        if (RequestLog.DEBUG) {
            RequestLog.verbose("new request, sending to network %s", cacheKey)
        }
        return false
    }

    /**
     * Stores the method name in factory and the body for build(); an empty method fails require
     * with IllegalArgumentException, and methods such as GET are accepted with or without a body.
     */
    fun method(method: String, body: okhttp3.l_2?) {
        require(method.length > 0) { "method.isEmpty() == true" }
        // These methods are rejected here when no body is given.
        if (body == null && (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT")) {
            throw IllegalArgumentException("method $method must have a request body.")
        }
        factory = method
        this.body = body
    }

    /**
     * Sends the first waiting request for the key to the network in place of the failed one and
     * leaves the rest waiting under the key; with no waiters the key is removed, so the next
     * request for it goes straight out.
     */
    @Synchronized
    fun onNoUsableResponse(request: QueuedRequest<*>) {
        val cacheKey = request.cacheKey
        val waitingRequests = inputType as HashMap<String, MutableList<QueuedRequest<*>>?>
        val list = waitingRequests.remove(cacheKey)
        if (list != null && !list.isEmpty()) {
            if (RequestLog.DEBUG) {
                RequestLog.debug("%d waiting requests for cacheKey=%s; resend to network", list.size, cacheKey)
            }
            val next = list.removeAt(0)
            waitingRequests[cacheKey] = list
            next.setNetworkRequestCompleteListener(this)
            // The request is queued only when tail holds a dispatcher thread and target a queue.
            if (tail as DispatcherThread? != null) {
                val queue = target as BlockingQueue<QueuedRequest<*>>?
                if (queue != null) {
                    try {
                        queue.put(next)
                    } catch (e: InterruptedException) {
                        RequestLog.error("Couldn't add request to queue. %s", e.toString())
                        Thread.currentThread().interrupt()
                        val dispatcher = tail as DispatcherThread
                        dispatcher.quit = true
                        dispatcher.interrupt()
                    }
                }
            }
        }
    }

    /**
     * A response is usable only if it carries a cache entry whose softExpiry is not yet past; then
     * all waiting requests for the key are removed under the lock and each gets the same response
     * through the poster in factory. Otherwise the next waiter is sent through onNoUsableResponse.
     */
    fun onResponseReceived(request: QueuedRequest<*>, response: NetworkResult<*>) {
        val entry: CacheRecord? = response.cacheEntry
        if (entry != null) {
            val currentTimeMillis = System.currentTimeMillis()
            // With softExpiry 1000, a time of 999 or 1000 keeps the response usable; 1001 does
            // not.
            if (entry.softExpiry >= currentTimeMillis) {
                val cacheKey = request.cacheKey
                val waitingRequests = synchronized(this) {
                    (inputType as HashMap<String, MutableList<QueuedRequest<*>>?>).remove(cacheKey)
                }
                // The removed value is null when the request had no waiters, so nothing is posted.
                if (waitingRequests != null) {
                    if (RequestLog.DEBUG) {
                        RequestLog.debug("Releasing %d waiting requests for cacheKey=%s.", waitingRequests.size, cacheKey)
                    }
                    for (waiting in waitingRequests) {
                        (factory as ResponsePoster).postResponse(waiting, response, null)
                    }
                }
                return
            }
        }
        onNoUsableResponse(request)
    }

    /**
     * Posts the message with an empty Bundle to the service in factory through TabsServiceProxy,
     * with the callback in tail, while holding the monitor of inputType; a null inputType throws,
     * and a RemoteException ends the call without notice.
     */
    fun notifyService(message: String) {
        val bundle = Bundle()
        synchronized(inputType!!) {
            try {
                val service = factory as TabsService
                val callback = tail as TabsCallback
                (service as TabsServiceProxy).postMessage(callback, message, bundle)
            } catch (e: RemoteException) {
                return
            }
        }
    }

    constructor(coordinate: Coordinate, factory: Any?) {
        // Copies the coordinate so later changes to the caller's object do not affect inputType.
        inputType = Coordinate(coordinate)
        tail = null
        target = null
        this.factory = factory
    }

    /**
     * Uses BoundaryRule.DEFAULT for getBoundary.
     */
    constructor(geometry: Geometry) : this(geometry, BoundaryRule.DEFAULT)

    constructor(geometry: Geometry, rule: BoundaryRule) {
        inputType = geometry
        factory = geometry.factory
        tail = rule
    }

    /**
     * Leaves every field null; the fields must be assigned before any role's methods are used.
     */
    constructor()

    companion object {
        // Two coordinates count as the same endpoint when equal in x and y, unless both are outer
        // ends of their lines.
        @JvmStatic
        fun isSameEndpoint(
            a: Coordinate,
            b: Coordinate,
            ta: Boolean,
            tb: Boolean
        ): Boolean {
            return !(ta && tb) && a.equals2D(b)
        }
    }
}
