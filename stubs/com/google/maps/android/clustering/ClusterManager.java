// Stand-in for android-maps-utils' ClusterManager (its clustering needs the Google Maps renderer): keeps the items,
// groups them on a 100 dp grid at the camera's zoom and hands the groups to its renderer.
package com.google.maps.android.clustering;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> { boolean onClusterClick(Cluster<T> cluster); }
    public interface OnClusterItemClickListener<T extends ClusterItem> { boolean onClusterItemClick(T item); }

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers, clusterMarkers;
    private final Set<T> items = new LinkedHashSet<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, GoogleMap map) { this(context, map, new MarkerManager(map)); }

    public ClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
        this.map = map;
        this.markerManager = markerManager;
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
        renderer.onAdd();
    }

    public MarkerManager.Collection getMarkerCollection() { return markers; }

    public MarkerManager.Collection getClusterMarkerCollection() { return clusterMarkers; }

    public MarkerManager getMarkerManager() { return markerManager; }

    public ClusterRenderer<T> getRenderer() { return renderer; }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer.setOnClusterClickListener(null);
        this.renderer.setOnClusterItemClickListener(null);
        clusterMarkers.clear();
        markers.clear();
        this.renderer.onRemove();
        this.renderer = renderer;
        renderer.onAdd();
        renderer.setOnClusterClickListener(clusterClickListener);
        renderer.setOnClusterItemClickListener(clusterItemClickListener);
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
        renderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
        renderer.setOnClusterItemClickListener(listener);
    }

    public synchronized boolean addItem(T item) { return items.add(item); }

    public synchronized boolean addItems(Collection<T> items) { return this.items.addAll(items); }

    public synchronized boolean removeItem(T item) { return items.remove(item); }

    public synchronized void clearItems() { items.clear(); }

    /** Groups the items on a 100 dp grid at the camera's zoom and renders the groups. */
    public void cluster() {
        clusteredZoom = map.getCameraPosition().zoom;
        double cells = 256 * Math.pow(2, Math.floor(clusteredZoom)) / 100;
        Map<Long, StaticCluster<T>> grid = new HashMap<>();
        synchronized (this) {
            for (T item : items) {
                LatLng p = item.getPosition();
                double x = (p.longitude + 180) / 360;
                double s = Math.sin(Math.toRadians(p.latitude));
                double y = 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
                long key = (long) Math.floor(x * cells) * 1_000_000_007L + (long) Math.floor(y * cells);
                grid.computeIfAbsent(key, k -> new StaticCluster<>()).items.add(item);
            }
        }
        renderer.onClustersChanged(new LinkedHashSet<>(grid.values()));
    }

    @Override
    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != clusteredZoom) cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) { return markerManager.onMarkerClick(marker); }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        /**
         * The centre is the mean of the items' positions; the real default algorithm puts a
         * cluster at the position of the item it grew from.
         */
        @Override public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override public Collection<T> getItems() { return items; }

        @Override public int getSize() { return items.size(); }
    }
}
