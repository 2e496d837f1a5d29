/*
 * Declares no fields or methods; only the type itself is usable.
 */
package com.dallefen.haiker.view;

public final class EmptyPlaceholder {
}
