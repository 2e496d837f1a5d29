/*
 * Fieldless UI state exposed as one shared instance, INSTANCE.
 */
package com.dallefen.haiker.vm;

public final class ShowSettings extends UiState {
    public static final ShowSettings INSTANCE = new ShowSettings();
}
