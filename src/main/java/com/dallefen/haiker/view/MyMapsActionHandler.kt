/*
 * Serves as a one-argument callback for MyMapsFragment that either renames a map or exports it.
 * Which public constructor built it decides the action: (map, fragment) renames, and (fragment,
 * map) exports. Renaming sets the name on the map object and passes it to the view model.
 * Exporting first checks the CSV quota for non-Pro users. CSV then goes through a field-picking
 * screen whose answer arrives through a fragment result listener, while other types go straight to
 * the exporter.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.DeferredCallbacks
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MyMapsActionHandler private constructor(
    private val kind: Int,
    private val map: MyMap,
    private val fragment: MyMapsFragment
) : (Any?) -> Unit {

    constructor(map: MyMap, fragment: MyMapsFragment) : this(0, map, fragment)

    /**
     * Only the argument order separates the two constructors, so swapping it swaps the action.
     */
    constructor(fragment: MyMapsFragment, map: MyMap) : this(1, map, fragment)

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val newName = param as String
                map.name = newName
                fragment.viewModel.updateMap(map)
            }

            else -> {
                val fileType = param as FileType
                // Stops if the fragment is detached, because requireContext and
                // parentFragmentManager below throw when it is not attached.
                if (!fragment.isAdded) return Unit
                val isCsv = fileType == FileType.CSV

                // CSV export is limited for users without Pro
                if (isCsv && !fragment.csvExportLimiter.isExportAllowed(
                        fragment.proFeatureGate.cryptoPreferences.isPro()
                    )
                ) {
                    // When this dialog is shown, export stops here, before any export data is
                    // built.
                    MaterialAlertDialogBuilder(fragment.requireContext())
                        .setIcon(2131231033)
                        .setTitle(2131886344)
                        .setMessage(2131886343)
                        .setPositiveButton(
                            2131886740,
                            DialogActionListener(fragment, 6)
                        )
                        .setNegativeButton(2131886695, null)
                        .show()
                    return Unit
                }

                // The figure list starts empty; only the map name and file type are set.
                val unitValue = ExportData(map.name, fileType, emptyList())

                if (isCsv) {
                    // CSV export first lets the user pick the fields; the result
                    // comes back through the registered listener.
                    fragment.parentFragmentManager
                        .setFragmentResultListener(
                            "csv_export_confirm",
                            fragment.viewLifecycleOwner,
                            DeferredCallbacks(fragment, unitValue, map, fileType)
                        )
                    // If the host is not MainActivity, the as? cast yields null and no fields
                    // screen opens.
                    val host = fragment.activity as? MainActivity
                    host?.replaceFragment(
                        CsvExportFieldsFragment(),
                        R.id.frameContainer
                    )
                } else {
                    // Non-CSV types export directly, with MyMapUriCallback built from the map and
                    // file type with kind 0.
                    fragment.viewModel.exporter.export(
                        fragment,
                        unitValue,
                        MyMapUriCallback(fragment, map, fileType, 0)
                    )
                }
            }
        }
    }
}
