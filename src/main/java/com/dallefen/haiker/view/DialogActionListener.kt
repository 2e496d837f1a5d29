/*
 * Routes dialog button clicks to one of several fixed reactions, chosen by the action code given
 * at construction; the index of the clicked button is ignored. The target is cast to the type each
 * code expects, so pairing a code with a target of another type throws ClassCastException on
 * click. The reactions restore CSV export defaults, post events to shared view models, finish
 * activities, delete a cached recording file, run a map callback or reset user consent.
 */
package com.dallefen.haiker.view

import android.content.Context
import android.content.DialogInterface
import base.UiResult
import com.dallefen.haiker.export.CsvExportField
import com.dallefen.haiker.util.ConsentManager
import com.dallefen.haiker.vm.HaikerViewModelHolder
import com.dallefen.haiker.vm.MainViewModel
import app.log.Logger2
import java.io.File

class DialogActionListener(val target: Any, val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Codes 0 to 7 have their own branch; every other value, negative ones included, finishes
        // a TrackPointsActivity.
        when (action) {
            0 -> {
                val fragment = target as CsvExportFieldsFragment
                val adapter = fragment.adapter
                @Suppress("UNCHECKED_CAST")
                val items = adapter.items
                // Clearing and refilling in place keeps the adapter's own list object, so the
                // adapter redraws with the default field order.
                items.clear()
                items.addAll(fragment.defaultFieldItems())
                adapter.notifyDataSetChanged()
                fragment.preferences.csvExportSeparatorComma = true
                fragment.preferences.csvExportTimestampUtc = true
                fragment.preferences.csvExportMetadata = false
                fragment.preferences.csvExportEmptyRowBetweenFigures = true
                fragment.preferences.csvExportUtf8Bom = true
                // This runs after the five preference writes, so anything it reads from
                // preferences sees the restored values.
                fragment.loadCheckboxes()
                fragment.preferences.clearCsvExportCustomHeaders(fragment.coordinatesSystem)
                fragment.adapter.notifyDataSetChanged()
            }
            1 -> {
                val fragment = target as MapFiguresFragment
                fragment.sharedViewModel.events.value = UiResult(HaikerViewModelHolder.INSTANCE)
            }
            2 -> {
                val activity = target as MapFiguresImportActivity
                activity.finish()
            }
            3 -> {
                val context = target as Context
                try {
                    // File.delete returns false rather than throwing when the file is absent, so
                    // the catch only logs other failures, such as a security exception.
                    val file = File(context.cacheDir, "recording.txt")
                    file.delete()
                } catch (e: Exception) {
                    Logger2.printThrowable(e)
                }
            }
            4 -> {
                val runnable = target as MapCallback
                runnable.invoke()
            }
            5 -> {
                val activity = target as MergeTracksActivity
                activity.finish()
            }
            6 -> {
                val fragment = target as MyMapsFragment
                val viewModel = fragment.sharedViewModel
                viewModel.changelogLiveData.value = UiResult(HaikerViewModelHolder.INSTANCE)
            }
            7 -> {
                val manager = target as ConsentManager
                val ci = manager.consentInformation
                // With no consent information, nothing is reset or requested again.
                if (ci != null) {
                    ci.reset()
                    manager.requestConsentInfo()
                }
            }
            else -> {
                val activity = target as TrackPointsActivity
                activity.finish()
            }
        }
    }
}
