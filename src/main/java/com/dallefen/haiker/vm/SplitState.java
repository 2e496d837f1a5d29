/*
 * Another fieldless map view state exposed as one shared instance.
 */
package com.dallefen.haiker.vm;

public final class SplitState extends MapViewState {
    public static final SplitState INSTANCE = new SplitState();
}
