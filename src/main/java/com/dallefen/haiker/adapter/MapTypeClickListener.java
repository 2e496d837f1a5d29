/*
 * Click listener for a map type row. It sends MapSelection for kind 0 and MapDelete for any other
 * kind to the adapter's listener.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import com.dallefen.haiker.tiles.MapType;

public final class MapTypeClickListener implements View.OnClickListener {
    public final MapTypeAdapter owner;
    public final MapType type;
    public final int kind;

    public MapTypeClickListener(MapTypeAdapter owner, MapType type, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // The same type object travels in either action; kind alone picks which action is sent.
        switch (this.kind) {
            case 0:
                this.owner.getListener().invoke(new MapSelection(this.type));
                return;
            default:
                this.owner.getListener().invoke(new MapDelete(this.type));
                return;
        }
    }
}
