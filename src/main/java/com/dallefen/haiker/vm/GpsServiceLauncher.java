/*
 * Runnable that launches a coroutine block for the given MapVM and context; GpsPermissionHandler
 * posts it to the main looper.
 */
package com.dallefen.haiker.vm;

import android.content.Context;

import coroutines.Dispatchers;
import coroutines.Launcher;
import dispatch.DefaultDispatcher;
import scheduling.IoDispatcher;
import scope.ViewModelScopeHolder;

public final class GpsServiceLauncher implements Runnable {
    public final MapVM mapVM;
    public final Context context;

    public GpsServiceLauncher(MapVM mapVM, Context context) {
        this.mapVM = mapVM;
        this.context = context;
    }

    @Override
    public void run() {
        MapVM mapVM = this.mapVM;
        ViewModelScopeHolder scope = androidx.lifecycle.u_2.h(mapVM);
        IoDispatcher ioDispatcher = Dispatchers.IO;
        // The launch gets the scope from u_2.h, DefaultDispatcher.dispatcher, and a block built
        // from mapVM, context and null.
        Launcher.launch(scope, DefaultDispatcher.dispatcher, new MapVM$initGpsTrackRecording$startServiceAndFollow$1$1$1(mapVM, context, null), 2);
    }
}
