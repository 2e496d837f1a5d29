// Stand-in for the Google Maps SDK's Marker (the SDK is a renderer that cannot run here): a marker kept by the map stand-in.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Keeps every property in plain fields. Unlike the Maps SDK, where markers are made by
 * GoogleMap.addMarker and drawn on the map, this one is built directly, and remove() only takes it
 * out of owner.
 */
public final class Marker {
    private static int count;
    private final Collection<Marker> owner;
    private final String id = "m" + count++;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private float anchorU, anchorV, rotation, zIndex, alpha;
    private boolean draggable, flat, visible;
    private Object tag;

    /** Made by the map stand-in, which keeps it in owner until remove(). */
    public Marker(Collection<Marker> owner, MarkerOptions o) {
        if (o.getPosition() == null) throw new IllegalArgumentException("Position is required in MarkerOptions");
        this.owner = owner;
        position = o.getPosition();
        title = o.getTitle();
        snippet = o.getSnippet();
        icon = o.getIcon();
        anchorU = o.getAnchorU();
        anchorV = o.getAnchorV();
        rotation = o.getRotation();
        zIndex = o.getZIndex();
        alpha = o.getAlpha();
        draggable = o.isDraggable();
        flat = o.isFlat();
        visible = o.isVisible();
        owner.add(this);
    }

    public String getId() { return id; }
    public void remove() { owner.remove(this); }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
    }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    @Override public String toString() { return "Marker{" + id + " " + title + " at " + position + " icon " + icon + "}"; }
}
