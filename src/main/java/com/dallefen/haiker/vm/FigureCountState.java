/*
 * Value holder for progress: current out of total items, and whether they are points; equality and
 * hashing cover all three fields.
 */
package com.dallefen.haiker.vm;

public final class FigureCountState {
    public final int current;
    public final int total;
    public final boolean isPoints;

    public FigureCountState(int current, int total, boolean isPoints) {
        this.current = current;
        this.total = total;
        this.isPoints = isPoints;
    }

    @Override
    public String toString() {
        return "ExportProgress(current=" + current + ", total=" + total + ", isPoints=" + isPoints + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FigureCountState)) return false;
        FigureCountState other = (FigureCountState) o;
        if (current != other.current) return false;
        if (total != other.total) return false;
        return isPoints == other.isPoints;
    }

    @Override
    public int hashCode() {
        int result = current;
        result = 31 * result + total;
        // Booleans add 1231 or 1237, as Boolean.hashCode does; for current 2, total 5, points
        // true: 2*31+5=67, then 67*31+1231=3308.
        result = 31 * result + (isPoints ? 1231 : 1237);
        return result;
    }
}
