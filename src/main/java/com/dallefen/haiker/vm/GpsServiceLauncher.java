/*
 * Runnable that launches a coroutine block for the given MapVM and context; GpsPermissionHandler
 * posts it to the main looper.
 */
package com.dallefen.haiker.vm;

import android.content.Context;


public final class GpsServiceLauncher implements Runnable {
    public final MapVM mapVM;
    public final Context context;

    public GpsServiceLauncher(MapVM mapVM, Context context) {
        this.mapVM = mapVM;
        this.context = context;
    }

    @Override
    public void run() {
        // Launches the service start and following in the view model's scope on the main thread.
        mapVM.startServiceAndFollow(context);
    }
}
