/*
 * Runs a settings action chosen by a code fixed at construction. The actions are clearing the map
 * tile cache in a coroutine, listing the bundled icon assets in a dialog, or showing a consent
 * sheet whose choices go to a map selection handler.
 */
package com.dallefen.haiker.view

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.dallefen.haiker.R
import com.dallefen.haiker.util.ConsentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.minibugdev.sheetselection.SheetSelection
import com.minibugdev.sheetselection.SheetSelectionItem
import kotlinx.coroutines.launch
import java.io.File

/** Settings row taps, by [kind]: 0 clear the online map cache, 1 choose the default waypoint icon, else manage consent. */
class SettingsClickHandler(private val fragment: SettingsFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        when (kind) {
            // Tied to the view lifecycle, so the clearing stops if the settings view is destroyed.
            0 -> fragment.viewLifecycleOwner.lifecycleScope.launch {
                // Despite the leading slash, this still names a child of the cache directory
                // called mapsCache.
                fragment.clearCacheAndReload(File(context.cacheDir, "/mapsCache"))
            }
            1 -> {
                // A missing folder lists as null, which orEmpty turns into an empty dialog instead
                // of a crash.
                val icons = context.assets.list("icons").orEmpty()
                // The picked file name is prefixed with icons/ to form its asset path before it
                // goes to the action handler with code 27.
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.default_waypoint_icon)
                    .setItems(icons) { _, which -> SettingsActionHandler(fragment, 27)("icons/" + icons[which]) }
                    .show()
            }
            else -> SheetSelection().apply {
                arguments = bundleOf(SheetSelection.ARGS_TITLE to fragment.getString(R.string.manage_consent),
                    SheetSelection.ARGS_ITEMS to arrayListOf(SheetSelectionItem("update", fragment.getString(R.string.consent_update_tools)),
                        SheetSelectionItem("reset", fragment.getString(R.string.consent_reset_tools))))
                // The handler receives the clicked item, keyed update or reset, with its position,
                // together with the consent manager.
                val handler = MapSelectionHandler(2, ConsentManager.getInstance(fragment.requireActivity()), fragment)
                onItemClickListener = { item, position -> handler(item, position) }
            }.show(fragment.childFragmentManager, "consent")
        }
    }
}
