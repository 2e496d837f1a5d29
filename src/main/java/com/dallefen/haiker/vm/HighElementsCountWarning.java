/*
 * Selection state holding an element count, compared and hashed by that count alone.
 */
package com.dallefen.haiker.vm;

public final class HighElementsCountWarning extends MapSelectionState {
    public final int count;

    public HighElementsCountWarning(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "ShowHighMapElementsCountWarning(count=" + count + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HighElementsCountWarning)) return false;
        HighElementsCountWarning other = (HighElementsCountWarning) o;
        return count == other.count;
    }

    @Override
    public int hashCode() {
        // The hash is the count itself, so HighElementsCountWarning(500) hashes to 500 and equals
        // any other instance holding 500.
        return count;
    }
}
