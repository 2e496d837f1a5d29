/*
 * Recycler view holder that keeps a DialogBinding with its PhotoThumbnailAdapter; the constructor
 * casts binding.root to ConstraintLayout to use it as the item view.
 */
package com.dallefen.haiker.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class GalleryViewHolder extends RecyclerView.ViewHolder {
    public final com.dallefen.haiker.databinding.GalleryThumbItemBinding binding;
    public final PhotoThumbnailAdapter owner;
    public GalleryViewHolder(PhotoThumbnailAdapter owner, com.dallefen.haiker.databinding.GalleryThumbItemBinding binding) {
        super(binding.getRoot());
        this.owner = owner;
        this.binding = binding;
    }
}
