/*
 * Declares an abstract class with no members for other types to extend.
 */
package com.dallefen.haiker.adapter;

public abstract class TileAction {
}
