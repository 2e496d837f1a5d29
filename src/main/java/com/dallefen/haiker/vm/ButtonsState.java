/*
 * Empty abstract base for the buttons states ButtonsHidden and ConversionManager.
 */
package com.dallefen.haiker.vm;

public abstract class ButtonsState {
}
