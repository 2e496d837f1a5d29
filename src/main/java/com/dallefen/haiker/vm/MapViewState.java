/*
 * Empty abstract base that the map view state singletons extend.
 */
package com.dallefen.haiker.vm;

public abstract class MapViewState {
}
