/*
 * An empty abstract base that MapSelection extends; it declares no state or behavior.
 */
package com.dallefen.haiker.view;

public abstract class SelectionBase {
}
