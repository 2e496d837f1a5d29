// Stand-in for mapscaleview's MapScaleView (the library is not on Maven Central): a metric scale bar for a Web Mercator zoom and latitude.
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {
    private static final double EQUATOR_METERS_PER_DP_AT_ZOOM_0 = 156543.03392;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float barLengthPx;
    private String text = "";

    public MapScaleView(Context context) { this(context, null); }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    public void setStrokeWidth(float width) { paint.setStrokeWidth(width); invalidate(); }

    public void setTextFont(Typeface font) { paint.setTypeface(font); invalidate(); }

    /** The longest round distance (1, 2 or 5 x 10^n m) that fits in 100 dp at this zoom and latitude; the text is also the content description. */
    public void update(float zoom, double latitude) {
        double metersPerDp = EQUATOR_METERS_PER_DP_AT_ZOOM_0 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
        double max = 100 * metersPerDp, distance = Math.pow(10, Math.floor(Math.log10(max)));
        if (distance * 5 <= max) distance *= 5;
        else if (distance * 2 <= max) distance *= 2;
        barLengthPx = (float) (distance / metersPerDp * density);
        text = distance >= 1000 ? ((long) distance / 1000) + " km" : distance >= 1 ? ((long) distance) + " m" : String.format("%.1f m", distance);
        setContentDescription(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.isEmpty()) return;
        float y = paint.getTextSize() * 1.5f;
        canvas.drawText(text, 0, paint.getTextSize(), paint);
        canvas.drawLine(0, y, barLengthPx, y, paint);
        canvas.drawLine(barLengthPx, y - paint.getTextSize() / 2, barLengthPx, y, paint);
    }
}
