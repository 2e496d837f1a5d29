// Stand-in for the Google Maps SDK's GoogleMap (a GL renderer that cannot run under Robolectric): keeps the map's objects,
// camera and listeners, projects in plain Web Mercator on its view (1080x1920 until laid out), and answers on the main
// looper as the SDK does; tests "tap" through the public listener fields and read the public object lists.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }
    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }
    public interface OnPolygonClickListener { void onPolygonClick(Polygon polygon); }
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1, REASON_API_ANIMATION = 2, REASON_DEVELOPER_ANIMATION = 3;
        void onCameraMoveStarted(int reason);
    }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Polygon> polygons = new ArrayList<>();
    public final List<TileOverlay> tileOverlays = new ArrayList<>();

    public OnMapClickListener onMapClickListener;
    public OnMapLongClickListener onMapLongClickListener;
    public OnMarkerClickListener onMarkerClickListener;
    public OnMarkerDragListener onMarkerDragListener;
    public OnPolylineClickListener onPolylineClickListener;
    public OnPolygonClickListener onPolygonClickListener;
    public OnCameraMoveStartedListener onCameraMoveStartedListener;
    public OnCameraMoveListener onCameraMoveListener;
    public OnCameraIdleListener onCameraIdleListener;

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private Location myLocation;

    /** Made by SupportMapFragment and MapView for their view. */
    GoogleMap(View view) { this.view = view; }

    /**
     * Before layout this stub uses 1080 by 1920 instead of the view's zero size.
     */
    int width() { return view != null && view.getWidth() > 0 ? view.getWidth() : 1080; }

    int height() { return view != null && view.getHeight() > 0 ? view.getHeight() : 1920; }

    float density() { return view != null ? view.getResources().getDisplayMetrics().density : 1f; }

    public Marker addMarker(MarkerOptions options) { return new Marker(markers, options); }

    public Polyline addPolyline(PolylineOptions options) { return new Polyline(polylines, options); }

    public Polygon addPolygon(PolygonOptions options) { return new Polygon(polygons, options); }

    public TileOverlay addTileOverlay(TileOverlayOptions options) { return new TileOverlay(tileOverlays, options); }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        tileOverlays.clear();
    }

    public CameraPosition getCameraPosition() { return camera; }

    /**
     * A fixed 21 here; the SDK's maximum varies with map type and place.
     */
    public float getMaxZoomLevel() { return 21f; }

    public float getMinZoomLevel() { return 2f; }

    public Projection getProjection() { return new Projection(camera, width(), height(), density(), padding); }

    public UiSettings getUiSettings() { return uiSettings; }

    public void moveCamera(CameraUpdate update) { move(update, null); }

    public void animateCamera(CameraUpdate update) { move(update, null); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) { move(update, callback); }

    /**
     * The duration is ignored; listeners and onFinish run together on the next main-looper turn,
     * with no intermediate onCameraMove calls as the SDK gives during an animation.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) { move(update, callback); }

    /** Camera moves finish at once, so there is no animation to stop. */
    public void stopAnimation() {}

    private void move(CameraUpdate update, CancelableCallback callback) {
        CameraPosition c = update.move.apply(this);
        camera = new CameraPosition(c.target, Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), c.zoom)), c.tilt, c.bearing);
        main.post(() -> {
            if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
            if (callback != null) callback.onFinish();
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public int getMapType() { return mapType; }

    public void setMapType(int type) { mapType = type; }

    /** Returns false for style JSON the map cannot parse, as the SDK does. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            if (style != null) new JSONArray(style.toString());
        } catch (JSONException e) {
            return false;
        }
        this.style = style;
        return true;
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    /**
     * No location permission is checked here, whereas the SDK throws SecurityException when it is
     * missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        // Without a LocationSource the layer gets no fixes here, so getMyLocation stays null,
        // unlike the SDK's built-in provider.
        if (locationSource == null) return;
        if (enabled) locationSource.activate(location -> myLocation = location);
        else locationSource.deactivate();
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null) source.activate(location -> myLocation = location);
    }

    /** The last fix handed to the my-location layer. */
    @Deprecated
    public Location getMyLocation() { return myLocation; }

    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }
    public void setOnMarkerDragListener(OnMarkerDragListener listener) { onMarkerDragListener = listener; }
    public void setOnPolylineClickListener(OnPolylineClickListener listener) { onPolylineClickListener = listener; }
    public void setOnPolygonClickListener(OnPolygonClickListener listener) { onPolygonClickListener = listener; }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { onCameraMoveStartedListener = listener; }
    public void setOnCameraMoveListener(OnCameraMoveListener listener) { onCameraMoveListener = listener; }
    public void setOnCameraIdleListener(OnCameraIdleListener listener) { onCameraIdleListener = listener; }

    /** Nothing is left to render, so the callback comes on the next turn of the main looper. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) main.post(callback::onMapLoaded);
    }

    /** The snapshot is a plain bitmap of the view's size. */
    public void snapshot(SnapshotReadyCallback callback) {
        // Only the background colour, picked by map type, is painted; no tiles, markers or shapes
        // are drawn.
        Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(mapType == MAP_TYPE_NONE ? 0xFFFFFFFF : 0xFFE8E4DC);
        main.post(() -> callback.onSnapshotReady(bitmap));
    }
}
