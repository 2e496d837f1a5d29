/*
 * Abstract base type with no members of its own.
 */
package com.dallefen.haiker.search;

public abstract class SearchListItem {
}
