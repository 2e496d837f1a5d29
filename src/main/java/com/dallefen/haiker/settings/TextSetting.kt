package com.dallefen.haiker.settings

/** Settings row: a title with a fixed text value (the version). */
class TextSetting(
    override val key: String,
    override val title: String,
    val defaultValue: String,
    val getDisplayText: (String) -> String = { it }
) : SettingItem()
