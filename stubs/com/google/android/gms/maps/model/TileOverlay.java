// Stand-in for the Google Maps SDK's TileOverlay (the SDK is a renderer that cannot run here): a tile layer kept by the map stand-in.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {
    private static int count;
    private final Collection<TileOverlay> owner;
    private final String id = "to" + count++;
    private final TileProvider tileProvider;
    private float zIndex, transparency;
    private boolean visible, fadeIn;

    /** Made by the map stand-in, which keeps it in owner until remove(). */
    public TileOverlay(Collection<TileOverlay> owner, TileOverlayOptions o) {
        if (o.getTileProvider() == null) throw new IllegalArgumentException("TileProvider is required");
        this.owner = owner;
        tileProvider = o.getTileProvider();
        zIndex = o.getZIndex();
        transparency = o.getTransparency();
        visible = o.isVisible();
        fadeIn = o.getFadeIn();
        owner.add(this);
    }

    public String getId() { return id; }
    public void remove() { owner.remove(this); }
    public void clearTileCache() {}

    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getTransparency() { return transparency; }
    public void setTransparency(float transparency) { this.transparency = transparency; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean getFadeIn() { return fadeIn; }
    public void setFadeIn(boolean fadeIn) { this.fadeIn = fadeIn; }

    @Override public String toString() { return "TileOverlay{" + id + " " + tileProvider + "}"; }
}
