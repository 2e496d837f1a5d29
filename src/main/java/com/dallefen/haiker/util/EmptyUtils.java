/*
 * Final class with no fields, methods or declared constructors.
 */
package com.dallefen.haiker.util;

public final class EmptyUtils {}
