// Stand-in for gpxparser's GPXParser (the library is not on Maven Central): reads GPX 1.0/1.1 with the DOM parser.
package me.himanshusoni.gpxparser;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import me.himanshusoni.gpxparser.extension.IExtensionParser;
import me.himanshusoni.gpxparser.modal.Extension;
import me.himanshusoni.gpxparser.modal.GPX;
import me.himanshusoni.gpxparser.modal.Metadata;
import me.himanshusoni.gpxparser.modal.Route;
import me.himanshusoni.gpxparser.modal.Track;
import me.himanshusoni.gpxparser.modal.TrackSegment;
import me.himanshusoni.gpxparser.modal.Waypoint;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GPXParser {
    private static final Pattern TIME = Pattern.compile("(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)(\\.\\d+)?(Z|([+-])(\\d\\d):?(\\d\\d))?");
    private final List<IExtensionParser> extensionParsers = new ArrayList<>();

    public void addExtensionParser(IExtensionParser parser) { extensionParsers.add(parser); }

    public void removeExtensionParser(IExtensionParser parser) { extensionParsers.remove(parser); }

    public GPX parseGPX(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        if (!"gpx".equals(root.getNodeName())) throw new IllegalArgumentException("not a GPX document: " + root.getNodeName());
        GPX gpx = new GPX();
        if (root.hasAttribute("version")) gpx.setVersion(root.getAttribute("version"));
        if (root.hasAttribute("creator")) gpx.setCreator(root.getAttribute("creator"));
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            switch (n.getNodeName()) {
                case "metadata": gpx.setMetadata(metadata(n)); break;
                case "wpt": gpx.addWaypoint(waypoint(n)); break;
                case "rte": gpx.addRoute(route(n)); break;
                case "trk": gpx.addTrack(track(n)); break;
                case "extensions": extensions(n, gpx); break;
            }
        }
        return gpx;
    }

    private Metadata metadata(Node node) {
        Metadata m = new Metadata();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            switch (n.getNodeName()) {
                case "name": m.setName(n.getTextContent()); break;
                case "time": m.setTime(parseTime(n.getTextContent())); break;
                case "extensions": extensions(n, m); break;
            }
        }
        return m;
    }

    /**
     * Reads only lat, lon, ele, time, name, cmt, desc and extensions; the library's parser also
     * reads the other GPX waypoint fields, such as sym, type, link, fix, sat and the dilution
     * values.
     */
    private Waypoint waypoint(Node node) {
        Element e = (Element) node;
        Waypoint w = new Waypoint(Double.parseDouble(e.getAttribute("lat").trim()), Double.parseDouble(e.getAttribute("lon").trim()));
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            switch (n.getNodeName()) {
                case "ele": w.setElevation(Double.parseDouble(n.getTextContent().trim())); break;
                case "time": w.setTime(parseTime(n.getTextContent())); break;
                case "name": w.setName(n.getTextContent()); break;
                case "cmt": w.setComment(n.getTextContent()); break;
                case "desc": w.setDescription(n.getTextContent()); break;
                case "extensions": extensions(n, w); break;
            }
        }
        return w;
    }

    private Route route(Node node) {
        Route r = new Route();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            switch (n.getNodeName()) {
                case "name": r.setName(n.getTextContent()); break;
                case "cmt": r.setComment(n.getTextContent()); break;
                case "desc": r.setDescription(n.getTextContent()); break;
                case "rtept": r.addRoutePoint(waypoint(n)); break;
                case "extensions": extensions(n, r); break;
            }
        }
        return r;
    }

    private Track track(Node node) {
        Track t = new Track();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            switch (n.getNodeName()) {
                case "name": t.setName(n.getTextContent()); break;
                case "cmt": t.setComment(n.getTextContent()); break;
                case "desc": t.setDescription(n.getTextContent()); break;
                case "trkseg": {
                    TrackSegment s = new TrackSegment();
                    for (Node p = n.getFirstChild(); p != null; p = p.getNextSibling()) {
                        if ("trkpt".equals(p.getNodeName())) s.addWaypoint(waypoint(p));
                        else if ("extensions".equals(p.getNodeName())) extensions(p, s);
                    }
                    t.addTrackSegment(s);
                    break;
                }
                case "extensions": extensions(n, t); break;
            }
        }
        return t;
    }

    /** Each parser's result goes under its id; every leaf value (e.g. gpxtpx:hr) goes under its element name. */
    private void extensions(Node node, Extension target) {
        for (IExtensionParser parser : extensionParsers) target.addExtensionData(parser.getId(), parser.parseExtensions(node));
        leaves(node, target);
    }

    /**
     * The library stores only what registered extension parsers return; this stub also walks the
     * subtree and stores each non-empty leaf element under its own name, as an Integer, a Double
     * or a String.
     */
    private static void leaves(Node node, Extension target) {
        boolean leaf = true;
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) { leaf = false; leaves(n, target); }
        }
        String text = node.getTextContent().trim();
        if (!leaf || text.isEmpty() || "extensions".equals(node.getNodeName())) return;
        Object value = text;
        try { value = Integer.valueOf(text); } catch (NumberFormatException notInt) {
            try { value = Double.valueOf(text); } catch (NumberFormatException notNumber) { /* stays text */ }
        }
        target.addExtensionData(node.getNodeName(), value);
    }

    /** ISO 8601 as GPX writes it: seconds, optional fraction, optional zone (none = UTC). */
    static Date parseTime(String text) {
        Matcher m = TIME.matcher(text.trim());
        if (!m.lookingAt()) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long t = f.parse(m.group(1)).getTime();
            if (m.group(2) != null) t += Math.round(Double.parseDouble("0" + m.group(2)) * 1000);
            if (m.group(4) != null) {
                long offset = (Long.parseLong(m.group(5)) * 60 + Long.parseLong(m.group(6))) * 60000;
                t += "+".equals(m.group(4)) ? -offset : offset;
            }
            return new Date(t);
        } catch (ParseException e) {
            return null;
        }
    }
}
