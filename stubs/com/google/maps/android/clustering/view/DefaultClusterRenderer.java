// Stand-in for android-maps-utils' DefaultClusterRenderer (its clustering needs the Google Maps renderer): draws each
// group of at least the minimum cluster size as one counted marker and every other item as its own marker.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final ClusterManager<T> clusterManager;
    private final float density;
    private final Map<T, Marker> itemMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();
    private int minClusterSize = 4;
    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterItemClickListener<T> clusterItemClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only marker clicks are wired here; the real renderer also sets info-window click and
     * long-click listeners on both collections.
     */
    @Override
    public void onAdd() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(marker -> {
            T item = getClusterItem(marker);
            return clusterItemClickListener != null && item != null && clusterItemClickListener.onClusterItemClick(item);
        });
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(marker -> {
            Cluster<T> cluster = clusterMarkers.get(marker);
            return clusterClickListener != null && cluster != null && clusterClickListener.onClusterClick(cluster);
        });
    }

    @Override
    public void onRemove() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
        itemMarkers.clear();
        clusterMarkers.clear();
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : clusterMarkers.keySet()) clusterManager.getClusterMarkerCollection().remove(marker);
        clusterMarkers.clear();
        Set<T> single = new HashSet<>();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = clusterManager.getClusterMarkerCollection().addMarker(options);
                clusterMarkers.put(marker, cluster);
                onClusterRendered(cluster, marker);
            } else {
                single.addAll(cluster.getItems());
            }
        }
        for (Iterator<Map.Entry<T, Marker>> it = itemMarkers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<T, Marker> entry = it.next();
            if (!single.contains(entry.getKey())) {
                clusterManager.getMarkerCollection().remove(entry.getValue());
                it.remove();
            }
        }
        for (T item : single) {
            Marker marker = itemMarkers.get(item);
            if (marker != null) {
                onClusterItemUpdated(item, marker);
                continue;
            }
            MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            marker = clusterManager.getMarkerCollection().addMarker(options);
            itemMarkers.put(item, marker);
            onClusterItemRendered(item, marker);
        }
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) { return cluster.getSize() >= minClusterSize; }

    public int getMinClusterSize() { return minClusterSize; }

    public void setMinClusterSize(int minClusterSize) { this.minClusterSize = minClusterSize; }

    @Override
    public int getColor(int clusterSize) {
        float size = Math.min(clusterSize, 300f);
        return Color.HSVToColor(new float[]{(300f - size) * (300f - size) / (300f * 300f) * 220f, 1f, .6f});
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) { clusterClickListener = listener; }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) { clusterItemClickListener = listener; }

    public Marker getMarker(T clusterItem) { return itemMarkers.get(clusterItem); }

    public T getClusterItem(Marker marker) {
        for (Map.Entry<T, Marker> entry : itemMarkers.entrySet()) if (entry.getValue().equals(marker)) return entry.getKey();
        return null;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) markerOptions.title(item.getTitle());
        if (item.getSnippet() != null) markerOptions.snippet(item.getSnippet());
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {}

    protected void onClusterItemUpdated(T item, Marker marker) {
        // Only the position is refreshed; the real renderer also updates a changed title and
        // snippet.
        if (!marker.getPosition().equals(item.getPosition())) marker.setPosition(item.getPosition());
    }

    /** A disc in getColor(size) with the item count on it. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        int side = Math.max(1, (int) (40 * density));
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor(cluster.getSize()));
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(side / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Always shows the exact count; the real renderer labels larger groups by bucket, such as
        // 10+ or 50+.
        canvas.drawText(String.valueOf(cluster.getSize()), side / 2f, side * 0.65f, paint);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(.5f, .5f);
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {}
}
