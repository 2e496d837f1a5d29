/*
 * Standalone fieldless type with one shared instance and no base class.
 */
package com.dallefen.haiker.vm;

public final class MapActionEvent {
    public static final MapActionEvent INSTANCE = new MapActionEvent();
}
