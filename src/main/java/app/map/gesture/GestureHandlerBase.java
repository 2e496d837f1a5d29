/*
 * Shared base for map handlers: keeps the map passed at construction and an enabled switch that
 * starts true, plus scroller and listener slots that subclasses fill, as MapTouchHandler does with
 * its loader task.
 */
package app.map.gesture;

import app.core.MapBase;

import app.intent.PortHolder;

import app.render.IdleMarker;

/**
 * Base for map handlers: holds the map, an enabled flag and a renderer
 */
public abstract class GestureHandlerBase {
    public final MapBase mapPosition;
    public boolean enabled = true;
    public PortHolder scroller;
    public IdleMarker listener;

    
    public GestureHandlerBase(MapBase mapPosition) {
        this.mapPosition = mapPosition;
    }

    /**
     * Returns the listener
     */
    public IdleMarker getListener() {
        // Null until a subclass assigns listener.
        return listener;
    }
}
