/*
 * Function1 that takes an Integer color, stores it in the dialog's selectedColor and calls
 * updateColor. Both variant branches take the same path.
 */
package com.dallefen.haiker.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColorPickerCallback implements Function1<Integer, Unit> {
    // Selects which of the callback variants this instance performs.
    public final int variant;
    public final ColorPickerDialog dialog;

    public ColorPickerCallback(ColorPickerDialog colorPickerDialog, int i) {
        this.variant = i;
        this.dialog = colorPickerDialog;
    }

    @Override
    public final Unit invoke(Integer obj) {
        switch (this.variant) {
            case 0:
                // The argument must be an Integer: any other type fails the cast, and null fails
                // on unboxing.
                int color = ((Integer) obj).intValue();
                ColorPickerDialog colorPickerDialog = this.dialog;
                // The field is assigned before updateColor runs, so that call sees the new color.
                colorPickerDialog.selectedColor = color;
                colorPickerDialog.updateColor();
                // Returns Unit because a Function1 must return a value even when it has no result.
                return Unit.INSTANCE;
            default:
                int color2 = ((Integer) obj).intValue();
                ColorPickerDialog colorPickerDialog2 = this.dialog;
                colorPickerDialog2.selectedColor = color2;
                colorPickerDialog2.updateColor();
                return Unit.INSTANCE;
        }
    }
}
