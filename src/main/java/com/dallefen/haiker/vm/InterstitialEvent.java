/*
 * Map dialog event singleton that TrackSaveProgress sends to MapVM.dialogEvent.
 */
package com.dallefen.haiker.vm;

public final class InterstitialEvent extends MapDialogEvent {
    public static final InterstitialEvent INSTANCE = new InterstitialEvent();
}
