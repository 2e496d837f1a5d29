/*
 * Recycler view holder pairing an ItemLinearBinding with its PhotoThumbnailAdapter; binding.root
 * becomes the item view without a cast.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public final com.dallefen.haiker.databinding.ThumbRowBinding binding;
    public final PhotoThumbnailAdapter owner;
    public FooterViewHolder(PhotoThumbnailAdapter owner, com.dallefen.haiker.databinding.ThumbRowBinding binding) {
        super(binding.getRoot());
        this.owner = owner;
        this.binding = binding;
    }
}
