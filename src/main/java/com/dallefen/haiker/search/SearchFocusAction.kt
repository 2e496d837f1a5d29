/*
 * A no-argument callback passed to the rewarded-ad dialog, where kind picks one of two outcomes.
 * Kinds 0 and 2 open the search box for typing, and every other kind pops the fragment back stack
 * and leaves the search screen.
 */
package com.dallefen.haiker.search

import android.view.inputmethod.InputMethodManager

class SearchFocusAction(private val fragment: SearchFragment, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
                when (this.kind) {
                    0 -> {
                        val fragment = this.fragment
                        val editText = fragment.binding.itemMap
                        // The view is made focusable before requestFocus because requestFocus
                        // returns false on a view that cannot take focus, and showSoftInput only
                        // acts on the focused view. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                        editText.setFocusable(true)
                        editText.setFocusableInTouchMode(true)
                        editText.setAlpha(1.0f)
                        editText.requestFocus()
                        (fragment.requireContext().getSystemService("input_method") as InputMethodManager).showSoftInput(editText, 1)
                    }

                    1 -> {
                        fragment.parentFragmentManager.popBackStack()
                    }

                    2 -> {
                        val fragment = this.fragment
                        val editText = fragment.binding.itemMap
                        editText.setFocusable(true)
                        editText.setFocusableInTouchMode(true)
                        editText.setAlpha(1.0f)
                        editText.requestFocus()
                        (fragment.requireContext().getSystemService("input_method") as InputMethodManager).showSoftInput(editText, 1)
                    }

                    else -> {
                        fragment.parentFragmentManager.popBackStack()
                    }
                }
    }
}
