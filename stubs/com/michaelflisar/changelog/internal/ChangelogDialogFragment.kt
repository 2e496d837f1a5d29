// Stand-in for MFlisar changelog's ChangelogDialogFragment (the library is not on Maven Central): the releases in a plain dialog.
package com.michaelflisar.changelog.internal

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.michaelflisar.changelog.ChangelogBuilder

class ChangelogDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = requireArguments().builder()
        return AlertDialog.Builder(requireContext())
            .setTitle(builder.title)
            .setMessage(requireArguments().getString("text") ?: changelogText(requireContext(), builder))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        fun create(builder: ChangelogBuilder, darkTheme: Boolean) =
            ChangelogDialogFragment().apply { arguments = Bundle().apply { putParcelable("builder", builder) } }
    }
}

internal fun Bundle.builder(): ChangelogBuilder =
    if (Build.VERSION.SDK_INT >= 33) getParcelable("builder", ChangelogBuilder::class.java)!!
    else @Suppress("DEPRECATION") getParcelable("builder")!!

/** "v1.20 (date)" per release, then its rows, bulleted when the builder says so. */
internal fun changelogText(context: Context, builder: ChangelogBuilder) =
    builder.loadReleases(context).joinToString("\n\n") { release ->
        (listOf(release.versionName + (release.date?.let { " ($it)" } ?: "")) +
            release.rows.map { (if (builder.useBulletList) "• " else "") + it.second }).joinToString("\n")
    }
