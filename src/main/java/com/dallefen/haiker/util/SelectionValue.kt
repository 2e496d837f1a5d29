/*
 * Pairs an optional value of any type with display text and an optional integer icon.
 */
package com.dallefen.haiker.util

data class SelectionValue(
    val value: Any?,
    val text: String,
    val icon: Int?
)
