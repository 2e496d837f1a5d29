/*
 * Abstract base for validation outcomes, adding nothing.
 */
package com.dallefen.haiker.util;

public abstract class ValidationResult {}
