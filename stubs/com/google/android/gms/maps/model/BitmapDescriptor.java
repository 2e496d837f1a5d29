// Stand-in for the Google Maps SDK's BitmapDescriptor (the SDK is a renderer that cannot run here): holds the image source.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final String assetName;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String assetName, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.assetName = assetName;
        this.hue = hue;
    }

    @Override public String toString() {
        return bitmap != null ? "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}"
                : resourceId != 0 ? "BitmapDescriptor{resource " + resourceId + "}"
                : assetName != null ? "BitmapDescriptor{asset " + assetName + "}" : "BitmapDescriptor{hue " + hue + "}";
    }
}
