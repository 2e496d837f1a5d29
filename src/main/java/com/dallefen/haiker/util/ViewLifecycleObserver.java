/*
 * Lifecycle observer tied to a PrecisionHolder's fragment. It builds one TextWatcherHolder from
 * the holder. In onCreate it observes the fragment's view-lifecycle-owner LiveData with it, and in
 * onDestroy it removes the same object. Keeping the
 * object in a field means both calls refer to the identical instance.
 */
package com.dallefen.haiker.util;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import delegate.PrecisionHolder;
import observers.TextWatcherHolder;

public final class ViewLifecycleObserver implements DefaultLifecycleObserver {
    public final PrecisionHolder host;
    public final TextWatcherHolder observer;

    public ViewLifecycleObserver(PrecisionHolder precisionHolder) {
        this.host = precisionHolder;
        this.observer = new TextWatcherHolder(precisionHolder);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
        this.host.fragment.getViewLifecycleOwnerLiveData().observeForever(this.observer);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner owner) {
        this.host.fragment.getViewLifecycleOwnerLiveData().removeObserver(this.observer);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner owner) {
    }
}
