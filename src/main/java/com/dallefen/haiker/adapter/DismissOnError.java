/*
 * One-argument function that ignores its argument, clears the held map's map-loaded callback and returns Unit.
 */
package com.dallefen.haiker.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DismissOnError implements Function1 {
    public final com.google.android.gms.maps.GoogleMap map;
    public DismissOnError(com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
    }

    @Override
    public final Object invoke(Object obj) {
        this.map.setOnMapLoadedCallback(null);
        return Unit.INSTANCE;
    }
}
