package app.sorting

import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.NameComparator
import com.dallefen.haiker.vm.ListMapFigure

object TrackIdFactory {
    /** Figure rows in the order of [type]: by creation time (newest or oldest first) or by name. */
    @JvmStatic
    fun sortFigures(figures: List<ListMapFigure>, type: ListSortType): List<ListMapFigure> = when (type) {
        ListSortType.SORT_NEW_FIRST -> figures.sortedByDescending { it.mapFigure.getCreatedAt() }
        ListSortType.SORT_OLD_FIRST -> figures.sortedBy { it.mapFigure.getCreatedAt() }
        ListSortType.SORT_AZ -> figures.sortedWith(NameComparator(0))
        ListSortType.SORT_ZA -> figures.sortedWith(NameComparator(1))
    }
}
