package com.dallefen.haiker.view

import android.text.Editable
import android.text.TextWatcher

/**
 * kind picks the target: 0 is MapFiguresFragment, anything else MapFiguresImportActivity. Only
 * onTextChanged does work; every other callback does nothing for all kinds. (AppCompat's own
 * SearchView text watcher, merged here as a third kind, is left to the library.)
 */
class QueryTextWatcher(
    val target: Any,
    val kind: Int,
): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            else -> Unit
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                val c = target as MapFiguresFragment
                c.adapter.filterItems(s.toString())
                // Runs after filter so the empty state is judged against the new query.
                c.updateEmptyState()
            }
            else -> {
                val c = target as MapFiguresImportActivity
                c.adapter.filterItems(s.toString())
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            else -> Unit
        }
    }

    private fun onTextInserted(start: Int, before: Int, count: Int, s: CharSequence?) {

        when (kind) {
            else -> Unit
        }
    }

    private fun onTextRemoved(start: Int, before: Int, count: Int, s: CharSequence?) {

        when (kind) {
            else -> Unit
        }
    }

    private fun onTextReplaced(start: Int, before: Int, count: Int, s: CharSequence?) {

        when (kind) {
            else -> Unit
        }
    }
    private fun onEditableClear(s: Editable?) {

        when (kind) {
            else -> Unit
        }
    }

    private fun onEditableUpdate(s: Editable?) {

        when (kind) {
            else -> Unit
        }
    }

    private fun onEditableReset(s: Editable?) {

        when (kind) {
            else -> Unit
        }
    }
}
