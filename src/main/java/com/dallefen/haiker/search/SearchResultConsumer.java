/*
 * Adapts one of two callback types to TaskListener, and the id given at construction decides which
 * type accept forwards the value to.
 */
package com.dallefen.haiker.search;

import tasks.TaskListener;


import com.dallefen.haiker.adapter.PhotoActionCallbacks;

import kotlin.jvm.functions.Function1;

public final class SearchResultConsumer implements TaskListener {
    public final int classId;
    public final Function1 callback;

    public SearchResultConsumer(Function1 function1, int i) {
        this.classId = i;
        this.callback = function1;
    }

    @Override // tasks.TaskListener
    public final void accept(Object obj) {
        // Id 0 casts the callback to PhotoActionCallbacks and every other id casts it to
        // SearchResultCallback, so the id and the callback passed in must agree or the cast
        // throws.
        switch (this.classId) {
            case 0:
                PhotoActionCallbacks photoActionCallbacks = (PhotoActionCallbacks) this.callback;
                SearchFragment.Companion companion = SearchFragment.Companion;
                photoActionCallbacks.invoke(obj);
                return;
            default:
                ((SearchResultCallback) this.callback).invoke(obj);
                return;
        }
    }
}
