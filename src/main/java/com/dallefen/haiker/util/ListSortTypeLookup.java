/*
 * Resolves a stored numeric id to its ListSortType, falling back to SORT_NEW_FIRST.
 */
package com.dallefen.haiker.util;

import java.util.Iterator;

public final class ListSortTypeLookup {
    public ListSortTypeLookup() {
    }

    /**
     * Scans getEntries() in order and returns the first entry whose getId() equals id, so with
     * duplicate ids the earliest wins; an id matching nothing returns SORT_NEW_FIRST.
     */
    public static ListSortType fromId(int id) {
        Iterator<ListSortType> it = ListSortType.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ListSortType next = it.next();
            if (next.getId() == id) {
                ListSortType obj = next;
                return obj != null ? obj : ListSortType.SORT_NEW_FIRST;
            }
        }
        ListSortType obj = null;
        return obj != null ? obj : ListSortType.SORT_NEW_FIRST;
    }
}
