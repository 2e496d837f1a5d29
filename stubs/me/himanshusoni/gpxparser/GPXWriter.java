// Stand-in for gpxparser's GPXWriter (the library is not on Maven Central): writes GPX 1.1 with the DOM serializer.
package me.himanshusoni.gpxparser;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import me.himanshusoni.gpxparser.extension.IExtensionParser;
import me.himanshusoni.gpxparser.modal.Extension;
import me.himanshusoni.gpxparser.modal.GPX;
import me.himanshusoni.gpxparser.modal.Metadata;
import me.himanshusoni.gpxparser.modal.Route;
import me.himanshusoni.gpxparser.modal.Track;
import me.himanshusoni.gpxparser.modal.TrackSegment;
import me.himanshusoni.gpxparser.modal.Waypoint;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GPXWriter {
    private final List<IExtensionParser> extensionParsers = new ArrayList<>();
    private Document doc;

    public void addExtensionParser(IExtensionParser parser) { extensionParsers.add(parser); }

    public void writeGPX(GPX gpx, OutputStream out) throws Exception {
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("gpx");
        doc.appendChild(root);
        root.setAttribute("version", gpx.getVersion());
        root.setAttribute("creator", gpx.getCreator() != null ? gpx.getCreator() : "gpxparser");
        if (gpx.getXmlns() != null) for (Map.Entry<String, String> a : gpx.getXmlns().entrySet()) root.setAttribute(a.getKey(), a.getValue());
        if (!root.hasAttribute("xmlns")) root.setAttribute("xmlns", "http://www.topografix.com/GPX/1/1");
        Metadata m = gpx.getMetadata();
        if (m != null) {
            Element e = el(root, "metadata");
            text(e, "name", m.getName());
            if (m.getCopyright() != null) el(e, "copyright").setAttribute("author", m.getCopyright().getAuthor());
            text(e, "time", time(m.getTime()));
            extensions(e, m);
        }
        for (Waypoint w : gpx.getWaypoints()) waypoint(root, "wpt", w);
        for (Route r : gpx.getRoutes()) {
            Element e = el(root, "rte");
            named(e, r.getName(), r.getComment(), r.getDescription());
            extensions(e, r);
            for (Waypoint w : r.getRoutePoints()) waypoint(e, "rtept", w);
        }
        for (Track t : gpx.getTracks()) {
            Element e = el(root, "trk");
            named(e, t.getName(), t.getComment(), t.getDescription());
            extensions(e, t);
            for (TrackSegment s : t.getTrackSegments()) {
                Element seg = el(e, "trkseg");
                for (Waypoint w : s.getWaypoints()) waypoint(seg, "trkpt", w);
                extensions(seg, s);
            }
        }
        extensions(root, gpx);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out));
        out.flush();
    }

    /**
     * Writes only lat, lon, ele, time, name, cmt, desc and extensions; the library's writer also
     * writes the other GPX waypoint fields, such as sym, type and link.
     */
    private void waypoint(Element parent, String tag, Waypoint w) {
        Element e = el(parent, tag);
        e.setAttribute("lat", String.valueOf(w.getLatitude()));
        e.setAttribute("lon", String.valueOf(w.getLongitude()));
        text(e, "ele", String.valueOf(w.getElevation()));
        text(e, "time", time(w.getTime()));
        named(e, w.getName(), w.getComment(), w.getDescription());
        extensions(e, w);
    }

    private void named(Element e, String name, String comment, String description) {
        text(e, "name", name);
        text(e, "cmt", comment);
        text(e, "desc", description);
    }

    /** Registered parsers write their part; prefixed leaf values (gpxtpx:hr) are written as elements. */
    private void extensions(Element parent, Extension ext) {
        Element e = doc.createElement("extensions");
        for (IExtensionParser parser : extensionParsers) parser.writeExtensions(ext, e, doc);
        // The library's writer emits only what registered parsers write; this stub also writes
        // each Number or String entry whose key holds a colon, and gathers the gpxtpx: keys into
        // one gpxtpx:TrackPointExtension element.
        Element tpx = null;
        for (Map.Entry<String, Object> d : ext.getExtensionData().entrySet()) {
            Object v = d.getValue();
            if (v == null || !d.getKey().contains(":") || !(v instanceof Number || v instanceof String)) continue;
            if (d.getKey().startsWith("gpxtpx:")) {
                if (tpx == null) tpx = el(e, "gpxtpx:TrackPointExtension");
                text(tpx, d.getKey(), v.toString());
            } else text(e, d.getKey(), v.toString());
        }
        if (e.hasChildNodes()) parent.appendChild(e);
    }

    private Element el(Element parent, String tag) {
        Element e = doc.createElement(tag);
        parent.appendChild(e);
        return e;
    }

    /** Adds a text element; none for a null value. */
    private void text(Element parent, String tag, String value) {
        if (value != null) el(parent, tag).setTextContent(value);
    }

    private static String time(Date date) {
        if (date == null) return null;
        SimpleDateFormat f = new SimpleDateFormat(date.getTime() % 1000 == 0 ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
