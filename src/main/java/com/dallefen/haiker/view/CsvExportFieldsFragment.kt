/*
 * Edits the CSV export settings. These are a drag-reorderable list of fields with check states,
 * plus separator, timestamp zone, metadata, empty-row and BOM options. On view creation, values
 * are read from Preferences into the adapter and views. In onPause, saveSettings writes them back.
 * UTM keeps its own field list, and every other coordinate system shares the lat/lng list.
 * headerLabelFor gives a column label: a stored custom header if one exists, otherwise a default
 * built from the current units.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.ItemMoveCallback
import com.dallefen.haiker.adapter.ListAdapterHolder
import com.dallefen.haiker.adapter.ListEntry
import com.dallefen.haiker.databinding.FragmentCsvExportFieldsBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.CsvExportField
import com.dallefen.haiker.export.CsvExportHeaders
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.view.CsvExportClickListener as CsvExportFieldsClickListener
import com.dallefen.haiker.view.CsvFieldEditor as CsvExportFieldsAdapterListener
import org.koin.android.ext.android.inject
import viewbinding.viewBinding

class CsvExportFieldsFragment : BaseFragment(R.layout.fragment_csv_export_fields) {

    val binding by viewBinding(FragmentCsvExportFieldsBinding::bind)
    val preferences: Preferences by inject()

    lateinit var adapter: ListAdapterHolder
    private lateinit var conversionManager: ConversionManager
    /**
     * Captured once in onViewCreated. It selects which stored field list is loaded and saved, and
     * which custom header map is searched.
     */
    var coordinatesSystem = CoordinatesSystem.DD

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        requireActivity().title = getString(R.string.action_bar_title_csv_export_fields)

        coordinatesSystem = preferences.coordinatesSystem
        // Must be set before headerLabelFor can run, since the default header needs its distance
        // unit label.
        conversionManager = ConversionManager(preferences)

        // The same listener class serves both the adapter and its callback, told apart by index 0
        // and 1.
        adapter = ListAdapterHolder(CsvExportFieldsAdapterListener(this, 0)).also {
            it.callback = CsvExportFieldsAdapterListener(this, 1)
        }

        binding.fieldsList.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.fieldsList.setAdapter(adapter)

        ItemTouchHelper(ItemMoveCallback(adapter)).attachToRecyclerView(binding.fieldsList)

        // A null stored list means nothing was saved yet, so defaultFieldItems fills the adapter.
        val saved = when (coordinatesSystem) {
            CoordinatesSystem.UTM -> preferences.csvExportFieldsUtm
            else -> preferences.csvExportFieldsLatLng
        }
        // Clearing first keeps a recreated view from appending a second copy of the entries.
        adapter.items.clear()
        adapter.items.addAll(
            saved?.map { (key, checked) ->
                ListEntry(key, checked)
            } ?: defaultFieldItems()
        )
        adapter.notifyDataSetChanged()

        loadCheckboxes()
        // Posted to run after the current pass, so the rows are rebound once more after the
        // checkboxes are loaded.
        binding.fieldsList.post { adapter.notifyDataSetChanged() }

        // The two timestamp radios are kept exclusive by hand: checking one unchecks the other.
        binding.timestampUtcRadio.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.timestampLocalRadio.isChecked = false
        }
        binding.timestampLocalRadio.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.timestampUtcRadio.isChecked = false
        }

        binding.actionButton.setOnClickListener(CsvExportFieldsClickListener(this, 0))

        binding.defaultsButton.setOnClickListener(CsvExportFieldsClickListener(this, 1))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Remove menu items from the parent activity.
        menu.clear()
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause keeps edits when the user leaves the screen.
        saveSettings()
    }

    fun saveSettings() {
        // onPause can run before onViewCreated has created the adapter, and reading the lateinit
        // then would throw.
        if (!::adapter.isInitialized) return
        // Only the comma state is stored. loadCheckboxes checks the semicolon radio when it is
        // false.
        preferences.csvExportSeparatorComma = binding.separatorCommaRadio.isChecked
        preferences.csvExportTimestampUtc = binding.timestampUtcRadio.isChecked
        preferences.csvExportMetadata = binding.metadataCheckBox.isChecked
        preferences.csvExportEmptyRowBetweenFigures = binding.emptyRowCheckBox.isChecked
        preferences.csvExportUtf8Bom = binding.utf8BomCheckBox.isChecked

        // Stores the adapter's current order and check states under the same system that chose the
        // list on load.
        val list = adapter.fieldList()
        when (coordinatesSystem) {
            CoordinatesSystem.UTM -> preferences.csvExportFieldsUtm = list
            else -> preferences.csvExportFieldsLatLng = list
        }
    }

    fun loadCheckboxes() {
        binding.separatorCommaRadio.isChecked = preferences.csvExportSeparatorComma
        // Each radio pair is set from one boolean, so exactly one of the pair is checked.
        binding.separatorSemicolonRadio.isChecked = !preferences.csvExportSeparatorComma
        binding.timestampUtcRadio.isChecked = preferences.csvExportTimestampUtc
        binding.timestampLocalRadio.isChecked = !preferences.csvExportTimestampUtc
        binding.metadataCheckBox.isChecked = preferences.csvExportMetadata
        binding.emptyRowCheckBox.isChecked = preferences.csvExportEmptyRowBetweenFigures
        binding.utf8BomCheckBox.isChecked = preferences.csvExportUtf8Bom
    }

    fun headerLabelFor(field: CsvExportField): String {
        val custom = preferences.getCsvExportCustomHeaders(coordinatesSystem)
        // A custom header for this field id wins and skips building the default.
        custom[field.id]?.let { return it }

        val coordSystem = when (preferences.coordinatesSystem) {
            CoordinatesSystem.UTM -> "UTM"
            CoordinatesSystem.DD -> "DD"
            CoordinatesSystem.DMS -> "DMS"
            CoordinatesSystem.DDM -> "DDM"
        }
        // The zone label follows the stored preference, which saveSettings updates.
        val timestampLabel = getString(
            if (preferences.csvExportTimestampUtc) R.string.utc
            else R.string.local
        )

        return CsvExportHeaders.getDefaultHeader(
            CsvExportHeaders.fromContext(requireContext()),
            field,
            preferences.elevationUnitSystem.unit,
            conversionManager.getDistanceUnitLabel(),
            conversionManager.preferences.speedUnitSystem.unit,
            coordSystem,
            timestampLabel
        )
    }

    /**
     * Each pair from defaultOrder becomes an entry of field key and initial checked state.
     */
    fun defaultFieldItems(): ArrayList<ListEntry> =
        CsvExportField.defaultOrder(coordinatesSystem).mapTo(ArrayList()) {
            ListEntry(it.first, it.second)
        }

}
