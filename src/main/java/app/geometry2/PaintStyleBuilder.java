/*
 * Mutable defaults for PaintStyle: one shared color for stroke, fill and outline, width 1, alpha
 * 0.25, fill off, round caps, layer 0, and visible.
 */
package app.geometry2;

import org.oscim.backend.canvas.Paint;

public final class PaintStyleBuilder {
    public float strokeWidth = 1.0f;
    public int strokeColor = -7829368;
    public int fillColor = -7829368;
    public float alpha = 0.25f;
    public boolean fillEnabled = false;
    public Paint.Cap cap = Paint.Cap.ROUND;
    public int outlineColor = -7829368;
    public int layer = 0;
    public boolean visible = true;
}
