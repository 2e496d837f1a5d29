/*
 * Common base holding a shape's geometry and style. The shared static factories make every
 * subclass build with packed coordinate sequences. geometry stays null until a subclass
 * constructor sets it.
 */
package app.geometry2;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.impl.PackedCoordinateSequenceFactory;
import org.oscim.layers.vector.geometries.Drawable;

public abstract class BaseGeometry implements Drawable {
    public static final PackedCoordinateSequenceFactory sequenceFactory = new PackedCoordinateSequenceFactory();
    public static final GeometryFactory geometryFactory = new GeometryFactory(sequenceFactory);
    public Geometry geometry;
    public PaintStyle style;

    public BaseGeometry(PaintStyle paintStyle) {
        this.style = paintStyle;
    }
}
