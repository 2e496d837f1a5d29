/*
 * Builds the icon-picker dialog. It reads the selected icon, the Pro flag and the rewarded-ad flag
 * from the arguments newInstance stores, then walks the asset icons folder recursively to list
 * every icon path. Both go to IconAdapter in a five-column grid. Picks go through an
 * IconSelectionHandler created with this dialog, and the dialog itself adds only a Cancel button.
 */
package com.dallefen.haiker.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.DialogChangeIconBinding
import com.dallefen.haiker.util.ProFeatureGate
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.java.KoinJavaComponent.inject

/**
 * Waypoint icon picker: "text" (a custom-text label) and every icon under the assets' icons/
 * folder in a grid. Non-basic icons need Pro; with allow_rewarded_ad a rewarded ad can unlock one.
 */
class ChangeIconDialog : DialogFragment() {
    val proFeatureGate: Lazy<ProFeatureGate> = inject(ProFeatureGate::class.java)
    var onIconSelected: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Defaults to true when the argument is absent, matching newInstance's default.
        val rewarded = args.getBoolean("allow_rewarded_ad", true)
        val binding = DialogChangeIconBinding.inflate(layoutInflater)
        binding.iconList.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.iconList.adapter = IconAdapter(
            requireContext(), args.getString("selected_icon"), args.getBoolean("is_pro"), rewarded,
            iconPaths("icons"), IconSelectionHandler(rewarded, this)
        )
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.waypoint_icon_content_desc)
            .setView(binding.root)
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    private fun iconPaths(dir: String): ArrayList<String> {
        // Only the top-level call seeds the list with "text", so it comes first and the recursive
        // calls for subfolders do not add it again.
        val result = if (dir == "icons") arrayListOf("text") else ArrayList()
        for (name in requireContext().assets.list(dir).orEmpty()) {
            val path = "$dir/$name"
            // Names without a dot are treated as folders and walked, so a file such as
            // icons/sports/bike.png is listed with its full path.
            if (name.contains('.')) result.add(path) else result.addAll(iconPaths(path))
        }
        return result
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(selectedIcon: String?, isPro: Boolean, allowRewardedAd: Boolean = true) =
            ChangeIconDialog().apply {
                arguments = Bundle().apply {
                    putString("selected_icon", selectedIcon)
                    putBoolean("is_pro", isPro)
                    putBoolean("allow_rewarded_ad", allowRewardedAd)
                }
            }
    }
}
