/*
 * Declares a final class with no fields, methods or behaviour.
 */
package com.dallefen.haiker;

public final class EmptyHolder {
}
