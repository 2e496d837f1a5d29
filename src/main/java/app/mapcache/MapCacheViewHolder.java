/*
 * Keeps one cache row's view binding with the adapter that was passed in.
 */
package app.mapcache;

import androidx.recyclerview.widget.RecyclerView;

import databinding.MapCacheItemBinding;

/** Tile-cache row of OfflineMapAdapter (mode 0). */
public final class MapCacheViewHolder extends RecyclerView.ViewHolder {
    public final OfflineMapAdapter adapter;
    public final MapCacheItemBinding binding;

    public MapCacheViewHolder(OfflineMapAdapter adapter, MapCacheItemBinding binding) {
        // The binding's root is handed to super, so RecyclerView uses that view as this holder's
        // itemView.
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
