/*
 * Empty abstract base type for UI states such as ShowSettings.
 */
package com.dallefen.haiker.vm;

public abstract class UiState {
}
