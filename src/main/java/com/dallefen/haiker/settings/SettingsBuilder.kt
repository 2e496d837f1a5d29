package com.dallefen.haiker.settings

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Choices of the GPS refresh interval, in seconds. */
object SettingsOptions {
    val gpsRefreshInterval = listOf(0.5, 1.0, 2.0, 3.0, 5.0, 10.0, 30.0, 60.0)
}

/** Builds the rows of the settings list (in call order) and runs their change callbacks; a chosen value reloads the list. */
class SettingsBuilder(private val fragment: Fragment, private val reload: () -> Unit) {
    val items = ArrayList<SettingItem>()

    fun header(title: String) {
        items.add(HeaderSetting(title))
    }

    fun boolean(key: String, title: String, description: String? = null, value: Boolean, onValueChanged: (Boolean) -> Any?) {
        items.add(BooleanSetting(key, title, description, value, { SettingsBuilderFunction(this, key, onValueChanged).invoke(it) }))
    }

    /** A row showing label(selected); a tap opens a single-choice dialog of the options. */
    fun <T> selectionWithDialog(key: String, title: String, options: List<T>, selected: T, label: (T) -> Any, onValueChanged: (T) -> Any?) {
        items.add(SelectionSetting(key, title, options, selected, { label(it).toString() }, onClick = {
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(title)
                .setSingleChoiceItems(options.map { label(it).toString() }.toTypedArray(), options.indexOf(selected)) { dialog, which ->
                    dialog.dismiss()
                    SettingsBuilderFunction(this, onValueChanged as (Any?) -> Any?, key).invoke(options[which])
                }
                .show()
        }))
    }

    fun custom(key: String, title: String, description: String? = null, value: Bitmap? = null, onValueChanged: () -> Unit) {
        items.add(CustomSetting(key, title, description, value, onValueChanged))
    }

    fun text(key: String, title: String, description: String) {
        items.add(TextSetting(key, title, description))
    }

    companion object {
        @JvmStatic
        fun onValueChanged(builder: SettingsBuilder, callback: (Any?) -> Any?, key: String, value: Any?): Any? {
            callback(value)
            builder.reload()
            return Unit
        }

        @JvmStatic
        fun onBooleanChanged(builder: SettingsBuilder, key: String, callback: (Boolean) -> Any?, value: Boolean): Any? {
            callback(value)
            return Unit
        }
    }
}

/** The settings rows of [fragment]: [actions] fills a builder (SettingsActionHandler kind 0); [reload] rebuilds them. */
fun buildSettings(fragment: Fragment, reload: () -> Unit, actions: (Any?) -> Any): List<SettingItem> =
    SettingsBuilder(fragment, reload).also { actions(it) }.items
