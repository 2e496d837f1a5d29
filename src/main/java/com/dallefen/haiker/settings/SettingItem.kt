/*
 * Base of every settings row; the adapter diffs rows by key and picks a layout by subtype.
 */
package com.dallefen.haiker.settings

sealed class SettingItem {
    abstract val key: String
    abstract val title: String
    open val subtitle: String? = null
}
