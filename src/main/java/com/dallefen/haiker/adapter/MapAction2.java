/*
 * Declares an abstract class with no members that other types can extend.
 */
package com.dallefen.haiker.adapter;

public abstract class MapAction2 {
}
