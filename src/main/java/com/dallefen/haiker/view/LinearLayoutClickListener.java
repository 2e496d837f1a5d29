/*
 * A click listener that toggles the layout held by an ActivityMainBinding through
 * ViewExtensions.toggle.
 */
package com.dallefen.haiker.view;

import android.view.View;
import android.widget.LinearLayout;

import databinding.ActivityMainBinding;
import extensions.ViewExtensions;

public final class LinearLayoutClickListener implements View.OnClickListener {
    public final ActivityMainBinding holder;
    public final int kind;

    public LinearLayoutClickListener(ActivityMainBinding holder, int type) {
        this.kind = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ActivityMainBinding holder = this.holder;
        // Both kinds do the same thing, and the clicked view is ignored.
        if (this.kind == 0) {
            // holder.layout must be a LinearLayout at run time; any other view type throws
            // ClassCastException here.
            LinearLayout settingsLayout = (LinearLayout) holder.getLayout();
            ViewExtensions.toggle(settingsLayout);
        } else {
            LinearLayout settingsLayout2 = (LinearLayout) holder.getLayout();
            ViewExtensions.toggle(settingsLayout2);
        }
    }
}
