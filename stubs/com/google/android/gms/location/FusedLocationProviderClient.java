// Stand-in for play-services-location's FusedLocationProviderClient (a device service): hands on to the platform
// LocationManager's GPS provider, which Robolectric's shadow feeds.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        // Reads the GPS last-known fix, else the network one, not a fused fix.
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return Tasks.forResult(gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        synchronized (listeners) { listeners.put(callback, listener); }
        // Only the GPS provider and the fastest interval are used here; the request's priority and
        // interval are ignored.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), request.getSmallestDisplacement(), listener,
                looper != null ? looper : Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) { listener = listeners.remove(callback); }
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
