/*
 * Describes a tappable row with an optional subtitle and icon that runs onClick when pressed.
 */
package com.dallefen.haiker.settings

import android.graphics.Bitmap

class CustomSetting(
    override val key: String,
    override val title: String,
    override val subtitle: String? = null,
    val icon: Bitmap? = null,
    val onClick: () -> Unit
) : SettingItem()
