/*
 * Location result: no location known.
 */
package com.dallefen.haiker.util;

public final class LocationNotFound extends LocationResult {
    public static final LocationNotFound INSTANCE = new LocationNotFound();
}
