/*
 * Describes a section title row that uses its title as its diffing key.
 */
package com.dallefen.haiker.settings

class HeaderSetting(
    override val title: String
) : SettingItem() {
    override val key = title
}
