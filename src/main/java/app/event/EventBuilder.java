package app.event;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.dallefen.haiker.db.Preferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Fields are untyped so one instance can hold either set of values; moveCameraToBounds reads code
 * as the GoogleMap.
 */
public final class EventBuilder {
    public Object autoMetadata;
    public Object code;
    public Object eventMillis;
    public Object extraBytes;
    public Object extras;
    public Object label;
    public Object payload;
    public Object productId;
    public Object transportName;
    public Object uptimeMillis;
    // The track points map: the figure drawn last and the settings it is drawn with.
    public Preferences preferences;
    public Marker marker;
    public Polyline polyline;
    public Polygon polygon;

    public EventBuilder() {
    }

    public final GoogleMap getMap() {
        return (GoogleMap) this.code;
    }

    // Zooms onto a single point, or fits the camera around all points.
    public static void moveCameraToBounds(EventBuilder eventBuilder, List list, boolean animate) {
        // The cast runs before the empty check, so code must be a GoogleMap even when the list is
        // empty.
        GoogleMap completer = (GoogleMap) eventBuilder.code;
        if (list.isEmpty()) {
            return;
        }
        // A single point gives no area to fit, so a fixed zoom of 14 is used instead of bounds.
        if (list.size() == 1) {
            LatLng latLng = (LatLng) CollectionsKt.first(list);
            completer.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            builder.include((LatLng) it.next());
        }
        CameraUpdate cameraMove = CameraUpdateFactory.newLatLngBounds(builder.build(), 25);
        if (animate) {
            completer.animateCamera(cameraMove);
        } else {
            completer.moveCamera(cameraMove);
        }
    }

    /**
     * autoMetadata must already hold a HashMap, or this throws IllegalStateException. A repeated
     * key replaces its earlier value.
     */
    public final void addMetadata(String key, String value) {
        HashMap hashMap = (HashMap) this.autoMetadata;
        if (hashMap == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        hashMap.put(key, value);
    }
}
