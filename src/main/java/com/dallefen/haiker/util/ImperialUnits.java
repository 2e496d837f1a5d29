/*
 * One shared instance marks the imperial choice as a LocationResult subtype.
 */
package com.dallefen.haiker.util;

public final class ImperialUnits extends LocationResult {
    public static final ImperialUnits INSTANCE = new ImperialUnits();
}
