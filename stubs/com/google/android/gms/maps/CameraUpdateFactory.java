// Stand-in for the Google Maps SDK's CameraUpdateFactory (the SDK is a renderer that cannot run here): camera moves in Web Mercator.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) { return new CameraUpdate(m -> position); }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(m -> { CameraPosition c = m.getCameraPosition(); return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing); });
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(m -> { CameraPosition c = m.getCameraPosition(); return new CameraPosition(latLng, zoom, c.tilt, c.bearing); });
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(m -> { CameraPosition c = m.getCameraPosition(); return new CameraPosition(c.target, zoom, c.tilt, c.bearing); });
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(m -> { CameraPosition c = m.getCameraPosition(); return new CameraPosition(c.target, c.zoom + amount, c.tilt, c.bearing); });
    }

    public static CameraUpdate zoomIn() { return zoomBy(1f); }

    public static CameraUpdate zoomOut() { return zoomBy(-1f); }

    /** Fits the bounds into the map's view less padding on each side, north up and no tilt. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(m -> {
            // Before layout the map's size falls back to 1080 by 1920 in this stub, where the SDK
            // throws IllegalStateException for a map of size zero.
            double w = m.width() - 2.0 * padding, h = m.height() - 2.0 * padding;
            if (w <= 0 || h <= 0) throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): View size is too small after padding is applied.");
            double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
            if (east < west) east += 1;
            double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
            double tile = 256 * m.density();
            double zoom = Math.min(Math.log(w / tile / Math.max(east - west, 1e-12)), Math.log(h / tile / Math.max(south - north, 1e-12))) / Math.log(2);
            LatLng center = new LatLng(Projection.lat((north + south) / 2), Projection.lng((west + east) / 2));
            return new CameraPosition(center, (float) zoom, 0, 0);
        });
    }
}
