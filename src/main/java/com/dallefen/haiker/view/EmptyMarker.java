/*
 * An empty class with no members; only the type itself can be used.
 */
package com.dallefen.haiker.view;

public final class EmptyMarker {
}
