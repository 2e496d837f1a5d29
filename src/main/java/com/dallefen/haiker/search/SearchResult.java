/*
 * Empty abstract base type that declares nothing itself.
 */
package com.dallefen.haiker.search;

public abstract class SearchResult {
}
