/*
 * One-argument function that ignores its argument, calls p(null) on the held map and returns Unit.
 */
package com.dallefen.haiker.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DismissOnError implements Function1 {
    public final v3.h map;
    public DismissOnError(v3.h map) {
        this.map = map;
    }

    @Override
    public final Object invoke(Object obj) {
        this.map.p(null);
        return Unit.INSTANCE;
    }
}
