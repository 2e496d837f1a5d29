/*
 * Event value wrapping a list. Two events are equal when their lists are equal, and the hash
 * follows the list.
 */
package com.dallefen.haiker.adapter;

import java.util.ArrayList;

public final class SelectionChangedAction extends FigureAction {
    public final ArrayList items;

    public SelectionChangedAction(ArrayList items) {
        this.items = items;
    }

    @Override
    public final boolean equals(Object where) {
        // The same instance returns true at once. Otherwise the other object must be a
        // SelectionChangedAction whose list is equal element by element, in order.
        if (this != where) {
            if (where instanceof SelectionChangedAction) {
                SelectionChangedAction it = (SelectionChangedAction)where;
                if (this.items.equals(it.items)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "Selection(list=" + this.items + ")";
    }
}
