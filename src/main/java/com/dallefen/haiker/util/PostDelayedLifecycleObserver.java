/*
 * Lifecycle observer with two behaviours chosen by the constructor used. Built from a
 * PrecisionHolder (id 0), it sets that holder's value to null in onDestroy. Built with an
 * EmojiCompatInitializer and a lifecycle (id 1), its a callback posts DelayedRunnable(1) to the
 * main looper after 500 ms, then calls the lifecycle's b with itself. The remaining callbacks and
 * the private on* methods do nothing.
 */
package com.dallefen.haiker.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.g_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;

import delegate.PrecisionHolder;
import handler.AsyncHandlerFactory;
import runnable.DelayedRunnable;

public final class PostDelayedLifecycleObserver implements g_2 {
    public final int classId;
    /**
     * Holds the PrecisionHolder when the id is 0 and the lifecycle when it is 1, and each branch
     * casts it to match.
     */
    public final Object target;

    public PostDelayedLifecycleObserver(PrecisionHolder precisionHolder) {
        this.classId = 0;
        this.target = precisionHolder;
    }

    private final void onOwnerCreated(w_2 owner) {
    }

    private final void onOwnerPaused(w_2 owner) {
    }

    private final void onOwnerResumed(w_2 owner) {
    }

    private final void onOwnerStarted(w_2 owner) {
    }

    @Override // androidx.lifecycle.g_2
    public final void a(w_2 owner) {
        switch (this.classId) {
            // The PrecisionHolder variant reacts only in onDestroy.
            case 0:
                break;
            default:
                // Posts the delayed task on the main thread once, then stops observing.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlerFactory.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // On API 28 and above the Handler comes from AsyncHandlerFactory.createAsync,
                // otherwise it is a plain main-looper Handler. Either way the runnable runs on the
                // main thread after 500 ms.
                handler.postDelayed(new DelayedRunnable(1), 500L);
                ((p_2) this.target).b(this);
                break;
        }
    }

    @Override // androidx.lifecycle.g_2
    public final void onDestroy(w_2 owner) {
        switch (this.classId) {
            // Clearing the value on destroy stops the holder keeping a reference past the owner's
            // lifetime, while the id-1 variant has nothing to release.
            case 0:
                ((PrecisionHolder) this.target).value = null;
                return;
            default:
                return;
        }
    }

    private final void onOwnerReset(w_2 owner) {
    }

    private final void onOwnerDetached(w_2 owner) {
    }

    private final void onOwnerDestroyed(w_2 owner) {
    }

    private final void onOwnerSaved(w_2 owner) {
    }

    private final void onOwnerStopped(w_2 owner) {
    }

    private final void onOwnerRestarted(w_2 owner) {
    }

    @Override
    public final void c(w_2 owner) {
        int i = this.classId;
    }

    @Override
    public final void k(w_2 owner) {
        int i = this.classId;
    }

    @Override
    public final void onStart(w_2 owner) {
        int i = this.classId;
    }

    @Override
    public final void onStop(w_2 owner) {
        int i = this.classId;
    }

    public PostDelayedLifecycleObserver(EmojiCompatInitializer emojiCompatInitializer, p_2 lifecycle) {
        this.classId = 1;
        this.target = lifecycle;
    }
}
