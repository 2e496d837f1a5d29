// Stand-in for gpxparser's Extension (the library is not on Maven Central): extension data of a GPX element, by key.
package me.himanshusoni.gpxparser.modal;

import java.util.LinkedHashMap;
import java.util.Map;

public class Extension {
    private final Map<String, Object> extensionData = new LinkedHashMap<>();

    public void addExtensionData(String key, Object data) { extensionData.put(key, data); }

    public Object getExtensionData(String key) { return extensionData.get(key); }

    public Map<String, Object> getExtensionData() { return extensionData; }
}
