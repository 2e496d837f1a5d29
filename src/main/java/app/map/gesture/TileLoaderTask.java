/*
 * Renderer-side half of path drawing. Each update converts the current map position into tile
 * indices at its zoom, and when they change it asks the background TileRenderer to run after a
 * delay. It then takes whatever bundle the renderer has finished and installs that bundle's
 * position and first layer. update is synchronized, so calls on one task never overlap.
 */
package app.map.gesture;

import app.geo.ViewPosition;

import app.render.LayerRenderer;

import app.render.StringText;

/**
 * Task for loading and managing map tiles
 */
public final class TileLoaderTask extends LayerRenderer {
    public final MapTouchHandler owner;

    /**
     * -1 matches no real tile index and no tileZoom, which is always positive, so the first update
     * always submits.
     */
    public int lastTileX = -1;
    public int lastTileY = -1;
    public int lastZoom = -1;
    
    public TileLoaderTask(MapTouchHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public synchronized void update(StringText state) {
        ViewPosition dirs = state.position;
        // tileZoom is 2^zoomLevel and the position is in the 0..1 range, so at zoomLevel 3
        // (tileZoom 8) x = 0.3 maps to tile column 2.
        int tileZoom = 1 << dirs.zoomLevel;
        int newTileX = (int) (dirs.x * tileZoom);
        int newTileY = (int) (dirs.y * tileZoom);
        if (newTileX != lastTileX || newTileY != lastTileY || tileZoom != this.lastZoom) {
            // The user has moved outside the loaded tiles, request new data
            owner.renderer.submit(100L);
            // Save read vars
            lastTileX = newTileX;
            lastTileY = newTileY;
            // lastZoom keeps tileZoom, the power of two, not zoomLevel.
            lastZoom = tileZoom;
        }

        // Get the most recent tiles from the tile renderer
        TileBundle tiles = (TileBundle) owner.renderer.poll();
        
        // No tiles ready yet
        if (tiles == null) return;

        // Set current position for tile
        mapPosition.copy(tiles.tilePosition);
        // Only the bundle's first layer is handed to layers.set before updateLayers.
        layers.set(tiles.bitmapLayers.first);
        updateLayers();
    }
}
