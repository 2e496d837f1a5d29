/*
 * Recycler view holder pairing a DialogBinding with its MapListAdapter; the constructor casts
 * binding.root to MaterialCardView, so that layout root must be a card.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class SelectableCardHolder extends RecyclerView.ViewHolder {
    public final com.dallefen.haiker.databinding.DialogBinding binding;
    public final MapListAdapter adapter;
    public SelectableCardHolder(MapListAdapter owner, com.dallefen.haiker.databinding.DialogBinding binding) {
        super((MaterialCardView) binding.getRoot());
        this.adapter = owner;
        this.binding = binding;
    }
}
