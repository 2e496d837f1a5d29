/*
 * Describes an on/off row whose checkbox starts at defaultValue and reports toggles through
 * onChange.
 */
package com.dallefen.haiker.settings

class BooleanSetting(
    override val key: String,
    override val title: String,
    override val subtitle: String? = null,
    val defaultValue: Boolean = false,
    val onChange: ((Boolean) -> Unit)? = null
) : SettingItem()
