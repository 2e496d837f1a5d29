/*
 * One unit of render output: a layer set holding built line geometry and the map position it was
 * built for. TileRenderer is constructed with two of these and fills them, and TileLoaderTask
 * polls the finished one to show its layers.
 */
package app.map.gesture;

import app.drawing.LayerSet;

import app.geo.ViewPosition;

/**
 * Container for tile data used in the renderer
 */
public final class TileBundle {
    public final LayerSet bitmapLayers;
    public final ViewPosition tilePosition;
    
    public TileBundle() {
        this.bitmapLayers = new LayerSet();
        this.tilePosition = new ViewPosition();
    }
}
