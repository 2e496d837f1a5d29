/*
 * Click listener for an offline map row that sends an action carrying the row's OfflineMapType to
 * the adapter's listener.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import com.dallefen.haiker.tiles.OfflineMapType;

public final class OfflineMapClickListener implements View.OnClickListener {
    public final OfflineMapAdapter owner;
    public final OfflineMapType type;
    public final int kind;

    public OfflineMapClickListener(OfflineMapAdapter owner, OfflineMapType type, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onClick(View out) {
        // Kind 0 selects the map; every other kind value sends MapDeletedAction.
        switch (this.kind) {
            case 0:
                this.owner.getListener().invoke(new MapSelected(this.type));
                return;
            default:
                this.owner.getListener().invoke(new MapDeletedAction(this.type));
                return;
        }
    }
}
