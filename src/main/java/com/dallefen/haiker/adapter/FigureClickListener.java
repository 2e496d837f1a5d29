/*
 * Click listener that forwards a tapped figure to its row holder's onFigureClick, which chooses
 * between toggling selection and opening the figure.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import com.dallefen.haiker.vm.ListMapFigure;

public final class FigureClickListener implements View.OnClickListener {
    public final MapHolder owner;
    public final ListMapFigure figure;
    public final int kind;

    public FigureClickListener(MapHolder owner, ListMapFigure figure, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.figure = figure;
    }

    @Override
    public final void onClick(View view) {
        // Both branches make the same call, so kind does not change what a click does.
        switch (this.kind) {
            case 0:
                this.owner.onFigureClick(this.figure);
                return;
            default:
                this.owner.onFigureClick(this.figure);
                return;
        }
    }
}
