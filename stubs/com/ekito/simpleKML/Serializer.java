// Stand-in for SimpleKML's Serializer (the library is not on Maven Central): KML text to and from the model, by simple-xml.
package com.ekito.simpleKML;

import com.ekito.simpleKML.model.Coordinate;
import com.ekito.simpleKML.model.Coordinates;
import com.ekito.simpleKML.model.Kml;
import java.io.OutputStream;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class Serializer {
    /** Coordinates are element text, so they are read and written as values, not as elements. */
    private final Persister persister = new Persister((Matcher) type ->
        type == Coordinate.class ? new Transform<Coordinate>() {
            public Coordinate read(String value) { return new Coordinate(value); }
            public String write(Coordinate value) { return value.toString(); }
        } : type == Coordinates.class ? new Transform<Coordinates>() {
            public Coordinates read(String value) { return new Coordinates(value); }
            public String write(Coordinates value) { return value.toString(); }
        } : null);

    /** Elements the model does not know are skipped. */
    public Kml read(String xml) throws Exception {
        return persister.read(Kml.class, xml, false);
    }

    public void write(Kml kml, OutputStream out) throws Exception {
        persister.write(kml, out);
    }
}
