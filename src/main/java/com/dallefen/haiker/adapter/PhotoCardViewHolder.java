/*
 * Holder for a linear photo item, pairing the thumbnail adapter with its binding.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.databinding.ThumbRowBinding;

public final class PhotoCardViewHolder extends RecyclerView.ViewHolder {
    public final PhotoThumbnailAdapter owner;
    public final ThumbRowBinding binding;

    public PhotoCardViewHolder(PhotoThumbnailAdapter owner, ThumbRowBinding binding) {
        // The root view is passed without a cast, so any view type works.
        super(binding.rootView);
        this.owner = owner;
        this.binding = binding;
    }
}
