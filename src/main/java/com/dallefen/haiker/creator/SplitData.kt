/*
 * A message text paired with the split point id it concerns.
 */
package com.dallefen.haiker.creator

data class SplitData(val text: String, val splitPointId: String)
