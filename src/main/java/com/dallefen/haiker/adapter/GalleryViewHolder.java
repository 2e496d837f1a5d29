/*
 * Recycler view holder that keeps a DialogBinding with its PhotoThumbnailAdapter; the constructor
 * casts binding.root to ConstraintLayout to use it as the item view.
 */
package com.dallefen.haiker.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class GalleryViewHolder extends RecyclerView.ViewHolder {
    public final databinding.DialogBinding binding;
    public final PhotoThumbnailAdapter owner;
    public GalleryViewHolder(PhotoThumbnailAdapter owner, databinding.DialogBinding binding) {
        super((ConstraintLayout) binding.root);
        this.owner = owner;
        this.binding = binding;
    }
}
