/*
 * Reacts to each edit of the search box by toggling two views and restarting the search. The job
 * slot is a Ref shared with the watcher's creator, so each edit cancels the search started by the
 * edit before it.
 */
package com.dallefen.haiker.search

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import databinding.FragmentSearchBinding

class SearchTextWatcher(private val binding: FragmentSearchBinding, private val searchJobRef: Ref.ObjectRef<Job?>, private val fragment: SearchFragment) : android.text.TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

    override fun afterTextChanged(s: Editable?) {
        val b = this.binding
        // The erase button and the recent header are shown as opposites. Typing "a" shows the
        // erase button and hides the header, while an empty box or a null Editable does the
        // reverse.
        val num1 = if (s != null) {
            if (s.length != 0) {
                0
            } else 8
        } else {
            8
        }
        b.textErase.visibility = num1
        val num3 =
            if (s == null || s.length == 0) 0 else 8
        b.recentSearchesHeader.visibility = num3

        // Cancel the previous search before starting one for the new text
        val searchJobRef = this.searchJobRef
        val job = searchJobRef.element
        if (job != null) {
            job.cancel()
        }
        val fragment = this.fragment
        searchJobRef.element = fragment.lifecycleScope.launch { SearchDebounce(s, fragment)() }
    }
}
