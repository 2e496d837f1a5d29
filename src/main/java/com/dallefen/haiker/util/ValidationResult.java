/*
 * Abstract base for validation outcomes, inheriting from FileUtils and adding nothing.
 */
package com.dallefen.haiker.util;



public abstract class ValidationResult {}
