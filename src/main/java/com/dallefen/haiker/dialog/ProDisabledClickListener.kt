/*
 * Handles taps on the options of ProDisabledBottomSheet, chosen by option. 0 opens an FAQ page in
 * a viewer app, 1 starts an email to support through a chooser, 2 runs the sheet's
 * onDeactivateClicked callback and then dismisses, and any other value just dismisses the sheet.
 */
package com.dallefen.haiker.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.dallefen.haiker.R

class ProDisabledClickListener(
    private val sheet: ProDisabledBottomSheet,
    private val option: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (option) {
            0 -> {
                val ctx = sheet.requireContext()
                // A failed launch is caught and reported by toast, and the sheet stays open.
                try {
                    ctx.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://trailmark.example/faq"))
                            .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(ctx, R.string.link_not_valid, Toast.LENGTH_LONG).show()
                }
            }
            1 -> {
                try {
                    // SENDTO with a mailto URI offers only apps that handle email; the subject and
                    // recipient are prefilled, and any failure shows the no_email_client toast.
                    val email = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@trailmark.example", null)).apply {
                        putExtra(Intent.EXTRA_SUBJECT, "Trailmark - PRO License Issue")
                        putExtra(Intent.EXTRA_EMAIL, arrayOf("support@trailmark.example"))
                    }
                    sheet.startActivity(Intent.createChooser(email, sheet.getString(R.string.choose_email)))
                } catch (e: Exception) {
                    Toast.makeText(sheet.requireContext(), R.string.no_email_client, Toast.LENGTH_LONG).show()
                }
            }
            2 -> {
                sheet.onDeactivateClicked?.invoke()
                sheet.dismiss()
            }
            else -> sheet.dismiss()
        }
    }
}
