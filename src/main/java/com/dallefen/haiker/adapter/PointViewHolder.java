/*
 * Recycler view holder for one point card that also applies selection changes to the owning
 * PointAdapter's shared selectedPoints collection. The card's selected state changes together with
 * the collection, then the whole adapter is refreshed and the listener receives the current
 * selection.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.dallefen.haiker.vm.MapPoint2;

public final class PointViewHolder extends RecyclerView.ViewHolder {
    public final com.dallefen.haiker.databinding.PointItemBinding binding;
    public final PointAdapter owner;
    public PointViewHolder(PointAdapter owner, com.dallefen.haiker.databinding.PointItemBinding binding) {
        super(binding.getRoot());
        this.owner = owner;
        this.binding = binding;
    }

    public final void toggleSelection(MapPoint2 item) {
        PointAdapter adapter = this.owner;
        // In select mode a tap toggles only this item; otherwise selection is single: tapping the
        // selected item clears everything, and tapping another item replaces the whole selection
        // with it.
        if (adapter.selectMode) {
            if (adapter.selectedPoints.contains(item)) {
                binding.getRoot().setSelected(false);
                adapter.selectedPoints.remove(item);
            } else {
                adapter.selectedPoints.add(item);
                binding.getRoot().setSelected(true);
            }
        } else if (adapter.selectedPoints.contains(item)) {
            adapter.selectedPoints.clear();
            binding.getRoot().setSelected(false);
        } else {
            adapter.selectedPoints.clear();
            adapter.selectedPoints.add(item);
            binding.getRoot().setSelected(true);
        }
        // Every row is rebound, so cards dropped by clear() in single mode are redrawn as
        // unselected as well.
        adapter.notifyDataSetChanged();
        // The flag is true only when the selection size equals the point count: 3 of 3 gives true
        // and 2 of 3 gives false, while an empty list with nothing selected also gives true (0 ==
        // 0).
        adapter.selectionListener.invoke(new SelectedPoints(adapter.selectedPoints, adapter.selectedPoints.size() == adapter.points.size()));
    }
}
