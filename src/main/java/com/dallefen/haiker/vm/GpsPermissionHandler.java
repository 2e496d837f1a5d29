/*
 * Drives starting GPS work behind a location permission prompt. Invoking a mode-1 handler asks
 * DialogHelper for location permissions and passes a mode-0 TrackSaveProgress wrapping its inner
 * handler as the grant callback. Invoking a mode-0 handler posts a GpsServiceLauncher for its
 * MapVM and context to the main looper. The constructor used fixes mode, and invoke casts target
 * by mode, so the two must match or the cast fails.
 */
package com.dallefen.haiker.vm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dallefen.haiker.util.DialogHelper;
import com.dallefen.haiker.util.LocationTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Mode 0 posts the GPS service start to the main thread; mode 1 runs a mode-0 handler through the location permission request.
public final class GpsPermissionHandler implements Function0 {
    public final int mode;
    public final Context context;
    public final Object target;

    public GpsPermissionHandler(Context context, GpsPermissionHandler target) {
        mode = 1;
        this.context = context;
        this.target = target;
    }

    @Override
    public Object invoke() {
        int mode = this.mode;
        Object target = this.target;
        Context context = this.context;
        switch (mode) {
            case 0:
                {
                    MapVM mapVM = (MapVM) target;
                    // Returns the Boolean from Handler.post rather than Unit.
                    return new Handler(Looper.getMainLooper()).post(new GpsServiceLauncher(mapVM, context));
                }
            default:
                {
                    GpsPermissionHandler onGranted = (GpsPermissionHandler) target;
                    String tag = LocationTracker.Companion.getTAG();
                    DialogHelper.INSTANCE.requestLocationPermission(context, new TrackSaveProgress(onGranted, 0), () -> Unit.INSTANCE);
                    return Unit.INSTANCE;
                }
        }
    }

    public GpsPermissionHandler(MapVM target, Context context) {
        mode = 0;
        this.target = target;
        this.context = context;
    }
}
