/*
 * Gallery callback for a figure row. Kind 0 asks to add a photo to the row's figure. Any other
 * kind adds the row to the adapter's selection and reports it as a long click. Neither does
 * anything while the holder's figure is unset.
 */
package com.dallefen.haiker.adapter;

import com.dallefen.haiker.model.MapFigure;
import com.dallefen.haiker.vm.ListMapFigure;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PhotoClickListener implements Function0 {
    public final MapHolder owner;
    public final TracksAdapter viewModel;
    public final int kind;

    public PhotoClickListener(MapHolder owner, TracksAdapter viewModel, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MapFigure figure = this.owner.mapFigure;
                if (figure != null) {
                    this.viewModel.onItemClick.invoke(new AddPhotoAction(figure));
                }

                return Unit.INSTANCE;
            }
            default: {
                ListMapFigure listMapFigure = this.owner.listFigure;
                if (listMapFigure == null) {
                    return Unit.INSTANCE;
                }

                TracksAdapter adapter = this.viewModel;
                ArrayList selection = adapter.selectedItems;
                Function1 action = adapter.onItemClick;
                // ArrayList.add does not check for an existing entry, so repeating this puts the
                // same figure into the selection twice.
                selection.add(listMapFigure);
                // The callback gets the map figures of all selected rows, in selection order, not
                // the row wrappers.
                ArrayList transformed = new ArrayList<>(selection.size());
                for (ListMapFigure item : (ArrayList<ListMapFigure>) selection) {
                    transformed.add(item.getMapFigure());
                }

                // The selection update is sent before the long-click action for the same figure.
                action.invoke(new SelectionChangedAction(transformed));
                action.invoke(new FigureLongClickAction(listMapFigure.getMapFigure()));
                return Unit.INSTANCE;
            }
        }
    }
}
