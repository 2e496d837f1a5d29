/*
 * Handles the soft keyboard's editor action on the search field. On the search action it reads the
 * binding's searchInput text, passes it to the fragment's search and reports the event as
 * consumed.
 */
package com.dallefen.haiker.search;

import databinding.FragmentSearchBinding;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;


public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final FragmentSearchBinding binding;
    public final SearchFragment fragment;

    public SearchEditorActionListener(FragmentSearchBinding fragmentSearchBinding, SearchFragment searchFragment) {
        this.binding = fragmentSearchBinding;
        this.fragment = searchFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SearchFragment.Companion companion = SearchFragment.Companion;
        // Returning false for every other action leaves the TextView to apply its default
        // handling.
        boolean handled = false;
        // 3 is the IME "search" action.
        if (i == 3) {
            Editable text = this.binding.itemMap.getText();
            // If getText returns null, no search runs, yet the action is still reported as
            // handled.
            if (text != null) {
                String obj = text.toString();
                if (obj != null) {
                    this.fragment.search(obj);
                }
            }
            handled = true;
        }
        return handled;
    }
}
