/*
 * Two distinct fieldless instances, ON and OFF, told apart only by identity.
 */
package com.dallefen.haiker.vm;

public final class ConversionManager extends ButtonsState {
    public static final ConversionManager ON = new ConversionManager();
    public static final ConversionManager OFF = new ConversionManager();
}
