package com.dallefen.haiker.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView

/**
 * kind picks the target: 0 is MapFiguresFragment, 1 is MapFiguresImportActivity, and anything else
 * is SearchView. Only onTextChanged does work; every other callback does nothing for all kinds.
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
                c.adapter.filter(s.toString())
                // Runs after filter so the empty state is judged against the new query.
                c.updateEmptyState()
            }
            1 -> {
                val c = target as MapFiguresImportActivity
                c.adapter.filter(s.toString())
            }
            else -> {
                // The target must be a SearchView here, or the cast throws.
                val c = target as SearchView
                c.B0 = c.P.getText()
                val isEmpty = TextUtils.isEmpty(c.B0)
                c.v(!isEmpty)
                if (c.z0 && !c.s0 && isEmpty) {
                    c.U.setVisibility(View.GONE)
                    c.W.setVisibility(View.VISIBLE)
                } else {
                    c.W.setVisibility(View.GONE)
                }
                c.r()
                c.u()
                // A0 still holds the previous text at this point, so the callback fires only when
                // the text actually changed.
                if (c.n0 != null && !TextUtils.equals(s, c.A0)) c.n0.f(s!!.toString())
                // s must be non-null here; the !! throws otherwise.
                c.A0 = s!!.toString()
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
