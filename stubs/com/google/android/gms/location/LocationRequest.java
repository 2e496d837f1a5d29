// Stand-in for play-services-location's LocationRequest (a device service): the wanted update rate and accuracy.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100, PRIORITY_BALANCED_POWER_ACCURACY = 102, PRIORITY_LOW_POWER = 104, PRIORITY_NO_POWER = 105;

    private long interval = 3600000L, fastestInterval = 600000L;
    private boolean fastestSet;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private float smallestDisplacement;

    @Deprecated
    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
        interval = millis;
        if (!fastestSet) fastestInterval = millis / 6;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("illegal fastest interval: " + millis);
        fastestSet = true;
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        if (priority != PRIORITY_HIGH_ACCURACY && priority != PRIORITY_BALANCED_POWER_ACCURACY && priority != PRIORITY_LOW_POWER && priority != PRIORITY_NO_POWER)
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        this.priority = priority;
        return this;
    }

    /**
     * A negative distance is stored as is here, whereas the real request throws
     * IllegalArgumentException.
     */
    public LocationRequest setSmallestDisplacement(float meters) { smallestDisplacement = meters; return this; }

    public long getInterval() { return interval; }
    public long getFastestInterval() { return fastestInterval; }
    public int getPriority() { return priority; }
    public float getSmallestDisplacement() { return smallestDisplacement; }
}
