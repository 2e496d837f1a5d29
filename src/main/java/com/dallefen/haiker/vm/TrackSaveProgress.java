/*
 * Small callback that dispatches on mode: it either runs another handler as the permission-granted
 * step or pushes a dialog event.
 */
package com.dallefen.haiker.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Mode 0 runs the wrapped GpsPermissionHandler; any other mode sends InterstitialEvent to the MapVM.
public final class TrackSaveProgress implements Function0<Unit> {
    public final int mode;
    public final Object target;

    public TrackSaveProgress(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        switch (mode) {
            case 0:
                {
                    ((GpsPermissionHandler) target).invoke();
                    // Always returns Unit, discarding what the wrapped handler returned, such as
                    // the Boolean from a post.
                    return Unit.INSTANCE;
                }
            default:
                ((MapVM) target).getDialogEvent().send(InterstitialEvent.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
