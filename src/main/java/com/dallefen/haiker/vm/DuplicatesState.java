/*
 * Empty abstract base for duplicates states such as NoDuplicates.
 */
package com.dallefen.haiker.vm;

public abstract class DuplicatesState {
}
