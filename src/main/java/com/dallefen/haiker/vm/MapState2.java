/*
 * Empty abstract base for the ReadyState and IdleState singletons.
 */
package com.dallefen.haiker.vm;

public abstract class MapState2 {
}
