/*
 * Mutable location sample holding coordinates, speed, index and timestamp; accuracy starts at -1
 * until set.
 */
package com.dallefen.haiker.util;

public final class LocationFix {
    public final String tag = LocationFix.class.getSimpleName();
    public double latitude;
    public double longitude;
    public float speed;
    public float accuracy = -1f;
    public int index;
    public long timestamp;
}
