/*
 * The three theme choices, each with a lowercase description string.
 */
package com.dallefen.haiker.util

enum class AppTheme(val description: String) { LIGHT("light"), DARK("dark"), AUTO("auto") }
