// Stand-in for vtm-android's AndroidCanvas (part of the VTM Android backend, not served): a VTM canvas over android.graphics.Canvas.
package org.oscim.android.canvas;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import org.oscim.backend.canvas.Bitmap;
import org.oscim.backend.canvas.Canvas;
import org.oscim.backend.canvas.Paint;

public class AndroidCanvas implements Canvas {
    final android.graphics.Canvas mCanvas = new android.graphics.Canvas();
    private final android.graphics.Paint fill = new android.graphics.Paint();

    @Override public void setBitmap(Bitmap bitmap) { mCanvas.setBitmap(((AndroidBitmap) bitmap).mBitmap); }

    @Override public void drawText(String text, float x, float y, Paint paint) {
        mCanvas.drawText(text, x, y, ((AndroidPaint) paint).mPaint);
    }

    @Override public void drawText(String text, float x, float y, Paint fill, Paint stroke) {
        if (stroke != null) drawText(text, x, y, stroke);
        drawText(text, x, y, fill);
    }

    @Override public void drawBitmap(Bitmap bitmap, float x, float y) {
        mCanvas.drawBitmap(((AndroidBitmap) bitmap).mBitmap, x, y, null);
    }

    @Override public void drawBitmapScaled(Bitmap bitmap) {
        android.graphics.Bitmap b = ((AndroidBitmap) bitmap).mBitmap;
        mCanvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
    }

    @Override public void drawCircle(float x, float y, float radius, Paint paint) {
        mCanvas.drawCircle(x, y, radius, ((AndroidPaint) paint).mPaint);
    }

    @Override public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
        mCanvas.drawLine(x1, y1, x2, y2, ((AndroidPaint) paint).mPaint);
    }

    @Override public void fillColor(int color) { mCanvas.drawColor(color, PorterDuff.Mode.SRC); }

    @Override public void fillRectangle(float x, float y, float width, float height, int color) {
        fill.setColor(color);
        mCanvas.drawRect(x, y, x + width, y + height, fill);
    }

    @Override public int getHeight() { return mCanvas.getHeight(); }

    @Override public int getWidth() { return mCanvas.getWidth(); }
}
