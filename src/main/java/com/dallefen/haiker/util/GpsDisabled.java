/*
 * Location result: GPS is off.
 */
package com.dallefen.haiker.util;

public final class GpsDisabled extends LocationResult {
    public static final GpsDisabled INSTANCE = new GpsDisabled();
}
