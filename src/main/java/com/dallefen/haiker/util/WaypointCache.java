/*
 * Holds one static File for a waypoints subdirectory of the app's cache directory, resolved when
 * the class first loads, and nothing here creates that directory.
 */
package com.dallefen.haiker.util;


import app.context.AppContextHolder;

import java.io.File;

public abstract class WaypointCache {
    public static final File waypointsDir;

    static {
        File cacheDir = AppContextHolder.getContext().getCacheDir();
        waypointsDir = new File(cacheDir, "/waypoints");
    }
}
