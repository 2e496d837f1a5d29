/*
 * Single shared PointAction variant without state, reached through its static instance.
 */
package com.dallefen.haiker.adapter;

public final class SingleSelectMode extends PointAction {
    public static final SingleSelectMode instance;
    static {
        instance = new SingleSelectMode();
    }
}
