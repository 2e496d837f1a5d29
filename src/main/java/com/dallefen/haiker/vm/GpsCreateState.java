/*
 * One shared instance of a map view state with no fields.
 */
package com.dallefen.haiker.vm;

public final class GpsCreateState extends MapViewState {

    public static final GpsCreateState INSTANCE = new GpsCreateState();
}
