/*
 * Another fieldless MapState2 variant with one shared INSTANCE.
 */
package com.dallefen.haiker.vm;

public final class IdleState extends MapState2 {
    public static final IdleState INSTANCE = new IdleState();
}
