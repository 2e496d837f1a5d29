/*
 * Shared long-press listener whose kind picks one of three handlers and fixes how first and second
 * are cast. Kind 0 expects a map type adapter and a type, kind 1 a point holder and a point, and
 * any other kind a figure list adapter and a figure. Every branch returns true, which consumes the
 * long press, so Android fires no click after it.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import com.dallefen.haiker.tiles.CustomOnlineMapType;
import com.dallefen.haiker.tiles.MapType;
import com.dallefen.haiker.view.TrackPointsActionHandler;
import com.dallefen.haiker.vm.ListMapFigure;
import com.dallefen.haiker.vm.MapPoint2;


import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class MapTypeLongClickListener implements View.OnLongClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public MapTypeLongClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 0: {
                MapTypeAdapter owner = (MapTypeAdapter) this.first;
                MapType type = (MapType) this.second;
                // Only CustomOnlineMapType entries can be edited; any other MapType makes this
                // cast throw.
                owner.getListener().invoke(new EditMap((CustomOnlineMapType) type));
                break;
            }
            case 1: {
                PointViewHolder holder = (PointViewHolder) this.first;
                MapPoint2 point = (MapPoint2) this.second;
                int index = holder.getBindingAdapterPosition();
                PointAdapter adapter = holder.owner;
                kotlin.jvm.functions.Function1<PointAction, kotlin.Unit> handler = adapter.selectionListener;

                // Multi-select mode is requested on every kind-1 long press, before the selection
                // is checked.
                handler.invoke(new MultiSelectMode());

                ArrayList selectedPoints = adapter.selectedPoints;
                // With nothing selected yet, the pressed point simply becomes selected.
                if (selectedPoints.isEmpty()) {
                    holder.toggleSelection(point);
                } else if (!adapter.selectable) {
                    handler.invoke(SingleSelectMode.instance);
                } else {
                    if (selectedPoints.size() > 1) {
                        java.util.Collections.sort(selectedPoints, (java.util.Comparator<MapPoint2>) (a, b) -> Integer.compare(a.index, b.index));
                    }

                    // Select the range between the first selected point and the long-pressed one
                    int first = ((MapPoint2) selectedPoints.get(0)).index;
                    selectedPoints.clear();
                    int last;
                    // index is the pressed row's binding adapter position. The range includes both
                    // ends, and because subList's end is exclusive, 1 is added. With first=2 and
                    // index=5 it takes points 2 to 5; with first=5 and index=2 it takes the same
                    // four points.
                    if (first < index) {
                        last = index + 1;
                        selectedPoints.addAll(adapter.points.subList(first, last));
                    } else {
                        // Pressing the anchor itself leaves just that point selected.
                        last = first + 1;
                        selectedPoints.addAll(adapter.points.subList(index, last));
                    }

                    // The flag is true when the range covers every point. notifyDataSetChanged
                    // then redraws all rows.
                    handler.invoke(new SelectedPoints(selectedPoints, selectedPoints.size() == adapter.points.size()));
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
            default: {
                TracksAdapter owner = (TracksAdapter) this.first;
                ListMapFigure figure = (ListMapFigure) this.second;
                // Follows the same selection-then-long-click sequence as the gallery callback,
                // including a duplicate entry when the figure is already selected.
                owner.selectedItems.add(figure);
                Function1 action = owner.onItemClick;
                ArrayList selection = owner.selectedItems;
                ArrayList transformed = new ArrayList<>(selection.size());
                for (ListMapFigure item : (ArrayList<ListMapFigure>) selection) {
                    transformed.add(item.getMapFigure());
                }

                action.invoke(new SelectionChangedAction(transformed));
                action.invoke(new FigureLongClickAction(figure.getMapFigure()));
                break;
            }
        }

        return true;
    }
}
