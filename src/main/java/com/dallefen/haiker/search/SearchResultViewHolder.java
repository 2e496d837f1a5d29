/*
 * Holds one search-result row for a RecyclerView, using the binding's root as the item view and
 * keeping the adapter and binding alongside it.
 */
package com.dallefen.haiker.search;

import databinding.ItemBinding;

import androidx.recyclerview.widget.RecyclerView;



import com.google.android.material.card.MaterialCardView;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public final SearchAdapter adapter;
    public final ItemBinding binding;

    public SearchResultViewHolder(SearchAdapter listAdapterHolder, ItemBinding itemBinding) {
        // The cast throws ClassCastException if the binding's root is not a MaterialCardView.
        super((MaterialCardView) itemBinding.root);
        this.adapter = listAdapterHolder;
        this.binding = itemBinding;
    }
}
