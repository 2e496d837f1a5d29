/*
 * Draws a compiled set of buckets whose coordinates are relative to a stored map position,
 * re-expressing them for the current viewport. render walks the buckets in order, dispatching on
 * each type to a drawer that returns the next bucket to draw. It switches the matrix between
 * projected and view forms as symbol buckets come and go. updateLayers compiles the set and
 * records whether it is ready.
 */
package app.render;

import app.fonts.TypefaceProvider;

import buckets.BucketSet;
import buckets.ConsentManager;
import buckets.LineDrawer;
import buckets.MapExportDialog;
import buckets.MapResult;
import buckets.ThinLineBucket;

import geo.TileGrid;
import geo.ViewPosition;

import java.util.logging.Logger;

import org.oscim.renderer.GLMatrix;

public abstract class LayerRenderer extends BaseRenderer {
    public static final Logger LOG = Logger.getLogger(LayerRenderer.class.getName());
    public boolean dirty;
    public final BucketSet layers = new BucketSet();
    public ViewPosition mapPosition = new ViewPosition();

    @Override
    public synchronized void render(Viewport viewport) {
        ViewPosition mapPosition = this.mapPosition;
        GlStateCache.setTests(false, false);
        GlStateCache.setBlend(true);
        // Relative zoom between the viewport and the stored position; for example, viewport scale
        // 4 over stored scale 2 gives 2.
        float scale = (float) (viewport.position.scale / mapPosition.scale);
        updateMatrix(viewport, true);
        MapExportDialog bucket = this.layers.first;
        boolean projected = true;
        while (bucket != null) {
            BucketSet layers = this.layers;
            GlBuffer vertexBuffer = layers.vertexBuffer;
            if (vertexBuffer != null) {
                vertexBuffer.bind();
            }
            GlBuffer indexBuffer = layers.indexBuffer;
            if (indexBuffer != null) {
                indexBuffer.bind();
            }
            // projected tracks which matrix is loaded, so consecutive symbol buckets and
            // consecutive other buckets reuse it instead of recomputing.
            if (!projected && bucket.type != 6) {
                updateMatrix(viewport, true);
                projected = true;
            }
            byte type = bucket.type;
            if (type == 0) {
                // Each drawer takes the current bucket and returns the next bucket to draw.
                bucket = LineDrawer.draw(bucket, viewport, scale, this.layers);
            } else if (type == 1) {
                bucket = ConsentManager.draw(bucket, viewport, TypefaceProvider.powerOfTwo(mapPosition.zoomLevel - viewport.position.zoomLevel) * ((float) (mapPosition.scale / (1 << mapPosition.zoomLevel))), this.layers);
            } else if (type == 2) {
                bucket = MapResult.drawPolygons(bucket, viewport, 1.0f, true);
            } else if (type == 3) {
                bucket = MapResult.drawMeshes(bucket, viewport);
            } else if (type == 5) {
                GlStateCache.setBlend(true);
                MapResult.hairlineDrawer.begin(viewport);
                if (bucket.type == 5) {
                    ThinLineBucket thinLineBucket = (ThinLineBucket) bucket;
                    throw null;
                }
            } else if (type == 6) {
                if (projected) {
                    updateMatrix(viewport, false);
                    projected = false;
                }
                bucket = MapResult.drawSymbols(bucket, viewport, scale);
            } else if (type == 7) {
                bucket = MapResult.drawBitmaps(bucket, viewport, 1.0f);
            } else if (type == 8) {
                bucket = MapResult.drawCircles(bucket, viewport);
            } else {
                // Unknown types are logged and skipped one bucket at a time, so the loop still
                // ends.
                LOG.severe("invalid bucket " + ((int) bucket.type));
                bucket = (MapExportDialog) bucket.next;
            }
        }
    }

    public synchronized void updateLayers() {
        this.ready = this.layers.compile();
    }

    public final void updateMatrix(Viewport viewport, boolean project) {
        float coordScale = ConsentFormDismissListener.coordScale;
        GLMatrix matrix = viewport.matrix;
        ViewPosition mapPosition = this.mapPosition;
        double tileSize = TileGrid.size;
        ViewPosition position = viewport.position;
        // Example: grid size 256 at scale 4 gives 1024, so an offset of 0.25 becomes 256.
        double tileScale = tileSize * position.scale;
        double dx = mapPosition.x - position.x;
        double dy = mapPosition.y - position.y;
        // Wraps dx into (-0.5, 0.5] while keeping it equal modulo 1: 0.7 becomes -0.3, and -0.2
        // goes to 0.8 and back to -0.2; dy is not wrapped.
        while (dx < 0.5d) {
            dx += 1.0d;
        }
        while (dx > 0.5d) {
            dx -= 1.0d;
        }
        matrix.o((float) (dx * tileScale), (float) (dy * tileScale), (float) (position.scale / mapPosition.scale) / coordScale);
        // matrix.e receives the projection matrix when project is true and the view matrix
        // otherwise.
        matrix.e(project ? viewport.projectionMatrix : viewport.viewMatrix);
    }
}
