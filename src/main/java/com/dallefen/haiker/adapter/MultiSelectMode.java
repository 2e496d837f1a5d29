/*
 * PointAction variant whose instances all compare equal and share hash code 1231, so any two
 * MultiSelectMode objects are interchangeable as keys; toString always reports init=true.
 */
package com.dallefen.haiker.adapter;

public final class MultiSelectMode extends PointAction {
    @Override
    public int hashCode() {
        return 1231;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MultiSelectMode)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return "MultiSelect(init=" + true + ")";
    }
}
