/*
 * Holds one figure row and its photo gallery. The gallery adapter is built in the constructor with
 * callbacks that point back to this holder and its owner, so they read mapFigure and listFigure
 * only at click time. onFigureClick toggles selection, opens a visible figure or shows a message.
 */
package com.dallefen.haiker.adapter;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.model.MapFigure;
import com.dallefen.haiker.vm.ListMapFigure;

import com.dallefen.haiker.databinding.FigureItemBinding;
import device.feedback.PhotoSource;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class MapHolder extends RecyclerView.ViewHolder {
    public final TracksAdapter owner;
    public final FigureItemBinding binding;
    public final PhotoGalleryAdapter adapter;
    public String title;
    /**
     * While this and listFigure are null, the PhotoClickListener callbacks built below send
     * nothing.
     */
    public MapFigure mapFigure;
    public ListMapFigure listFigure;
    public kotlinx.coroutines.Job selectedTab;

    public MapHolder(TracksAdapter owner, FigureItemBinding binding) {
        super(binding.rootView);
        this.owner = owner;
        this.binding = binding;
        this.adapter = new PhotoGalleryAdapter(
                new PhotoSource(this, 5),
                new PhotoActionCallbacks(0, this, owner),
                new PhotoClickListener(this, owner, 0),
                new PhotoClickListener(this, owner, 1)
        );

        this.binding.photoList.setAdapter(this.adapter);
    }

    public final void onFigureClick(ListMapFigure figure) {
        TracksAdapter adapter = this.owner;
        Function1 action = adapter.onItemClick;
        // In selection mode the checkbox and selectedItems change together, so the tick matches
        // membership. contains and remove use equals, and remove drops only the first match.
        if (adapter.selectionMode) {
            if (adapter.selectedItems.contains(figure)) {
                this.binding.checkBox.setChecked(false);
                adapter.selectedItems.remove(figure);
            } else {
                this.binding.checkBox.setChecked(true);
                adapter.selectedItems.add(figure);
            }

            ArrayList selection = adapter.selectedItems;
            // The whole current selection is rebuilt and sent on every toggle, including when it
            // becomes empty.
            ArrayList transformed = new ArrayList<>(selection.size());
            for (ListMapFigure item : (ArrayList<ListMapFigure>) selection) {
                MapFigure figure1 = item.getMapFigure();
                transformed.add(figure1);
            }

            action.invoke(new SelectionChangedAction(transformed));
        } else if (figure.getMapFigure().isVisible()) {
            action.invoke(new FigureClickAction(figure.getMapFigure()));
        } else {
            Toast.makeText(this.binding.rootView.getContext(), 2131886463, Toast.LENGTH_LONG).show();
        }
    }
}
