// Stand-in for vtm-android's AndroidGraphics (part of the VTM Android backend, not served): the VTM canvas backend over
// android.graphics; SVG symbols, which need a renderer library, come back as blank bitmaps of the asked size.
package org.oscim.android.canvas;

import java.io.IOException;
import java.io.InputStream;
import org.oscim.backend.CanvasAdapter;
import org.oscim.backend.canvas.Bitmap;
import org.oscim.backend.canvas.Canvas;
import org.oscim.backend.canvas.Paint;
import org.oscim.theme.XmlThemeResourceProvider;

public final class AndroidGraphics extends CanvasAdapter {
    private AndroidGraphics() {}

    public static void init() { CanvasAdapter.init(new AndroidGraphics()); }

    @Override protected Canvas newCanvasImpl() { return new AndroidCanvas(); }

    @Override protected Paint newPaintImpl() { return new AndroidPaint(); }

    @Override protected Bitmap newBitmapImpl(int width, int height, int format) { return new AndroidBitmap(width, height, format); }

    @Override protected Bitmap decodeBitmapImpl(InputStream inputStream) throws IOException { return new AndroidBitmap(inputStream); }

    @Override
    protected Bitmap decodeBitmapImpl(InputStream inputStream, int width, int height, int percent) throws IOException {
        AndroidBitmap bitmap = new AndroidBitmap(inputStream);
        int[] size = size(bitmap.getWidth(), bitmap.getHeight(), width, height, percent);
        if (size[0] != bitmap.getWidth() || size[1] != bitmap.getHeight()) bitmap.scaleTo(size[0], size[1]);
        return bitmap;
    }

    @Override
    protected Bitmap decodeSvgBitmapImpl(InputStream inputStream, int width, int height, int percent) {
        int[] size = size(32, 32, width, height, percent);
        return new AndroidBitmap(size[0], size[1], 0);
    }

    @Override
    protected Bitmap loadBitmapAssetImpl(String relativePathPrefix, String src, XmlThemeResourceProvider resourceProvider, int width, int height, int percent) throws IOException {
        return createBitmap(relativePathPrefix, src, resourceProvider, width, height, percent);
    }

    /** The size asked for: both sides, one side keeping the aspect, else the natural size scaled by percent. */
    private static int[] size(int naturalWidth, int naturalHeight, int width, int height, int percent) {
        float scale = CanvasAdapter.getScale();
        float w = naturalWidth * scale, h = naturalHeight * scale;
        if (width > 0 && height > 0) { w = width; h = height; }
        else if (width > 0) { h = h * width / w; w = width; }
        else if (height > 0) { w = w * height / h; h = height; }
        if (percent != 100) { w = w * percent / 100f; h = h * percent / 100f; }
        return new int[]{Math.max(1, Math.round(w)), Math.max(1, Math.round(h))};
    }
}
