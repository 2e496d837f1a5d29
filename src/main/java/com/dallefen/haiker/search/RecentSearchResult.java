/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.dallefen.haiker.search;

public abstract class RecentSearchResult {
}
