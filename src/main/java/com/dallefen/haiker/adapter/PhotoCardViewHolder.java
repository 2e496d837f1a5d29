/*
 * Holder for a linear photo item, pairing the thumbnail adapter with its binding.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemLinearBinding;

public final class PhotoCardViewHolder extends RecyclerView.ViewHolder {
    public final PhotoThumbnailAdapter owner;
    public final ItemLinearBinding binding;

    public PhotoCardViewHolder(PhotoThumbnailAdapter owner, ItemLinearBinding binding) {
        // The root view is passed without a cast, so any view type works.
        super(binding.rootView);
        this.owner = owner;
        this.binding = binding;
    }
}
