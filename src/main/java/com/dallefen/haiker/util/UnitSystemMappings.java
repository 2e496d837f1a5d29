/*
 * Builds six lookup tables, one each for figure type and the area, distance, elevation, speed and
 * coordinate systems. Each table turns a constant's ordinal into a case number, starting at 1 in
 * the order listed. A switch then reads table[value.ordinal()] instead of the enum itself. Each
 * assignment catches its own NoSuchFieldError, so a constant that cannot be resolved leaves its
 * slot at 0 while the rest still fill.
 */
package com.dallefen.haiker.util;

import com.dallefen.haiker.model.FigureType;

public abstract class UnitSystemMappings {
    public static final int[] $SwitchMap$com$edsa$haiker$model$FigureType;
    public static final int[] $SwitchMap$com$edsa$haiker$util$AreaUnitSystem;
    public static final int[] $SwitchMap$com$edsa$haiker$util$DistanceUnitSystem;
    public static final int[] $SwitchMap$com$edsa$haiker$util$ElevationUnitSystem;
    public static final int[] $SwitchMap$com$edsa$haiker$util$SpeedUnitSystem;
    public static final int[] $SwitchMap$com$edsa$haiker$util$CoordinatesSystem;

    static {
        // Same pairing as FigureTypeMapping: Track is 1 and Area is 2.
        int[] figureMapping = new int[FigureType.values().length];
        // If Track cannot be resolved, the error is swallowed and Area is still assigned.
        try {
            figureMapping[FigureType.Track.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            figureMapping[FigureType.Area.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$model$FigureType = figureMapping;
        // Six area units are numbered 1 to 6. For example, Ha gets 3, so a switch reading
        // areaMapping[AreaUnitSystem.Ha.ordinal()] lands on case 3 whatever Ha's ordinal is.
        int[] areaMapping = new int[AreaUnitSystem.values().length];
        try {
            areaMapping[AreaUnitSystem.Km2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            areaMapping[AreaUnitSystem.M2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            areaMapping[AreaUnitSystem.Ha.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            areaMapping[AreaUnitSystem.Ac.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            areaMapping[AreaUnitSystem.Ft2.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            areaMapping[AreaUnitSystem.Yd2.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$AreaUnitSystem = areaMapping;
        // Metric is 1, ImperialFt 2, ImperialYd 3 and NauticalMiles 4.
        int[] distanceMapping = new int[DistanceUnitSystem.values().length];
        try {
            distanceMapping[DistanceUnitSystem.Metric.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            distanceMapping[DistanceUnitSystem.ImperialFt.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            distanceMapping[DistanceUnitSystem.ImperialYd.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            distanceMapping[DistanceUnitSystem.NauticalMiles.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$DistanceUnitSystem = distanceMapping;
        // Only three elevation units are listed, so this table holds values 1 to 3 plus 0 for
        // anything unlisted.
        int[] elevationMapping = new int[ElevationUnitSystem.values().length];
        try {
            elevationMapping[ElevationUnitSystem.Meters.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            elevationMapping[ElevationUnitSystem.Kilometers.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            elevationMapping[ElevationUnitSystem.Feet.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$ElevationUnitSystem = elevationMapping;
        // Speed units Ms, Kmh, Mph and Knots become 1 to 4 in that order.
        int[] speedMapping = new int[SpeedUnitSystem.values().length];
        try {
            speedMapping[SpeedUnitSystem.Ms.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            speedMapping[SpeedUnitSystem.Kmh.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            speedMapping[SpeedUnitSystem.Mph.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            speedMapping[SpeedUnitSystem.Knots.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$SpeedUnitSystem = speedMapping;
        // Coordinate formats DD, DMS, DDM and UTM become 1 to 4; for example, UTM yields case 4.
        int[] coordinatesMapping = new int[CoordinatesSystem.values().length];
        try {
            coordinatesMapping[CoordinatesSystem.DD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            coordinatesMapping[CoordinatesSystem.DMS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            coordinatesMapping[CoordinatesSystem.DDM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            coordinatesMapping[CoordinatesSystem.UTM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$CoordinatesSystem = coordinatesMapping;
    }
}
