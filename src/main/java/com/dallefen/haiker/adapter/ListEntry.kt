package com.dallefen.haiker.adapter

import com.dallefen.haiker.export.CsvExportField

/** A CSV field row: the field and whether it is exported; stored by the field's id. */
data class ListEntry(@JvmField val field: CsvExportField, @JvmField var checked: Boolean) {
    constructor(id: String, checked: Boolean) : this(CsvExportField.fromId(id)!!, checked)
}
