/*
 * Click listener that turns a tap on a point row into an action sent to the PointAdapter's
 * selectionListener: action 0 sends DeletePoint for the held item and every other value sends
 * CopyPoint. Each click builds a new action object.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import com.dallefen.haiker.vm.MapPoint2;

public final class ViewModelClickListener implements View.OnClickListener {
    public final int action;
    public final PointAdapter owner;
    public final MapPoint2 item;

    public ViewModelClickListener(PointAdapter owner, MapPoint2 item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0:
                owner.selectionListener.invoke(new Delete(this.item));
                return;
            default:
            owner.selectionListener.invoke(new Copy(this.item));
        }
    }
}
