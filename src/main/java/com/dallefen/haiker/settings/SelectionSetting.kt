/*
 * Describes a row that shows defaultValue through getDisplayText; on tap, the adapter hands that
 * value to onClick, or to onChange if onClick is unset.
 */
package com.dallefen.haiker.settings

class SelectionSetting<T>(
    override val key: String,
    override val title: String,
    val options: List<T>,
    val defaultValue: T?, 
    val getDisplayText: (T) -> String,
    val getSelectedValue: ((T) -> Any)? = null,
    val onChange: ((T) -> Unit)? = null,
    val onClick: ((T) -> Unit)? = null,
    val dialogMapper: ((T) -> String)? = null
) : SettingItem()
