// Stand-in for vtm-android's AndroidPaint (part of the VTM Android backend, not served): a VTM paint over android.graphics.Paint.
package org.oscim.android.canvas;

import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;
import org.oscim.backend.canvas.Paint;

/**
 * Wraps one anti-aliased android.graphics.Paint and maps the VTM cap, join, style and align enums
 * to Android's by matching constant names. getStyle reports any style other than STROKE as FILL,
 * and text width and height come from getTextBounds.
 */
public class AndroidPaint implements Paint {
    final android.graphics.Paint mPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

    @Override public int getColor() { return mPaint.getColor(); }

    @Override public void setColor(int color) { mPaint.setColor(color); }

    @Override public void setStrokeCap(Cap cap) { mPaint.setStrokeCap(android.graphics.Paint.Cap.valueOf(cap.name())); }

    @Override public void setStrokeJoin(Join join) { mPaint.setStrokeJoin(android.graphics.Paint.Join.valueOf(join.name())); }

    @Override public void setStrokeWidth(float width) { mPaint.setStrokeWidth(width); }

    @Override public void setStyle(Style style) { mPaint.setStyle(android.graphics.Paint.Style.valueOf(style.name())); }

    @Override public Style getStyle() { return mPaint.getStyle() == android.graphics.Paint.Style.STROKE ? Style.STROKE : Style.FILL; }

    @Override public void setTextAlign(Align align) { mPaint.setTextAlign(android.graphics.Paint.Align.valueOf(align.name())); }

    @Override public void setTextSize(float size) { mPaint.setTextSize(size); }

    @Override public void setTypeface(FontFamily family, FontStyle style) {
        Typeface base = family == FontFamily.MONOSPACE ? Typeface.MONOSPACE : family == FontFamily.SERIF ? Typeface.SERIF : Typeface.SANS_SERIF;
        int bold = style == FontStyle.BOLD || style == FontStyle.BOLD_ITALIC || family == FontFamily.DEFAULT_BOLD ? Typeface.BOLD : 0;
        int italic = style == FontStyle.ITALIC || style == FontStyle.BOLD_ITALIC ? Typeface.ITALIC : 0;
        mPaint.setTypeface(Typeface.create(base, bold | italic));
    }

    @Override public float measureText(String text) { return mPaint.measureText(text); }

    @Override public float getFontHeight() {
        FontMetrics metrics = mPaint.getFontMetrics();
        return (float) Math.ceil(Math.abs(metrics.bottom) + Math.abs(metrics.top));
    }

    @Override public float getFontDescent() { return (float) Math.ceil(Math.abs(mPaint.getFontMetrics().descent)); }

    @Override public float getStrokeWidth() { return mPaint.getStrokeWidth(); }

    @Override public float getTextHeight(String text) { return bounds(text).height(); }

    @Override public float getTextWidth(String text) { return bounds(text).width(); }

    private Rect bounds(String text) {
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }
}
