/*
 * Turns the shared list of GeoPoints into clipped screen-space line geometry on a background
 * worker. process copies the list into a mercator array only when MapTouchHandler has marked it
 * dirty. It then projects each point to pixels relative to the map position read from tileSink,
 * wraps points across the date line and clips against a fixed box. Near-duplicate points are
 * dropped, and the pieces become lines on a layer of the given TileBundle before render is called.
 * pathCoords and renderedCount persist between runs, so an unchanged path is re-projected without
 * touching the shared list.
 */
package app.map.gesture;

import app.clip.LineClipper;

import app.drawing.ClickListener;

import app.drawing.LayerSet;

import app.drawing.PatternClickListener;

import app.geo.Tile;

import app.geo.ViewPosition;

import app.render.ConsentFormDismissListener;

import app.view.AppMap;

import app.worker.BackgroundWorker;

import java.util.ArrayList;

import org.oscim.core.GeoPoint;

/**
 * Renders the pending geographic points into line geometry
 */
public final class TileRenderer extends BackgroundWorker {

    public final MapTouchHandler owner;
    public final LineClipper clipper;
    // Number of points in the path
    public int renderedCount;
    // Projected points of the path
    public double[] pathCoords;
    public float[] clipBuffer;

    public TileRenderer(MapTouchHandler owner, AppMap map) {
        super(map, 0, new TileBundle(), new TileBundle());
        this.owner = owner;
        //noinspection NumericCastThatLosesPrecision
        int SCREEN_CLIP = (int) ((float) Short.MAX_VALUE / ConsentFormDismissListener.COORD_SCALE);
        // Starts with room for one point and an empty clip buffer; process grows both together.
        pathCoords = new double[2];
        this.clipBuffer = new float[0];
        this.clipper = new LineClipper(-SCREEN_CLIP, -SCREEN_CLIP, SCREEN_CLIP, SCREEN_CLIP);
    }
    
    @Override
    public void cleanup(Object task) {
        TileBundle b = (TileBundle) task;
        // Only the layer geometry is cleared; the bundle's tilePosition is kept.
        b.bitmapLayers.clear();
    }

    @Override
    public boolean process(Object task) {
        TileBundle b = (TileBundle) task;

        int count = renderedCount;
        // Only update if pending updates
        if (owner.dirty) {
            ArrayList<GeoPoint> points = owner.pendingItems;
            synchronized (points) {
                owner.dirty = false;
                count = points.size();
                renderedCount = count;

                double[] coords = pathCoords;
                int inputRequired = count * 2;
                // clipBuffer is always reallocated along with pathCoords, so once any point has
                // been copied it is never shorter than 2 × count.
                if (inputRequired >= coords.length) {
                    coords = new double[inputRequired];
                    pathCoords = coords;
                    clipBuffer = new float[inputRequired];
                }

                // Convert points to mercator coordinates in the range 0..1
                for (int i = 0; i < count; i++) {
                    GeoPoint coord = points.get(i);
                    int index = i * 2;
                    // Example: longitude 0 gives x 0.5 and longitude 90 gives 0.75; latitude 0
                    // gives sin 0 and log 1 = 0, so y is 0.5, and northern latitudes move y toward
                    // 0.
                    coords[index] = (coord.longitudeE6 / 1e6 + 180) / 360;
                    // degrees to radians
                    double sin = Math.sin(coord.latitudeE6 / 1e6 * 0.017453292519943295);
                    // divided by 4 * PI
                    coords[index + 1] = 0.5 - Math.log((sin + 1.0) / (1.0 - sin)) / 12.566370614359172;
                }
            }
        }
        // When nothing was dirty, count comes from the last copy, so an unchanged path is redrawn
        // from pathCoords.
        if (count == 0) {
            // Nothing to draw, so clean up the old geometry
            if (b.bitmapLayers.first != null) {
                // Rendering after the clear pushes out the now-empty layers; if the bundle already
                // had no layers, nothing is rendered again.
                b.bitmapLayers.clear();
                tileSink.render();
            }
            return true;
        }

        LayerSet layers = b.bitmapLayers;

        ClickListener bitmapLayer;
        // With no pattern width and no texture, the layer is fetched with second argument 0 as a
        // ClickListener; otherwise it is fetched with 1 as a PatternClickListener.
        if (owner.mapPosition2.patternWidth == 0 && owner.mapPosition2.texture == null) {
            bitmapLayer = (ClickListener) layers.get(0, 0);
        } else {
            bitmapLayer = (PatternClickListener) layers.get(0, 1);
        }
        // Set the line style
        bitmapLayer.style = owner.mapPosition2;
        // Widen the line with the zoom level unless its width is fixed
        if (!owner.mapPosition2.fixedWidth && owner.mapPosition2.widthIncrease > 1) {
            // Width grows by a factor of widthIncrease per zoom level above 12: with widthIncrease
            // 1.5 and a scale of 2^14, the factor is 1.5^2 = 2.25. It reads tilePosition.scale
            // before readPosition below refreshes it.
            bitmapLayer.scale = (float) Math.pow(owner.mapPosition2.widthIncrease, Math.max(Math.log(b.tilePosition.scale) / Math.log(2) - 12, 0));
        }

        // Read the current map position
        tileSink.readPosition(b.tilePosition);

        // Scale at the current zoom level
        b.tilePosition.scale = 1 << b.tilePosition.zoomLevel;
        ViewPosition tileInfo = b.tilePosition;
        double mercatorX = tileInfo.x;
        double mercatorY = tileInfo.y;
        // Pixel offset = (mercator coordinate − map position) × Tile.SIZE × 2^zoom.
        double scale = Tile.SIZE * tileInfo.scale;
        // Shift binds looser than minus, so this is Tile.SIZE << (zoomLevel - 1): half the world
        // width in pixels at this zoom.
        int mapWorldSize = Tile.SIZE << tileInfo.zoomLevel - 1;

        // Render values:
        // Initial index
        int p = 2;
        // Number of coordinates in the clip buffer, starting with the first point
        int n = p;
        float[] buffer = null;

        int x = (int) ((pathCoords[p - 2] - mercatorX) * scale);
        int y = (int) ((pathCoords[p - 1] - mercatorY) * scale);
        int sides = 0;
        // Wrap points that lie more than half the world width away
        if (x > mapWorldSize) {
            // Moving the point by a full world width (twice mapWorldSize) brings it to the world
            // copy nearest the view; sides records which copy was used.
            x -= mapWorldSize << 1;
            sides++;
        }
        else if (x < -mapWorldSize) {
           x += mapWorldSize << 1;
            sides--;
        }

        clipper.start(x, y);

        // Process all points of the path...
        // Initialize the buffer with the initial point
        clipBuffer[0] = x;
        clipBuffer[1] = y;

        float previousX = x;
        float previousY = y;
        // Loop through each of the points stored in the lines array
        for (int i = 2; i < count * 2; i += 2) {
            // Project to pixel coordinates relative to the map position
            int cx = (int) ((pathCoords[i] - mercatorX) * scale);
            int cy = (int) ((pathCoords[i + 1] - mercatorY) * scale);

            // Every later point gets the same wrap; nx names its world copy and is compared with
            // sides below.
            int nx = 0;
            if (cx > mapWorldSize) {
              cx -= mapWorldSize << 1;
                nx++;
            } else if (cx < -mapWorldSize) {
               cx += mapWorldSize << 1;
                nx--;
            }

            int state;
            // On a different side of the world
            if (sides != nx) {
                // Finish last line
                // Only lines with at least two points
                if (n > p && n >= 4) {
                    // Emits the line gathered on the old world copy, so no segment joins points
                    // across the wrap.
                    bitmapLayer.addLine(clipBuffer, null, n, false);
                }
                // Initialize the buffer for the next side of the world
                clipper.start(cx, cy);

                clipBuffer[0] = cx;
                clipBuffer[1] = cy;

                sides = nx;

                // start a new line
                n = p;
                // The point that starts the new copy goes into the buffer without a clipNext call.
                continue;
            }

            // state == 0 means the point lies inside the clip area
            if ((state = clipper.clipNext(cx, cy)) == 0) {
                // distance to the previous point
                float dx = cx - previousX;
                // A point at most 3 pixels from the last kept point on both axes is dropped,
                // except when n is 0. Example: a move of (2, -3) is skipped, while (2, 4) is kept.
                float dy = cy - previousY;

                // Skip points within 3 pixels of the previous one on both axes
                if (!(dx < -3 || dx > 3 || dy < -3 || dy > 3) && n != 0) {
                    continue;
                }

                // Add point to buffer
              clipBuffer[n++] = cx;
                // previousX and previousY advance only for kept points, so dropped points do not
                // move the reference for the next distance test.
                clipBuffer[n++] = previousY = cy;
                previousX = cx;
                continue;
            }

            // Finish this line, start new
            if (n > p && n >= 4) {
                // Any non-zero state ends the run inside the box, so what was gathered is emitted
                // first.
                bitmapLayer.addLine(clipBuffer, null, n, false);
            }

            if (state == -1) {
                // x, y, x2, y2 of the clipped segment
                if (buffer == null) {
                    // The four-value buffer is allocated at most once per process call and
                    // refilled for later clipped segments.
                    buffer = new float[]{clipper.outX1, clipper.outY1, clipper.outX2, clipper.outY2};
                } else {
                    buffer[0] = clipper.outX1;
                    buffer[1] = clipper.outY1;
                    buffer[2] = clipper.outX2;
                    buffer[3] = clipper.outY2;
                }
                // State -1 draws the clipper's output segment as its own two-point line.
                bitmapLayer.addLine(buffer, null, 4, false);

                previousX = cx;
                previousY = cy;
            }
            
            // A non-zero outcode leaves the buffer empty (n = 0), so the next inside point starts
            // a fresh line with no leading point.
            if (clipper.outcode != 0) {
                // start an empty set of coordinates
                n = 0;
                continue;
            }

            // Start the next segment at the previous point
            clipBuffer[0] = previousX;
            clipBuffer[1] = previousY;

            // Otherwise the new line is seeded with the last position, and n = 2 counts that point
            // as already present.
            n = p;
        }

        // Emits the final run, under the same two-point minimum.
        if (n > p && n >= 4) {
            bitmapLayer.addLine(clipBuffer, null, n, false);
        }

        // render runs even when every segment was clipped away.
        tileSink.render();
        return true;
    }
}
