/*
 * Empty abstract base for the ErrorState3 and HighElementsCountWarning selection states.
 */
package com.dallefen.haiker.vm;

public abstract class MapSelectionState {
}
