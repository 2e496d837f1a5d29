/*
 * Click listener that turns a tap on a map row into an action for the adapter's anchor callback,
 * carrying the map taken from counts.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import com.dallefen.haiker.db.MapWithCounts;

public final class CountClickListener implements View.OnClickListener {
    public final MapCountAdapter owner;
    public final MapWithCounts counts;
    public final int kind;

    public CountClickListener(MapCountAdapter owner, MapWithCounts counts, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.counts = counts;
    }

    @Override
    public final void onClick(View out) {
        // Kind 0 opens the map; every other kind value sends an ExpandAction.
        switch (this.kind) {
            case 0:
                this.owner.anchor.invoke(new OpenMapAction(this.counts.getMyMap()));
                return;
            default:
                this.owner.anchor.invoke(new ExpandAction(this.counts.getMyMap()));
                return;
        }
    }
}
