/*
 * The four op codes RecyclerDataObserver queues in mode 1, in this order.
 */
package app.recycler;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class UpdateOpTypes {
    public static final List updateOpTypes = CollectionsKt.listOf(new Integer[]{4, 8, 1, 2});
}
