/*
 * Builds a polygon from GeoPoints using TypedHolder's stacks: coordinates in primary, geometries
 * in secondary and the factory in tertiary. The points are pushed as longitude/latitude
 * coordinates and popped into a closed LinearRing. The run of rings on top of the geometry stack
 * then becomes one polygon, with the first ring as the shell and the rest as holes. That polygon
 * is popped back off and stored, and an empty point list throws IllegalStateException.
 */
package app.geometry2;

import app.decoder.util.TypedHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.oscim.core.GeoPoint;

public final class PolygonGeometry extends BaseGeometry {
    public PolygonGeometry(ArrayList arrayList, PaintStyle paintStyle) {
        super(paintStyle);
        TypedHolder typedHolder = new TypedHolder();
        for (GeoPoint geoPoint : (ArrayList<GeoPoint>) arrayList) {
            ((ArrayDeque) typedHolder.primary).push(new Coordinate(geoPoint.getLongitude(), geoPoint.getLatitude()));
        }
        GeometryFactory geometryFactory = (GeometryFactory) typedHolder.tertiary;
        ArrayDeque arrayDeque = (ArrayDeque) typedHolder.secondary;
        // A ring is built from the coordinates only when the geometry stack does not already have
        // a LinearRing on top.
        if (arrayDeque.isEmpty() || !(arrayDeque.peek() instanceof LinearRing)) {
            ArrayDeque arrayDeque2 = (ArrayDeque) typedHolder.primary;
            if (arrayDeque2.isEmpty()) {
                throw new IllegalStateException("Coordinate stack is empty");
            }
            Coordinate[] popCoordinates = typedHolder.popCoordinates(arrayDeque2.size());
            // close the ring if the first and last coordinates differ
            if (popCoordinates.length > 1 && !popCoordinates[0].equals(popCoordinates[popCoordinates.length - 1])) {
                Coordinate[] coordinateArr = new Coordinate[popCoordinates.length + 1];
                System.arraycopy(popCoordinates, 0, coordinateArr, 0, popCoordinates.length);
                coordinateArr[coordinateArr.length - 1] = new Coordinate(coordinateArr[0]);
                popCoordinates = coordinateArr;
            }
            arrayDeque.push(geometryFactory.createLinearRing(popCoordinates));
        }
        if (!arrayDeque.isEmpty()) {
            Iterator it = arrayDeque.iterator();
            int i = 0;
            // Counts from the top until the first element that is not a ring, so only the top run
            // of rings is used.
            while (it.hasNext() && LinearRing.class.isInstance(it.next())) {
                i++;
            }
            if (i == 0) {
                throw new IllegalArgumentException("Expected LinearRing on geometry stack");
            }
            LinearRing[] linearRingArr = (LinearRing[]) typedHolder.popGeometries(LinearRing.class, i);
            arrayDeque.push(geometryFactory.createPolygon(linearRingArr[0], linearRingArr.length > 1 ? Arrays.copyOfRange(linearRingArr, 1, linearRingArr.length) : null));
            // Pops the polygon just pushed, so it becomes the result instead of staying on the
            // stack.
            Polygon polygon = (Polygon) typedHolder.popGeometries(Polygon.class, 1)[0];
            if (polygon.getDimension() != 2) {
                throw new IllegalArgumentException("Geometry not a Polygon");
            }
            this.geometry = polygon;
            return;
        }
        throw new IllegalArgumentException("Geometry stack is empty");
    }
}
