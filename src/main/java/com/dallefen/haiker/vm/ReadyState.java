/*
 * Fieldless MapState2 variant, used through its shared INSTANCE.
 */
package com.dallefen.haiker.vm;

public final class ReadyState extends MapState2 {
    public static final ReadyState INSTANCE = new ReadyState();
}
