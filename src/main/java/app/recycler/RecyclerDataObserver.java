/*
 * Observer whose callbacks a to g each branch on a mode fixed at construction. Mode 0 hides
 * target, a RecyclerView, while its adapter is empty. Mode 1 records each range change as a coded
 * op in target.m and schedules one update when the first op of a batch is queued. Mode 2 treats
 * every change as a full change and calls onDataChanged(true) on a DataChangeHandler target.
 */
package app.recycler;

import androidx.core.view.Y_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.Z_2;
import androidx.recyclerview.widget.b0;
import androidx.recyclerview.widget.d0_2;

import java.util.ArrayList;
import java.util.WeakHashMap;

import observer.DataChangeHandler;

public final class RecyclerDataObserver extends d0_2 {
    public final int mode;
    public Object target;

    /**
     * The mode fixes what target must be: a RecyclerView for modes 0 and 1, a DataChangeHandler
     * for mode 2. A mismatch fails at the first cast.
     */
    public RecyclerDataObserver(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * Leaves target null, so updateEmptyView has no effect until target is assigned.
     */
    public RecyclerDataObserver() {
        this.mode = 0;
    }

    @Override
    public final void a() {
        switch (this.mode) {
            case 0:
                updateEmptyView();
                break;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                recyclerView.H0.f = true;
                recyclerView.Z(true);
                if (!recyclerView.m.k()) {
                    recyclerView.requestLayout();
                    break;
                }
                break;
            default:
                ((DataChangeHandler) this.target).onDataChanged(true);
                break;
        }
    }

    @Override
    public void b() {
        switch (this.mode) {
            // Only mode 2 responds. Modes 0 and 1 ignore this callback.
            case 2:
                a();
                break;
        }
    }

    @Override
    public void c(int i, int i10, Object obj) {
        switch (this.mode) {
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                androidx.recyclerview.widget.b_2 b_2Var = recyclerView.m;
                ArrayList arrayList = (ArrayList) b_2Var.c;
                // A count below 1 queues nothing.
                if (i10 >= 1) {
                    // Code 4 carries the payload obj. The same code is ORed into field a, so the
                    // flags record which kinds of op are pending.
                    arrayList.add(b_2Var.n(4, obj, i, i10));
                    b_2Var.a |= 4;
                    // Only the op that makes the list non-empty schedules an update. Later ops
                    // join the pending batch, so a burst of changes posts a single update.
                    if (arrayList.size() == 1) {
                        scheduleUpdate();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                a();
                break;
            default:
                // Mode 0 defers to the parent behavior here instead of refreshing the empty view.
                super.c(i, i10, obj);
                break;
        }
    }

    @Override
    public final void d(int i, int i10) {
        switch (this.mode) {
            case 0:
                updateEmptyView();
                return;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                androidx.recyclerview.widget.b_2 b_2Var = recyclerView.m;
                ArrayList arrayList = (ArrayList) b_2Var.c;
                if (i10 >= 1) {
                    // Code 1, queued the same way as in c.
                    arrayList.add(b_2Var.n(1, null, i, i10));
                    b_2Var.a |= 1;
                    if (arrayList.size() == 1) {
                        scheduleUpdate();
                        return;
                    }
                    return;
                }
                return;
            default:
                a();
                return;
        }
    }

    @Override
    public void e(int i, int i10) {
        switch (this.mode) {
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                androidx.recyclerview.widget.b_2 b_2Var = recyclerView.m;
                ArrayList arrayList = (ArrayList) b_2Var.c;
                // A call whose two arguments are equal is not queued. Otherwise code 8 is queued
                // as in c.
                if (i != i10) {
                    arrayList.add(b_2Var.n(8, null, i, i10));
                    b_2Var.a |= 8;
                    if (arrayList.size() == 1) {
                        scheduleUpdate();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                a();
                break;
        }
    }

    @Override
    public final void f(int i, int i10) {
        switch (this.mode) {
            case 0:
                updateEmptyView();
                return;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                androidx.recyclerview.widget.b_2 b_2Var = recyclerView.m;
                ArrayList arrayList = (ArrayList) b_2Var.c;
                if (i10 >= 1) {
                    // Code 2, otherwise the same as d.
                    arrayList.add(b_2Var.n(2, null, i, i10));
                    b_2Var.a |= 2;
                    if (arrayList.size() == 1) {
                        scheduleUpdate();
                        return;
                    }
                    return;
                }
                return;
            default:
                a();
                return;
        }
    }

    @Override
    public void g() {
        switch (this.mode) {
            case 0:
            case 2:
            default:
                return;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                // Requests a layout only when g is set and the b0 in M reports canRestoreState.
                if (recyclerView.g != null) {
                    b0 b0Var = recyclerView.M;
                    if (b0Var != null && b0Var.canRestoreState()) {
                        recyclerView.requestLayout();
                    }
                }
        }
    }

    public void scheduleUpdate() {
        RecyclerView recyclerView = (RecyclerView) this.target;
        // When both T and S are set, runnable x runs on the next animation frame. Otherwise d0 is
        // set and a layout is requested.
        if (recyclerView.T && recyclerView.S) {
            Z_2 z_22 = recyclerView.x;
            WeakHashMap weakHashMap = Y_2.a;
            recyclerView.postOnAnimation(z_22);
            return;
        }
        recyclerView.d0 = true;
        recyclerView.requestLayout();
    }

    public void updateEmptyView() {
        boolean z10;
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (recyclerView != null) {
            b0 adapter = recyclerView.getAdapter();
            // A null adapter counts as not empty, so the view stays visible.
            z10 = adapter != null && adapter.getItemCount() == 0;
        } else {
            z10 = false;
        }
        RecyclerView recyclerView2 = (RecyclerView) this.target;
        if (recyclerView2 != null) {
            // 8 is View.GONE and 0 is View.VISIBLE. For example, an adapter with 0 items hides the
            // list and one with 3 items shows it.
            recyclerView2.setVisibility(z10 ? 8 : 0);
        }
    }
}
