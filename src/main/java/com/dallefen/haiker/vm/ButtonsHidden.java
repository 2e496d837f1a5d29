/*
 * Fieldless buttons state, a sibling of ConversionManager's ON and OFF.
 */
package com.dallefen.haiker.vm;

public final class ButtonsHidden extends ButtonsState {
    public static final ButtonsHidden INSTANCE = new ButtonsHidden();
}
