/*
 * Row holder pairing an offline map adapter with its item binding.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.dallefen.haiker.databinding.OfflineMapItemBinding;

public final class OfflineMapViewHolder extends RecyclerView.ViewHolder {
    public final OfflineMapAdapter adapter;
    public final OfflineMapItemBinding binding;

    public OfflineMapViewHolder(OfflineMapAdapter owner, OfflineMapItemBinding binding) {
        // The binding's root must be a MaterialCardView, or this cast throws ClassCastException.
        super((MaterialCardView) binding.rootView);
        this.adapter = owner;
        this.binding = binding;
    }
}
