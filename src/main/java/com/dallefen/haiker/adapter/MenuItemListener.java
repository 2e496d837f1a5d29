/*
 * Menu callback that sends one map action, chosen by kind, to the adapter's anchor callback, then
 * returns Unit as a Function0 must.
 */
package com.dallefen.haiker.adapter;

import com.dallefen.haiker.db.MapWithCounts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MenuItemListener implements Function0 {
    public final MapCountAdapter owner;
    /**
     * Only its getMyMap result is passed on, so each action gets the map and not the counts.
     */
    public final MapWithCounts counts;
    public final int kind;

    public MenuItemListener(MapCountAdapter owner, MapWithCounts counts, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.counts = counts;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 send DeleteMapAction, ChangeNameAction and DeleteDuplicatesAction. Kind
        // 3 and any other value send ExportAction.
        switch (this.kind) {
            case 0:
                this.owner.anchor.invoke(new DeleteMapAction(this.counts.getMyMap()));
                return Unit.INSTANCE;
            case 1:
                this.owner.anchor.invoke(new ChangeNameAction(this.counts.getMyMap()));
                return Unit.INSTANCE;
            case 2:
                this.owner.anchor.invoke(new DeleteDuplicatesAction(this.counts.getMyMap()));
                return Unit.INSTANCE;
            default:
                this.owner.anchor.invoke(new ExportAction(this.counts.getMyMap()));
                return Unit.INSTANCE;
        }
    }
}
