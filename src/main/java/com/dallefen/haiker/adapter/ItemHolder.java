/*
 * Recycler view holder that keeps a PhotoItemBinding and its owning PhotoGalleryAdapter, using
 * binding.root as the item view.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolder extends RecyclerView.ViewHolder {
    public final com.dallefen.haiker.databinding.GalleryPhotoItemBinding binding;
    public final PhotoGalleryAdapter owner;
    public ItemHolder(PhotoGalleryAdapter owner, com.dallefen.haiker.databinding.GalleryPhotoItemBinding binding) {
        super(binding.getRoot());
        this.owner = owner;
        this.binding = binding;
    }
}
