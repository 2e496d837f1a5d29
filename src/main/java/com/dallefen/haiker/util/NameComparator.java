/*
 * Orders list items by name through FileUtils.compareNames, with mode choosing both the item type
 * and the direction.
 */
package com.dallefen.haiker.util;

import com.dallefen.haiker.db.MapWithCounts;
import com.dallefen.haiker.vm.ListMapFigure;

import java.util.Comparator;

import common.FileUtils;

public final class NameComparator implements Comparator {
    public final int mode;

    public NameComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        int mode = this.mode;
        // Mode 0 sorts ListMapFigure items by figure name ascending and mode 1 descending. Mode 2
        // sorts MapWithCounts by name ascending and every other mode descending. Direction comes
        // from swapping the arguments, and items of the other type throw ClassCastException.
        return mode != 0 ? mode != 1 ? mode != 2 ? FileUtils.compareNames(((MapWithCounts) second).getName(), ((MapWithCounts) first).getName()) : FileUtils.compareNames(((MapWithCounts) first).getName(), ((MapWithCounts) second).getName()) : FileUtils.compareNames(((ListMapFigure) second).getMapFigure().getFigureName(), ((ListMapFigure) first).getMapFigure().getFigureName()) : FileUtils.compareNames(((ListMapFigure) first).getMapFigure().getFigureName(), ((ListMapFigure) second).getMapFigure().getFigureName());
    }
}
