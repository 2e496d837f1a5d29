/*
 * Holds a final ColorPickerDialog reference, set once at construction.
 */
package com.dallefen.haiker.dialog;

public final class ColorPickerHolder {
    public final ColorPickerDialog dialog;

    public ColorPickerHolder(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
}
