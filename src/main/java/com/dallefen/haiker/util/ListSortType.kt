/*
 * Sort orders: newest first, oldest first, A–Z, Z–A, with numeric ids 0 to 3.
 */
package com.dallefen.haiker.util

enum class ListSortType(val id: Int) { SORT_NEW_FIRST(0), SORT_OLD_FIRST(1), SORT_AZ(2), SORT_ZA(3) }
