/*
 * Posted task that runs one of four actions on the fragment it holds, chosen by the id given at
 * construction. The id must match the fragment's class, because ids 0 to 2 cast to MapFragment and
 * any other id casts to CsvExportFieldsFragment.
 */
package com.dallefen.haiker.view;

import android.util.Log;

import com.dallefen.haiker.creator.models.FigureCreateData;
import com.dallefen.haiker.creator.models.FigureCreationPoint;

import base.BaseFragment;

public final class MapFragmentRunnable implements Runnable {
    public final int id;
    public final BaseFragment target;

    public MapFragmentRunnable(BaseFragment baseFragment, int i) {
        this.id = i;
        this.target = baseFragment;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                MapFragment fragment = (MapFragment) this.target;
                if (fragment.getFreeDrawEnabled()) {
                    // The flag is cleared first, so a second run after the session has ended does
                    // nothing.
                    fragment.setFreeDrawEnabled(false);
                    // Show the markers of the figure being created again.
                    FigureCreateData data = (FigureCreateData) fragment.getMapViewModel().getFigureCreator().getFigureLiveData().getValue();
                    // With no figure data or no point list, restoring the markers is skipped, but
                    // the points are still cleared.
                    if (data != null) {
                        Iterable points = data.getPoints();
                        if (points != null) {
                            for (FigureCreationPoint point : (Iterable<FigureCreationPoint>) points) {
                                point.getMarker().setVisible(true);
                            }
                        }
                    }
                    // clearPoints returns how many points it dropped, and a log line is written
                    // only when that count is above zero; for example, 5 gives "removed 5 points".
                    int removed = fragment.getMapViewModel().simplifyFreeDraw();
                    if (removed > 0) {
                        Log.d("MapFragment", "Free draw session ended: removed " + removed + " points");
                    }
                }
                return;
            }
            case 1:
                ((MapFragment) this.target).syncMapState();
                return;
            case 2:
                ((MapFragment) this.target).refreshView();
                return;
            default: {
                CsvExportFieldsFragment fragment = (CsvExportFieldsFragment) this.target;
                fragment.getBinding().fieldsList.scrollToPosition(0);
                return;
            }
        }
    }
}
