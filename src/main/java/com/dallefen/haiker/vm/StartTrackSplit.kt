package com.dallefen.haiker.vm

private suspend fun MapVM.startTrackSplit() {
    // setValue, so this must be called on the main thread.
    creatorState.value = SplitState
}
