/*
 * Receives binder transactions from the map service and hands them to app-side listeners. Each
 * constructor picks an interface descriptor and stores a type number plus the listener object. The
 * overloads taking a TrackpointClickListener differ only by an extra primitive parameter that is
 * never read. n0 switches on type and then on the transaction code. It unmarshals the arguments,
 * wraps delegate binders in model objects, calls the listener and writes the reply, returning
 * false for codes that type does not handle. Types 6, 7, 10, 11 and 13 all read and write state on
 * the same view reached through the listener.
 */
package maps.ipc

import android.graphics.Bitmap
import android.os.Parcel
import app.event.CameraIdleHandler
import app.event.MapController
import app.event.TrackpointClickListener
import app.geometry.RelateOperation
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.LocationTracker
import com.google.android.gms.maps.model.LatLng
import location.LocationForwarder
import maps.delegate.MarkerDelegateStub
import maps.delegate.ParcelHelper
import maps.delegate.PolygonDelegate
import maps.delegate.PolygonDelegateProxy
import maps.delegate.PolylineDelegate
import maps.delegate.PolylineDelegateProxy
import maps.dynamic.WrappedObject
import maps.location.LocationChangeListenerProxy
import maps.model.MapMarker
import maps.model.MapPolygon
import maps.model.MapPolyline
import kotlin.math.absoluteValue

/**
 * Binder stub shared by all the map listeners; [type] selects which listener [target] is
 * and how incoming transactions are dispatched to it.
 */
class MapListenerStub : com.google.android.gms.internal.common.d_2 {

    /**
     * Dispatch selector fixed by the constructor; values 0 to 12 have their own branch in n0, and
     * the only other value set, 13, falls into its else branch.
     */
    val type: Int
    /**
     * Listener object; n0 casts it back to the class that the constructor for the current type
     * accepted.
     */
    val target: Any

    constructor (
        listenerFactory: ItemClickListener,
    ) : super(
        "com.google.android.gms.maps.internal.IOnMarkerClickListener", 4
    ) {
        type = 0
        target = listenerFactory
    }

    constructor (
        listenerFactory: ListenerFactory,
    ) : super(
        "com.google.android.gms.maps.internal.IOnMarkerDragListener", 4
    ) {
        type = 1
        target = listenerFactory
    }

    constructor (
        listenerFactory: TextWatcherHolder,
    ) : super(
        "com.google.android.gms.maps.internal.IOnInfoWindowClickListener", 4
    ) {
        type = 2
        target = listenerFactory
    }

    constructor (
        listenerFactory: InfoWindowLongClickHandler,
    ) : super(
        "com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener", 4
    ) {
        type = 3
        target = listenerFactory
    }

    constructor (
        listenerFactory: RelateOperation,
    ) : super(
        "com.google.android.gms.maps.internal.IInfoWindowAdapter", 4
    ) {
        type = 4
        target = listenerFactory
    }

    constructor (
        listenerFactory: MapLoadedCallback,
    ) : super(
        "com.google.android.gms.maps.internal.IOnMapLoadedCallback", 4
    ) {
        type = 5
        target = listenerFactory
    }

    /**
     * The Byte, Char, Int and Short parameters are never read; they only give the
     * TrackpointClickListener overloads distinct signatures, so each picks its own descriptor and
     * type (6, 10, 11, 13), while the overload without one gives type 7.
     */
    constructor (
        listenerFactory: TrackpointClickListener,
        x: Byte,
    ) : super(
        "com.google.android.gms.maps.internal.IOnPolygonClickListener", 4
    ) {
        type = 6
        target = listenerFactory
    }

    constructor (
        listenerFactory: TrackpointClickListener,
        x: Char,
    ) : super(
        "com.google.android.gms.maps.internal.IOnCameraMoveStartedListener", 4
    ) {
        type = 10
        target = listenerFactory
    }

    constructor (
        listenerFactory: TrackpointClickListener,
        x: Int,
    ) : super(
        "com.google.android.gms.maps.internal.IOnCameraMoveListener", 4
    ) {
        type = 11
        target = listenerFactory
    }

    constructor (
        listenerFactory: CameraIdleHandler,
    ) : super(
        "com.google.android.gms.maps.internal.IOnCameraIdleListener", 4
    ) {
        type = 12
        target = listenerFactory
    }

    constructor (
        listenerFactory: TrackpointClickListener,
        x: Short,
    ) : super(
        "com.google.android.gms.maps.internal.IOnMapClickListener", 4
    ) {
        type = 13
        target = listenerFactory
    }

    constructor (
        listenerFactory: TrackpointClickListener,
    ) : super(
        "com.google.android.gms.maps.internal.IOnPolylineClickListener", 4
    ) {
        type = 7
        target = listenerFactory
    }

    constructor (
        listenerFactory: CompassSensorProvider,
    ) : super(
        "com.google.android.gms.maps.internal.ISnapshotReadyCallback", 4
    ) {
        type = 8
        target = listenerFactory
    }

    /**
     * The Byte parameter likewise only separates this overload from the type 4 constructor that
     * also takes a RelateOperation.
     */
    constructor (
        listenerFactory: RelateOperation,
        x: Byte,
    ) : super(
        "com.google.android.gms.maps.internal.ILocationSourceDelegate", 4
    ) {
        type = 9
        target = listenerFactory
    }

    /**
     * Returns true once a transaction is handled and its reply written, false when the code is
     * unknown for this type. Each handled branch writes writeNoException before any result, and
     * branches that read arguments call enforceNoDataAvail after reading them.
     */
    override fun n0(code: Int, data: Parcel, reply: Parcel): Boolean {
        when (type) {
            0 -> {
                if (code != 1) {
                    return false
                }
                // The marker delegate binder is wrapped in a MapMarker, so the listener receives
                // the model object rather than the raw interface.
                val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                ParcelHelper.enforceNoDataAvail(data)
                val marker = MapMarker(delegate)
                val value = (target as ItemClickListener).onMarkerClick(marker)
                reply.writeNoException()
                // The Boolean from the listener travels as an int, 1 for true and 0 for false.
                reply.writeInt(if (value) 1 else 0)
                return true
            }

            1 -> {
                val listenerFactory = target as ListenerFactory
                // Codes 1, 2 and 3 are drag start, drag and drag end; each reads a single marker
                // binder.
                when (code) {
                    1 -> {
                        val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                        ParcelHelper.enforceNoDataAvail(data)
                        val marker = MapMarker(delegate)

                        listenerFactory.onMarkerDragStart(marker)

                        reply.writeNoException()
                        return true
                    }

                    2 -> {
                        val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                        ParcelHelper.enforceNoDataAvail(data)
                        val marker = MapMarker(delegate)

                        listenerFactory.onMarkerDrag(marker)

                        reply.writeNoException()
                        return true
                    }

                    3 -> {
                        val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                        ParcelHelper.enforceNoDataAvail(data)
                        val marker = MapMarker(delegate)

                        listenerFactory.onMarkerDragEnd(marker)

                        reply.writeNoException()
                        return true
                    }
                }
                return false
            }

            2 -> {
                if (code != 1) {
                    return false
                }
                val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                ParcelHelper.enforceNoDataAvail(data)
                val marker = MapMarker(delegate)

                (target as TextWatcherHolder).onInfoWindowClick(marker)

                reply.writeNoException()
                return true
            }

            3 -> {
                if (code != 1) {
                    return false
                }

                val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                ParcelHelper.enforceNoDataAvail(data)
                val marker = MapMarker(delegate)

                (target as InfoWindowLongClickHandler).onInfoWindowLongClick(marker)

                reply.writeNoException()
                return true
            }

            4 -> {
                // Type 4 takes its lookup map from the secondary field of the RelateOperation.
                @Suppress("UNCHECKED_CAST")
                val map = (target as RelateOperation).secondary as HashMap<Any?, Any?>

                when (code) {
                    1 -> {
                        val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                        ParcelHelper.enforceNoDataAvail(data)
                        val marker = MapMarker(delegate)
                        map[marker]

                        // No custom info window: reply with an empty wrapper
                        reply.writeNoException()
                        ParcelHelper.writeStrongInterface(reply, WrappedObject(null))
                        return true
                    }

                    // Code 2 reads a marker the same way and also replies with an empty wrapper.
                    2 -> {
                        val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
                        ParcelHelper.enforceNoDataAvail(data)
                        val marker = MapMarker(delegate)

                        map[marker]

                        reply.writeNoException()
                        ParcelHelper.writeStrongInterface(reply, WrappedObject(null))
                        return true
                    }
                }
                return false
            }

            5 -> {
                if (code != 1) {
                    return false
                }
                (target as MapLoadedCallback).onMapLoaded()
                reply.writeNoException()
                return true
            }

            6 -> {
                val element = target as TrackpointClickListener

                when (code) {
                    1 -> {
                        val binder = data.readStrongBinder()
                        // Use the delegate directly when it lives in this process, otherwise go through a proxy
                        val delegate = if (binder == null) {
                            null
                        } else {
                            val local = binder.queryLocalInterface(
                                "com.google.android.gms.maps.model.internal.IPolygonDelegate"
                            )
                            if (local is PolygonDelegate) local
                            else PolygonDelegateProxy(
                                binder,
                                "com.google.android.gms.maps.model.internal.IPolygonDelegate",
                                6
                            )
                        }
                        ParcelHelper.enforceNoDataAvail(data)
                        val polygon = MapPolygon(delegate)

                        element.view.selectPolygon(polygon, false)

                        reply.writeNoException()
                        return true
                    }
                }
                return false
            }

            7 -> {
                val element = target as TrackpointClickListener

                when (code) {
                    1 -> {
                        val binder = data.readStrongBinder()
                        // Same local-or-proxy resolution as type 6, keyed on the polyline
                        // descriptor.
                        val delegate = if (binder == null) {
                            null
                        } else {
                            val local = binder.queryLocalInterface(
                                "com.google.android.gms.maps.model.internal.IPolylineDelegate"
                            )
                            if (local is PolylineDelegate) local
                            else PolylineDelegateProxy(
                                binder,
                                "com.google.android.gms.maps.model.internal.IPolylineDelegate",
                                6
                            )
                        }
                        ParcelHelper.enforceNoDataAvail(data)
                        val polyline = MapPolyline(delegate)

                        element.view.selectPolyline(polyline, false)

                        reply.writeNoException()
                        return true
                    }
                }
                return false
            }

            8 -> {
                val element = target as CompassSensorProvider

                // Code 2 carries the bitmap inside a wrapper binder that is unwrapped, while code
                // 1 carries it as a nullable parcelable; both end in onSnapshotReady.
                when (code) {
                    2 -> {
                        val wrapper = WrappedObject.asInterface(data.readStrongBinder())
                        ParcelHelper.enforceNoDataAvail(data)
                        element.onSnapshotReady(WrappedObject.unwrap(wrapper) as Bitmap?)

                        reply.writeNoException()
                        return true
                    }

                    1 -> {
                        val bitmap = ParcelHelper.readParcelable(data, Bitmap.CREATOR) as Bitmap?
                        ParcelHelper.enforceNoDataAvail(data)

                        element.onSnapshotReady(bitmap)

                        reply.writeNoException()

                        return true
                    }
                }
                return false
            }

            9 -> {
                val element = target as RelateOperation

                when (code) {
                    // Code 1 wraps the incoming change listener and registers it with the tracker
                    // under the controller's tag. It then feeds it the last known location if one
                    // exists, so the map need not wait for the next fix.
                    1 -> {
                        val binder = data.readStrongBinder()
                        val proxy = if (binder == null) {
                            null
                        } else {
                            val local = binder.queryLocalInterface(
                                "com.google.android.gms.maps.internal.IOnLocationChangeListener"
                            )
                            if (local is LocationChangeListenerProxy) local
                            else LocationChangeListenerProxy(
                                binder,
                                "com.google.android.gms.maps.internal.IOnLocationChangeListener",
                                6
                            )
                        }
                        ParcelHelper.enforceNoDataAvail(data)

                        val listener = LocationForwarder(proxy)

                        val tracker = element.primary as LocationTracker
                        tracker.addCallback(
                            (element.secondary as MapController).tag
                        ) {
                            listener.onLocationChanged(it)
                        }
                        tracker.lastLocation?.let { listener.onLocationChanged(it) }

                        reply.writeNoException()
                        return true
                    }

                    // Code 2 removes the callback registered under the same tag, so the tag is
                    // what pairs registration with removal.
                    2 -> {
                        (element.primary as LocationTracker)
                            .removeCallback((element.secondary as MapController).tag)

                        reply.writeNoException()
                        return true
                    }
                }
                return false
            }

            10 -> {
                if (code != 1) {
                    return false
                }

                // Reason value from the move-started call; only 1 fires the view's onReady
                // callback, and every other value is ignored.
                val mIsCameraMoving = data.readInt()
                ParcelHelper.enforceNoDataAvail(data)

                val element = target as TrackpointClickListener

                if (mIsCameraMoving == 1) {
                    element.view.onReady?.invoke()
                }

                reply.writeNoException()
                return true
            }

            11 -> {
                if (code != 1) {
                    return false
                }
                val _this = target as TrackpointClickListener

                val view = _this.view
                val holder = view.mapHolder

                val cameraTarget = holder.cameraPosition.target
                // Zoom and target are sampled once here, and these values are what get stored
                // later, even if the camera is clamped below.
                val zoom = holder.cameraPosition.zoom

                val timestamp = System.currentTimeMillis()

                val latLngBounds = holder.projection.visibleRegion.latLngBounds

                val point = holder.cameraPosition.target
                // onCameraMoved fires on every move, before any of the change tests.
                view.onCameraMoved?.invoke(MapPoint(point.latitude, point.longitude))

                val scaleView = view.scaleView
                if (scaleView != null) {
                    val scaleZoom = holder.cameraPosition.zoom
                    val scaleLatitude = point.latitude
                    val scaleModel = scaleView.a
                    scaleModel.zoom = scaleZoom
                    scaleModel.latitude = scaleLatitude
                    scaleView.a()
                }

                // A camera zoomed past view.maxZoom is moved back with an update built from
                // maxZoom.
                val maxZoom = view.maxZoom
                if (holder.cameraPosition.zoom > maxZoom) {
                    holder.moveCamera(com.bumptech.glide.d_2.D(maxZoom))
                }

                // Exact Float comparison, so any zoom change, however small, counts.
                val zoomUnchanged = zoom == view.zoomLevel

                // The center counts as moved once it is more than 100 px away on screen
                val pointHasChanged = view.centerPoint?.let {
                    val mapProjection = holder.projection
                    // Comparing squared distance avoids a square root; e.g. a shift of 60 px in x
                    // and 90 px in y gives 3600 + 8100 = 11700 > 10000, so the centre has moved.
                    // With no stored centre the test yields true.
                    val current = mapProjection.toScreenLocation(cameraTarget)
                    val previous = mapProjection.toScreenLocation(it)

                    (current.x - previous.x) * (current.x - previous.x) +
                            (current.y - previous.y) * (current.y - previous.y) > 100 * 100
                } ?: true

                // The bounds count as changed once the south-west corner shifted by more than a quarter of the visible span
                val boundsChanged = view.visibleBounds?.let {
                    val previousSouthwest = it.southwest
                    val southwest = latLngBounds.southwest
                    val northeast = latLngBounds.northeast

                    // Each shift is measured relative to the current span; e.g. a longitude span
                    // of 0.4° and a south-west shift of 0.12° gives 0.3 > 0.25, so the bounds have
                    // changed. With no stored bounds the test yields true.
                    val lngShift = (southwest.longitude - previousSouthwest.longitude).absoluteValue /
                            (northeast.longitude - southwest.longitude)
                    val latShift = (southwest.latitude - previousSouthwest.latitude).absoluteValue /
                            (northeast.latitude - southwest.latitude)

                    lngShift > 0.25 || latShift > 0.25
                } ?: true

                // Any one of the three tests triggers an update, but only when more than
                // view.padding ms have passed since the last one. Otherwise the move is dropped
                // and the stored state keeps its previous values.
                if (!zoomUnchanged || pointHasChanged || boundsChanged) {
                    if (timestamp - view.lastUpdateTime > view.padding) {
                        // Stored state is replaced before the callbacks run, so the next move
                        // event is compared against this camera.
                        view.zoomLevel = zoom
                        view.centerPoint = cameraTarget
                        view.visibleBounds = latLngBounds
                        view.lastUpdateTime = timestamp
                        view.figureCreator?.onVisibleAreaChanged(latLngBounds, zoom)
                        view.trackCreator?.updateZoom(zoom)
                    }
                }

                reply.writeNoException()
                return true
            }

            12 -> {
                if (code != 1) {
                    return false
                }

                (target as CameraIdleHandler).onCameraIdle()

                reply.writeNoException()
                return true
            }

            else -> {
                if (code != 1) {
                    return false
                }
                // The tapped point is read as a nullable parcelable, and each mode below
                // dereferences it with !!.
                val mapClickPoint = ParcelHelper.readParcelable(data, LatLng.CREATOR) as LatLng?
                ParcelHelper.enforceNoDataAvail(data)

                val element = target as TrackpointClickListener

                // Mode 3 clears the selection and reports the point through onMarkerSelected.
                // Every other mode passes the point and the clearSelection result to
                // onZoomChanged.
                when (element.mode) {
                    3 -> {
                        element.view.clearSelection()

                        element.view.onMarkerSelected?.invoke(
                            MapPoint(mapClickPoint!!.latitude, mapClickPoint.longitude)
                        )
                    }

                    5 -> {
                        val clearSelection = element.view.clearSelection()

                        element.view.onZoomChanged?.invoke(
                            MapPoint(mapClickPoint!!.latitude, mapClickPoint.longitude), clearSelection
                        )
                    }

                    else -> {
                        val clearSelection = element.view.clearSelection()

                        element.view.onZoomChanged?.invoke(
                            MapPoint(mapClickPoint!!.latitude, mapClickPoint.longitude), clearSelection
                        )
                    }
                }

                reply.writeNoException()
                return true
            }
        }
    }

}
