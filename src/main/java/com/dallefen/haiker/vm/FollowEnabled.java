/*
 * Follow state that records whether the map should move, compared by that flag.
 */
package com.dallefen.haiker.vm;

public final class FollowEnabled extends FollowState {
    public final boolean moveMap;

    public FollowEnabled(boolean moveMap) {
        this.moveMap = moveMap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FollowEnabled)) return false;
        FollowEnabled other = (FollowEnabled) o;
        return moveMap == other.moveMap;
    }

    @Override
    public int hashCode() {
        // Same values as Boolean.hashCode, so FollowEnabled(true) hashes to 1231 and
        // FollowEnabled(false) to 1237.
        return moveMap ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "On(moveMap=" + moveMap + ")";
    }
}
