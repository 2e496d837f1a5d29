/*
 * One GPS reading held as display text: label, value and unit.
 */
package com.dallefen.haiker.model

data class GpsDataBlock(val label: String, val value: String, val unit: String)
