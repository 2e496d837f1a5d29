/*
 * Adapter over a mutable list of CSV field rows; each bind writes the label, check state and click
 * listeners onto a recycled CardHolder, and fieldList reads back each field id with its checked
 * flag.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.export.CsvExportField
import databinding.CsvFieldItemBinding

/** CSV field list: label from [labelFor], check box, card tap toggles, edit button runs [callback]. */
class ListAdapterHolder(val labelFor: (CsvExportField) -> Any) : RecyclerView.Adapter<CardHolder>() {
    /**
     * Callers change this list directly and must notify the adapter themselves.
     */
    val items = ArrayList<ListEntry>()
    var callback: ((CsvExportField) -> Any)? = null

    /**
     * Keeps list order, so reordering items also changes the returned order.
     */
    fun fieldList(): List<Pair<String, Boolean>> = items.map { it.field.id to it.checked }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(this, CsvFieldItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val entry = items[position]
        holder.binding.title.text = labelFor(entry.field).toString()
        // Clearing the listener first stops a recycled box from reporting the new state to its
        // previous row's entry.
        holder.binding.checkBox.setOnCheckedChangeListener(null)
        holder.binding.checkBox.isChecked = entry.checked
        holder.binding.checkBox.setOnCheckedChangeListener(CheckedChangeListener(entry, this))
        holder.binding.root.setOnClickListener(PositionClickListener(holder, 0))
        holder.binding.editButton.setOnClickListener { callback?.invoke(entry.field) }
    }
}
