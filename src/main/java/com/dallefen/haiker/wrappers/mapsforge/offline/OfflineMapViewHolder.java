package com.dallefen.haiker.wrappers.mapsforge.offline;

import androidx.recyclerview.widget.RecyclerView;

import app.mapcache.OfflineMapAdapter;
import databinding.OfflineMapItemBinding;

/** Listing row of OfflineMapAdapter: a map, a folder or the parent folder. */
public final class OfflineMapViewHolder extends RecyclerView.ViewHolder {
    public final OfflineMapAdapter adapter;
    public final OfflineMapItemBinding binding;

    public OfflineMapViewHolder(OfflineMapAdapter adapter, OfflineMapItemBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
