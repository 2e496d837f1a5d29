/*
 * Owns the path shown on the map: a GeoPoint list guarded by its own monitor, plus a dirty flag.
 * Adding or clearing points edits the list under the lock, schedules the TileRenderer and sets
 * dirty so the next run copies the list again. TileLoaderTask, stored as the listener, later
 * collects the rendered bundle. mapPosition2 supplies the stroke style the renderer applies to
 * each line.
 */
package app.map.gesture;

import app.event.TouchEvent;

import app.geo.GeoPoint2;

import app.input.Gesture;

import app.input.GestureListener;

import app.style.StrokeStyle;

import app.view.AppMap;

import java.util.ArrayList;

import org.oscim.core.GeoPoint;

/**
 * Holds a path of points and hands it to a background renderer
 */
public final class MapTouchHandler extends GestureHandlerBase implements GestureListener {
    public StrokeStyle mapPosition2;


    public final GeoPoint2 pressTracker = new GeoPoint2();
    public final GeoPoint2 releaseTracker = new GeoPoint2();

    public final TileRenderer renderer;

    // Points: all points in a path
    // Render state
    public final ArrayList<GeoPoint> pendingItems;
    public volatile boolean dirty;


    public MapTouchHandler(AppMap map, StrokeStyle mapPosition) {
        super(map);
        this.mapPosition2 = mapPosition;
        this.pendingItems = new ArrayList<>();
        this.listener = new TileLoaderTask(this);
        // The loader task is created first but uses renderer in update, so it relies on this
        // assignment finishing before any update runs.
        this.renderer = new TileRenderer(this, map);
    }

    @Override
    public boolean onGesture(Gesture g, TouchEvent e) {
        // Never consumes a gesture.
        return false;
    }


    public void addPendingItems(ArrayList<GeoPoint> items) {
        synchronized (pendingItems) {
            pendingItems.addAll(items);
            // dirty is set under the lock before submit; the renderer checks it when it runs.
            dirty = true;
        }
        renderer.submit(10);
    }

    public void clearPending() {
        // The emptiness check runs without the lock, and an already empty path schedules no
        // render.
        if (pendingItems.isEmpty()) return;
        // Clear pending data
        synchronized (pendingItems) {
            pendingItems.clear();
            dirty = true;
        }

        renderer.submit(10);
    }
}
