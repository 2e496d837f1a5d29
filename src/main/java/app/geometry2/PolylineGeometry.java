/*
 * Converts a list of GeoPoints into a line, leaving geometry null when fewer than two points are
 * given.
 */
package app.geometry2;

import java.util.ArrayList;

import org.locationtech.jts.geom.LineString;
import org.oscim.core.GeoPoint;

public final class PolylineGeometry extends BaseGeometry {
    public PolylineGeometry(ArrayList arrayList, PaintStyle paintStyle) {
        super(paintStyle);
        if (arrayList.size() < 2) {
            return;
        }
        // Longitude goes before latitude. Three points give six doubles: lon0, lat0, lon1, lat1,
        // lon2, lat2.
        double[] dArr = new double[arrayList.size() * 2];
        int i = 0;
        for (GeoPoint geoPoint : (ArrayList<GeoPoint>) arrayList) {
            int i10 = i + 1;
            dArr[i] = geoPoint.getLongitude();
            dArr[i10] = geoPoint.getLatitude();
            i = i10 + 1;
        }
        // Dimension 2 means each coordinate takes two doubles.
        this.geometry = new LineString(sequenceFactory.create(dArr, 2), geometryFactory);
    }
}
