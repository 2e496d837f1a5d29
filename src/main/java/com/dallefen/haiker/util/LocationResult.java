/*
 * Empty abstract base whose subclasses are told apart only by their type.
 */
package com.dallefen.haiker.util;

public abstract class LocationResult {}
