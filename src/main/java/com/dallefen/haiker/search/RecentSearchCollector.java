/*
 * Collects a flow of recent searches. Each emitted list of RecentSearch records is wrapped entry
 * by entry in RecentSearchItem, and the new list is pushed into the owning SearchViewModel's
 * recentSearchesMutable.
 */
package com.dallefen.haiker.search;

import androidx.lifecycle.MutableLiveData;

import com.dallefen.haiker.db.model.RecentSearch;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class RecentSearchCollector implements FlowCollector {
    public final SearchViewModel owner;

    public RecentSearchCollector(SearchViewModel searchViewModel) {
        this.owner = searchViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The emitted value must be a List of RecentSearch, or the cast or the loop throws.
        Iterable<RecentSearch> iterable = (List) obj;
        MutableLiveData liveData = this.owner.getRecentSearchesMutable();
        // Input order is kept, and an empty emission publishes an empty list instead of skipping
        // the update.
        ArrayList arrayList = new ArrayList();
        for (RecentSearch recentSearch : iterable) {
            arrayList.add(new RecentSearchItem(recentSearch));
        }
        liveData.postValue(arrayList);
        // Returns Unit at once without suspending.
        return Unit.INSTANCE;
    }
}
