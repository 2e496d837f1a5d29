/*
 * A deferred edit action on a map figure. Kind 0 builds a ChangeIconDialog for a waypoint and kind
 * 1 builds a ColorPickerDialog for a track or area. Each dialog gets a FigureItemActions listener
 * that reports the choice through MapFiguresCallbacks.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.dialog.ChangeIconDialog;
import com.dallefen.haiker.dialog.ColorPickerDialog;
import com.dallefen.haiker.model.FigureType;
import com.dallefen.haiker.model.MapFigure;
import com.dallefen.haiker.model.Track;
import com.dallefen.haiker.model.WayPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FigureEditAction implements Function0<Unit> {
    public final MapFigure figure;
    public final MapFiguresCallbacks callbacks;
    public final androidx.fragment.app.FragmentManager host;
    /**
     * Fixed by which constructor is used; it is never passed in directly.
     */
    public final int kind;

    /**
     * Argument order (figure, callbacks, host) selects kind 0, the icon dialog. Swapping callbacks
     * and host selects the other overload and the color dialog.
     */
    public FigureEditAction(MapFigure figure, MapFiguresCallbacks callbacks, androidx.fragment.app.FragmentManager host) {
        this.kind = 0;
        this.figure = figure;
        this.callbacks = callbacks;
        this.host = host;
    }

    /**
     * Argument order (figure, host, callbacks) selects kind 1, the color dialog.
     */
    public FigureEditAction(MapFigure figure, androidx.fragment.app.FragmentManager host, MapFiguresCallbacks callbacks) {
        this.kind = 1;
        this.figure = figure;
        this.host = host;
        this.callbacks = callbacks;
    }

    @Override
    public final Unit invoke() {
        MapFigure figure = this.figure;
        androidx.fragment.app.FragmentManager host = this.host;
        MapFiguresCallbacks callbacks = this.callbacks;
        // Kind 0 requires the figure to be a WayPoint and kind 1 requires a Track; any other
        // figure makes the cast throw ClassCastException.
        if (this.kind == 0) {
            // The pro flag comes from the callbacks' ProFeatureGate at the moment of invoke, not at
            // construction.
            ChangeIconDialog dialog = ChangeIconDialog.newInstance(
                    ((WayPoint) figure).getIcon(),
                    callbacks.getProStatus().getCryptoPreferences().isPro());
            // This listener takes callbacks before figure and code 15, while the color branch
            // passes figure first with code 16.
            dialog.setOnIconSelected(new FigureItemActions(callbacks, figure, 15));
            dialog.show(host, "ChangeIconDialog");
        } else {
            ColorPickerDialog dialog2 = ColorPickerDialog.newInstance(
                    ((Track) figure).getRenderColor(),
                    2131886185,
                    ((Track) figure).getType() == FigureType.Area);
            dialog2.setOnColorPicked(new FigureItemActions(figure, callbacks, 16));
            dialog2.show(host, "ColorPicker");
        }
        // Always returns Unit, so callers can use the action as a Kotlin () -> Unit.
        return Unit.INSTANCE;
    }
}
