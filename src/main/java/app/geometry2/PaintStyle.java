/*
 * Fixed copy of a PaintStyleBuilder's values. Every field is a primitive or enum copied at
 * construction, so later changes to the builder leave an existing style unchanged.
 */
package app.geometry2;

import org.oscim.backend.canvas.Paint;

public final class PaintStyle {
    public final int strokeColor;
    public final int fillColor;
    public final boolean fillEnabled;
    public final int layer;
    public final boolean visible;
    public final float alpha;
    public final Paint.Cap cap;
    public final int outlineColor;
    public final float strokeWidth;

    /**
     * The builder must be non-null, since all nine fields are read from it here.
     */
    public PaintStyle(PaintStyleBuilder paintStyleBuilder) {
        this.strokeWidth = paintStyleBuilder.strokeWidth;
        this.strokeColor = paintStyleBuilder.strokeColor;
        this.fillColor = paintStyleBuilder.fillColor;
        this.alpha = paintStyleBuilder.alpha;
        this.cap = paintStyleBuilder.cap;
        this.fillEnabled = paintStyleBuilder.fillEnabled;
        this.layer = paintStyleBuilder.layer;
        this.outlineColor = paintStyleBuilder.outlineColor;
        this.visible = paintStyleBuilder.visible;
    }
}
