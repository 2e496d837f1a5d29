/*
 * Handles dialog clicks that need one extra value besides the target, dispatched on the action
 * code. The actions clear a CSV header, email a file that failed to import, delete a track or a
 * map, or reset consent. The constructor order is action, target, argument, which is not the order
 * DialogActionListener uses. Both target and argument are cast to the types each code needs, and a
 * mismatch throws ClassCastException on click.
 */
package com.dallefen.haiker.view

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.dallefen.haiker.R
import com.dallefen.haiker.export.CsvExportField
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConsentManager
import app.log.Logger2

class DialogArgActionListener(val action: Int, val target: Any, val argument: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                val field = argument as CsvExportField
                val fragment = target as CsvExportFieldsFragment
                // Stores an empty header for this field id under the fragment's current coordinate
                // system, then redraws the list.
                fragment.preferences.setCsvExportCustomHeader(fragment.coordinatesSystem, field.id, "")
                fragment.adapter.notifyDataSetChanged()
            }
            1 -> {
                val uri = argument as Uri?
                val activity = target as MapFiguresImportActivity
                // A null uri skips the email entirely, and the activity still finishes below.
                if (uri != null) {
                    try {
                        val emailIntent = Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", "support@helpdesk.example", null))
                        emailIntent.type = "message/rfc822"
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Tracklia - File Import Issue")
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "I encountered an issue importing this file. Please help diagnose the problem.")
                        emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
                        // Assigning flags replaces any earlier ones; the read grant lets the
                        // receiving app open the attached uri.
                        emailIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        try {
                            activity.startActivity(emailIntent)
                        } catch (ex: Exception) {
                            // If the direct start fails, for example because no activity matches,
                            // the selector limits the chooser to apps that handle mailto.
                            emailIntent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                            activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.email_via)))
                        }
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                        activity.showSnackbarRes(R.string.failed_to_open_email)
                    }
                }
                activity.finish()
            }
            2 -> {
                val track = argument as Track
                val fragment = target as MapFragment
                fragment.mapViewModel.deleteTrack(track)
            }
            3 -> {
                val map = argument as MyMap
                val fragment = target as MyMapsFragment
                fragment.viewModel.deleteMap(map)
            }
            else -> {
                // Here the roles are swapped: the argument is the settings fragment and the target
                // is the consent manager.
                val fragment = argument as SettingsFragment
                val manager = target as ConsentManager
                val ci = manager.consentInformation
                if (ci != null) {
                    ci.reset()
                    manager.requestConsentInfo()
                }
                // This flag is cleared even when there is no consent information to reset.
                fragment.getPreferences().userConsentPreferencesShown = false
            }
        }
    }
}
