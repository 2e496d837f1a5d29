// Stand-in for the Google Maps SDK's Projection (the SDK is a renderer that cannot run here): plain Web Mercator on the map's view.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final double world, centerX, centerY, sin, cos;

    Projection(CameraPosition camera, int width, int height, float density, int[] padding) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        // Camera tilt is never read here, so points project as if viewed straight down, unlike the
        // SDK.
        world = 256 * density * Math.pow(2, camera.zoom);
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        sin = Math.sin(Math.toRadians(camera.bearing));
        cos = Math.cos(Math.toRadians(camera.bearing));
    }

    /** Web Mercator x of a longitude, 0..1 from -180 to 180. */
    static double x(double lng) { return (lng + 180) / 360; }

    /** Web Mercator y of a latitude, 0 at the north edge to 1 at the south edge. */
    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lng(double x) { return x * 360 - 180; }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * Math.max(0, Math.min(1, y))))));
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - x(camera.target.longitude);
        dx -= Math.floor(dx + 0.5);
        dx *= world;
        double dy = (y(location.latitude) - y(camera.target.latitude)) * world;
        return new Point((int) Math.round(centerX + dx * cos + dy * sin), (int) Math.round(centerY - dx * sin + dy * cos));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - centerX, sy = point.y - centerY;
        double dx = (sx * cos - sy * sin) / world, dy = (sx * sin + sy * cos) / world;
        return new LatLng(lat(y(camera.target.latitude) + dy), lng(x(camera.target.longitude) + dx));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height)), nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0)), farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
