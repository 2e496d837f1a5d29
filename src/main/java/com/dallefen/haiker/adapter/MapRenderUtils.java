/*
 * Builds an android Path that draws a line of latitude and longitude lists inside a fixed 600 by
 * 200 canvas. buildPath takes the bounds through e6.f_2, scales the shape with one factor for both
 * axes so it keeps its proportions, and centres it. projectPoint then turns each coordinate into
 * canvas x and y.
 */
package com.dallefen.haiker.adapter;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public abstract class MapRenderUtils { 
    public static final int BACKGROUND_COLOR = Color.parseColor("#E8E3D8");

    public static final int FOREGROUND_COLOR = Color.parseColor("#1E2128");

    /**
     * Returns null for fewer than two latitudes; lons must have at least as many entries as lats,
     * because both are read at the same indexes.
     */
    public static Path buildPath(ArrayList lats, ArrayList lons, boolean isClosed) {
        if (lats.size() < 2) {
            return null;
        }
        double[] bounds = {kotlin.collections.CollectionsKt.minOrThrow((Iterable<Double>) lats), kotlin.collections.CollectionsKt.maxOrThrow((Iterable<Double>) lats), kotlin.collections.CollectionsKt.minOrThrow((Iterable<Double>) lons), kotlin.collections.CollectionsKt.maxOrThrow((Iterable<Double>) lons)};
        double minLat = bounds[0];
        double maxLat = bounds[1];
        double minLon = bounds[2];
        double maxLon = bounds[3];
        double latSpan = maxLat - minLat;
        double lonSpan = maxLon - minLon;
        // The longitude span is scaled by the cosine of the middle latitude so east-west distances
        // shrink away from the equator; at 60 degrees the factor is 0.5, so a 2 degree span counts
        // as 1.
        double lonSpanAdjusted = lonSpan * Math.cos(Math.toRadians((maxLat + minLat) / 2.0));
        // Usable drawing area inside the 600x200 canvas, leaving a margin
        double canvasWidth = 479.99999821186066;
        double canvasHeight = 159.99999940395355;
        double scale = 1.0;
        // Both spans zero (all points equal) keeps scale 1; one zero span scales by the other axis
        // alone; otherwise the smaller ratio wins. Example: lonSpanAdjusted 0.01 and latSpan 0.02
        // give ratios 48000 and 8000, so scale is 8000 and the shape is 80 wide and 160 tall.
        if (latSpan != 0.0 || lonSpanAdjusted != 0.0) {
            if (latSpan == 0.0) {
                scale = canvasWidth / lonSpanAdjusted;
            } else if (lonSpanAdjusted == 0.0) {
                scale = canvasHeight / latSpan;
            } else {
                scale = Math.min(canvasWidth / lonSpanAdjusted, canvasHeight / latSpan);
            }
        }
        float drawW = (float) (lonSpanAdjusted * scale);
        float drawH = (float) (latSpan * scale);
        // Centring offsets: with drawW 80 and drawH 160, startX is 260 and startY is 20.
        float startX = (float) ((600 - drawW) / 2.0);
        float startY = (float) ((200 - drawH) / 2.0);
        Path path = new Path();
        PointF startPoint = projectPoint(lonSpan, minLon, latSpan, minLat, startX, drawW, startY, drawH, ((Number) lats.get(0)).doubleValue(), ((Number) lons.get(0)).doubleValue());
        // The first point starts the path and each later point adds a straight segment; close()
        // joins the last point back to the first.
        path.moveTo(startPoint.x, startPoint.y);
        int size = lats.size();
        for (int i = 1; i < size; i++) {
            PointF proj = projectPoint(lonSpan, minLon, latSpan, minLat, startX, drawW, startY, drawH, ((Number) lats.get(i)).doubleValue(), ((Number) lons.get(i)).doubleValue());
            path.lineTo(proj.x, proj.y);
        }
        if (isClosed) {
            path.close();
        }
        return path;
    }

    // Maps a coordinate into canvas space; y grows downward, so latitude is inverted
    public static final PointF projectPoint(double lonSpan, double minLon, double latSpan, double minLat, float startX, float drawW, float startY, float drawH, double lat, double lon) {
        // The unadjusted lonSpan is enough here because the cosine factor is already part of
        // drawW; a zero span puts every point at fraction 0.5. Example: lat equal to minLat gives
        // yFrac 1, the bottom edge at startY + drawH.
        double xFrac = lonSpan == 0.0 ? 0.5 : (lon - minLon) / lonSpan;
        double yFrac = latSpan == 0.0 ? 0.5 : 1.0 - (lat - minLat) / latSpan;
        return new PointF(startX + (float) (xFrac * drawW), (float) (yFrac * drawH) + startY);
    }
}
