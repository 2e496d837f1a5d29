/*
 * Fieldless map action, reached through its shared INSTANCE constant.
 */
package com.dallefen.haiker.vm;

public final class HaikerViewModelHolder extends MapAction {
    public static final HaikerViewModelHolder INSTANCE = new HaikerViewModelHolder();
}
