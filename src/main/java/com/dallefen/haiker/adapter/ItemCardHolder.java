/*
 * Recycler view holder that keeps a FooterItemBinding with its PhotoGalleryAdapter; the
 * constructor casts binding.root to MaterialCardView to use it as the item view.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class ItemCardHolder extends RecyclerView.ViewHolder {
    public final com.dallefen.haiker.databinding.GalleryFooterItemBinding binding;
    public final PhotoGalleryAdapter presenter;
    public ItemCardHolder(PhotoGalleryAdapter presenter, com.dallefen.haiker.databinding.GalleryFooterItemBinding binding) {
        super((MaterialCardView) binding.getRoot());
        this.presenter = presenter;
        this.binding = binding;
    }
}
