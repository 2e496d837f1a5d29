/*
 * One shared instance marks the metric choice as a LocationResult subtype.
 */
package com.dallefen.haiker.util;

public final class MetricUnits extends LocationResult {
    public static final MetricUnits INSTANCE = new MetricUnits();
}
