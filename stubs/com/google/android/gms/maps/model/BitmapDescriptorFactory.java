// Stand-in for the Google Maps SDK's BitmapDescriptorFactory (the SDK is a renderer that cannot run here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {}

    /**
     * Works before maps initialization, unlike the SDK, which throws until the maps library is
     * initialized.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("image must not be null");
        return new BitmapDescriptor(image, 0, null, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(null, resourceId, null, 0); }

    public static BitmapDescriptor fromAsset(String assetName) { return new BitmapDescriptor(null, 0, assetName, 0); }

    public static BitmapDescriptor defaultMarker() { return defaultMarker(HUE_RED); }

    public static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(null, 0, null, hue); }
}
