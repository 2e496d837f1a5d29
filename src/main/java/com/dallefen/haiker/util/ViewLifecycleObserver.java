/*
 * Lifecycle observer tied to a PrecisionHolder's fragment. It builds one TextWatcherHolder from
 * the holder and the argument 2. In c it passes that object to f on the fragment's
 * view-lifecycle-owner LiveData, and in onDestroy it passes the same object to j. Keeping the
 * object in a field means both calls refer to the identical instance.
 */
package com.dallefen.haiker.util;

import androidx.lifecycle.g_2;
import androidx.lifecycle.w_2;

import delegate.PrecisionHolder;
import observers.TextWatcherHolder;

public final class ViewLifecycleObserver implements g_2 {
    public final PrecisionHolder host;
    public final TextWatcherHolder observer;

    public ViewLifecycleObserver(PrecisionHolder precisionHolder) {
        this.host = precisionHolder;
        this.observer = new TextWatcherHolder(precisionHolder, 2);
    }

    @Override // androidx.lifecycle.g_2
    public final void a(w_2 owner) {
    }

    /**
     * The holder's fragment must be a D_2, or this cast throws ClassCastException.
     */
    @Override // androidx.lifecycle.g_2
    public final void c(w_2 owner) {
        ((androidx.fragment.app.D_2) this.host.fragment).getViewLifecycleOwnerLiveData().f(this.observer);
    }

    @Override // androidx.lifecycle.g_2
    public final void k(w_2 owner) {
    }

    @Override // androidx.lifecycle.g_2
    public final void onDestroy(w_2 owner) {
        ((androidx.fragment.app.D_2) this.host.fragment).getViewLifecycleOwnerLiveData().j(this.observer);
    }

    @Override // androidx.lifecycle.g_2
    public final void onStart(w_2 owner) {
    }

    @Override // androidx.lifecycle.g_2
    public final void onStop(w_2 owner) {
    }
}
