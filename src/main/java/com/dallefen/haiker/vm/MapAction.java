/*
 * Empty abstract base type for map actions such as OpenTrackEvent.
 */
package com.dallefen.haiker.vm;

public abstract class MapAction {
}
