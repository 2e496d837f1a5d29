/*
 * Single shared AdapterItem subclass without state, reached through its static instance.
 */
package com.dallefen.haiker.adapter;

public final class HeaderEntry extends AdapterItem {
    public static final HeaderEntry instance;
    static {
        instance = new HeaderEntry();
    }
}
