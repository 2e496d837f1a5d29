/*
 * Abstract base for validation outcomes, inheriting from FileUtils and adding nothing.
 */
package com.dallefen.haiker.util;

import common.FileUtils;

public abstract class ValidationResult extends FileUtils {}
