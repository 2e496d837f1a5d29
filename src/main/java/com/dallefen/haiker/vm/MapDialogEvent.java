/*
 * Empty abstract base for dialog events like ErrorEvent and InterstitialEvent.
 */
package com.dallefen.haiker.vm;

public abstract class MapDialogEvent {
}
