/*
 * Click listener that performs no action when its view is clicked.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        int type = CardHolder.TYPE_DEFAULT;
    }
}
