/*
 * Keeps the four sort menu items together, any of which may be null.
 */
package com.dallefen.haiker.view

import android.view.MenuItem

data class SortMenuItems(
    val az: MenuItem?,
    val za: MenuItem?,
    val newestFirst: MenuItem?,
    val oldestFirst: MenuItem?
)
