/*
 * Pairs a hemisphere character with a zone number, giving a label and value equality over both
 * fields.
 */
package com.dallefen.haiker.util;

public final class GridMeta {
    public final char hemisphere;
    public final int zone;

    public GridMeta(char hemisphere, int zone) {
        this.hemisphere = hemisphere;
        this.zone = zone;
    }

    /**
     * Zone comes first, then hemisphere: zone 33 with 'N' gives "33N".
     */
    public final String toLabel() {
        return "" + this.zone + this.hemisphere;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GridMeta)) {
            return false;
        }
        GridMeta other = (GridMeta) o;
        return this.hemisphere == other.hemisphere && this.zone == other.zone;
    }

    /**
     * Character code times 31 plus zone: 'N' (78) with zone 33 gives 78*31+33 = 2451.
     */
    public final int hashCode() {
        return (this.hemisphere * 31) + this.zone;
    }

    public final String toString() {
        return "CoordinateMeta(hemisphere=" + this.hemisphere + ", zone=" + this.zone + ")";
    }
}
