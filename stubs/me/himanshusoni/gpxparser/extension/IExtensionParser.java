// Stand-in for gpxparser's IExtensionParser (the library is not on Maven Central): reads and writes an element's <extensions>.
package me.himanshusoni.gpxparser.extension;

import me.himanshusoni.gpxparser.modal.Extension;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public interface IExtensionParser {
    /** Key under which the parsed data is stored in the element's extension data. */
    String getId();

    /** Gets the <extensions> node of an element; the result is stored under getId(). */
    Object parseExtensions(Node node);

    /** Adds this parser's data of the element to its <extensions> node. */
    void writeExtensions(Extension extension, Node nodeExt, Document document);
}
