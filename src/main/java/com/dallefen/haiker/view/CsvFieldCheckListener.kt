/*
 * Refreshes the CSV export field list whenever a checkbox changes; every mode calls
 * notifyDataSetChanged, which redraws all rows.
 */
package com.dallefen.haiker.view

import android.widget.CompoundButton

class CsvFieldCheckListener(private val fragment: CsvExportFieldsFragment, private val mode: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> fragment.adapter.notifyDataSetChanged()
            else -> fragment.adapter.notifyDataSetChanged()
        }
    }
}
