/*
 * Sets the creator state to SplitState, starting a track split.
 */
package com.dallefen.haiker.vm

internal fun MapVM.startTrackSplit() {
    creatorState.value = SplitState.INSTANCE
}
