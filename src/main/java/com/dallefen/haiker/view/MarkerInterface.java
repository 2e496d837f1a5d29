/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.dallefen.haiker.view;

public interface MarkerInterface {
}
