/*
 * Click listener that runs one of two callbacks stored on a PhotoGalleryAdapter, chosen by the
 * action fixed at construction: 0 invokes clickListener and every other value invokes source.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

public final class CallbackClickListener implements View.OnClickListener {
    public final int action;
    public final PhotoGalleryAdapter callbacks;
    public CallbackClickListener(PhotoGalleryAdapter callbacks, int action) {
        this.action = action;
        this.callbacks = callbacks;
    }
    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0:
                callbacks.clickListener.invoke();
                break;
            default:
                callbacks.source.invoke();
        }
    }
}
