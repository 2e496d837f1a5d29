/*
 * Click listener that reports a fixed list position: each click boxes index and passes it to the
 * owning PhotoGalleryAdapter's callbacks function.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    public final PhotoGalleryAdapter owner;
    public final int index;
    public IndexClickListener(PhotoGalleryAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    @Override
    public final void onClick(View it) {
        owner.callbacks.invoke(Integer.valueOf(index));
    }
}
