/*
 * Binds a mixed list of recent searches and live search results to one row layout, each row with a
 * title, a subtitle and a click action. A recent entry becomes a figure reference when it has both
 * a figure id and a figure type, and otherwise a point with its name and description. A live
 * result takes its text from its own type and hands itself back unchanged on tap.
 */
package com.dallefen.haiker.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.model.MapPoint
import databinding.ItemBinding

/** Search rows: recent searches (tap: [onRecentClick]) or live results (tap: [onResultClick]). */
class SearchAdapter(val onRecentClick: (RecentSearchResult) -> Unit, val onResultClick: (SearchResult) -> Unit) :
    RecyclerView.Adapter<SearchResultViewHolder>() {
    var items: List<SearchListItem> = emptyList()

    fun submitList(list: List<SearchListItem>) {
        items = list
        // The whole list is redrawn on each submit, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SearchResultViewHolder(this, ItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        val b = holder.binding
        when (val item = items[position]) {
            is RecentSearchItem -> with(item.search) {
                b.title.text = name
                b.subtitle.text = description.orEmpty()
                // A missing latitude or longitude falls back to 0.0, so a point entry lacking
                // coordinates points at 0,0.
                val recent = if (figureId != null && figureType != null) RecentOtherResult(figureId, figureType)
                else RecentMapPointResult(MapPoint(latitude ?: 0.0, longitude ?: 0.0), name, description.orEmpty())
                b.root.setOnClickListener { onRecentClick(recent) }
            }
            is SearchResultItem -> {
                val result = item.result
                b.title.text = when (result) {
                    is CoordinateResult -> result.originalFormat
                    is FigureResult -> result.figure.figureName
                    is PlaceResult -> result.prediction.getPrimaryText(null).toString()
                    else -> ""
                }
                // Figure results and any other result type get an empty subtitle.
                b.subtitle.text = if (result is CoordinateResult) result.formatType else if (result is PlaceResult) result.prediction.getSecondaryText(null) else ""
                b.root.setOnClickListener { onResultClick(result) }
            }
        }
    }
}
