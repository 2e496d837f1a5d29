/*
 * Runs one of three actions on TrackPointsActivity, chosen by the id given at construction, and
 * always returns Unit.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.adapter.PointAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrackPointsCallback implements Function0<Unit> {
    public final int id;
    public final TrackPointsActivity trackPointsActivity;

    public TrackPointsCallback(TrackPointsActivity trackPointsActivity, int i) {
        this.id = i;
        this.trackPointsActivity = trackPointsActivity;
    }

    @Override
    public final Unit invoke() {
        switch (this.id) {
            case 0:
                PointAdapter mPointAdapter = this.trackPointsActivity.getAdapter();
                // Only the first call flips selectable and redraws the whole list; later calls,
                // with selectable already true, do nothing.
                if (!mPointAdapter.selectable) {
                    mPointAdapter.selectable = true;
                    mPointAdapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            case 1:
                TrackPointsActivity trackPointsActivity = this.trackPointsActivity;
                // Reads the current value before writing, so each call flips it: true becomes
                // false and false becomes true.
                trackPointsActivity.getPreferences().setZoomPointOnSelect(!trackPointsActivity.getPreferences().getZoomPointOnSelect());
                return Unit.INSTANCE;
            default:
                TrackPointsActivity trackPointsActivity2 = this.trackPointsActivity;
                // Passes the opposite of the adapter's selectMode, which is a different flag from
                // the selectable flag set by id 0.
                trackPointsActivity2.setEditMode(!trackPointsActivity2.getAdapter().selectMode);
                return Unit.INSTANCE;
        }
    }
}
