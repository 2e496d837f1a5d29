// Stand-in for vtm-android's AndroidBitmap (part of the VTM Android backend, not served): a VTM bitmap over an Android
// Bitmap; textures are not uploaded, since nothing draws with GL here.
package org.oscim.android.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidBitmap implements org.oscim.backend.canvas.Bitmap {
    protected Bitmap mBitmap;

    public AndroidBitmap(Bitmap bitmap) { mBitmap = bitmap; }

    /**
     * The format argument is ignored here, so every bitmap is ARGB_8888, unlike vtm-android's
     * AndroidBitmap, which chooses the Android bitmap config from format.
     */
    public AndroidBitmap(int width, int height, int format) { mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); }

    public AndroidBitmap(InputStream inputStream) throws IOException {
        mBitmap = BitmapFactory.decodeStream(inputStream);
        if (mBitmap == null) throw new IOException("cannot decode bitmap");
    }

    @Override public int getWidth() { return mBitmap.getWidth(); }

    @Override public int getHeight() { return mBitmap.getHeight(); }

    @Override public void recycle() { mBitmap.recycle(); }

    @Override public int[] getPixels() {
        int[] pixels = new int[getWidth() * getHeight()];
        mBitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return pixels;
    }

    @Override public void eraseColor(int color) { mBitmap.eraseColor(color); }

    @Override public void uploadToTexture(boolean replace) {}

    @Override public boolean isValid() { return !mBitmap.isRecycled(); }

    @Override public byte[] getPngEncodedData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        return out.toByteArray();
    }

    @Override public void scaleTo(int width, int height) {
        if (width != getWidth() || height != getHeight()) mBitmap = Bitmap.createScaledBitmap(mBitmap, width, height, true);
    }
}
