/*
 * Fieldless map view state, used through its single shared instance.
 */
package com.dallefen.haiker.vm;

public final class OverviewState extends MapViewState {

    public static final OverviewState INSTANCE = new OverviewState();
}
