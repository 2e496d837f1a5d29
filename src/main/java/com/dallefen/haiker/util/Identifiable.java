/*
 * Contract for objects that expose a String identifier through getId.
 */
package com.dallefen.haiker.util;

public interface Identifiable {
    String getId();
}
