/*
 * Long-click listener that invokes the PhotoGalleryAdapter's longClickListener whatever the action
 * value, and always returns true so the long press counts as consumed and does not also fire a
 * normal click.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    public final int action;
    public final PhotoGalleryAdapter callbacks;
    public LongClickListener(PhotoGalleryAdapter callbacks, int action) {
        this.action = action;
        this.callbacks = callbacks;
    }
    @Override
    public final boolean onLongClick(View it) {
        switch (action) {
            case 0:
                callbacks.longClickListener.invoke();
                break;
            default:
                callbacks.longClickListener.invoke();
        }
        return true;
    }
}
