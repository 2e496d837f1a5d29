/*
 * Holds one search-result row for a RecyclerView, using the binding's root as the item view and
 * keeping the adapter and binding alongside it.
 */
package com.dallefen.haiker.search;

import databinding.ItemBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.adapter.ListAdapterHolder;

import com.google.android.material.card.MaterialCardView;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public final ListAdapterHolder adapter;
    public final ItemBinding binding;

    public SearchResultViewHolder(ListAdapterHolder listAdapterHolder, ItemBinding itemBinding) {
        // The cast throws ClassCastException if the binding's root is not a MaterialCardView.
        super((MaterialCardView) itemBinding.root);
        this.adapter = listAdapterHolder;
        this.binding = itemBinding;
    }
}
