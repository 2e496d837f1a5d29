/*
 * Click listener for one IconAdapter option. When tapped, it hands the adapter's onIconSelected
 * handler its key and the opposite of the checked state captured when it was created.
 */
package com.dallefen.haiker.dialog;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final boolean checked;
    public final String key;
    public final IconAdapter owner;

    public OptionClickListener(IconAdapter iconAdapter, String key, boolean checked) {
        this.owner = iconAdapter;
        this.key = key;
        this.checked = checked;
    }

    @Override
    public final void onClick(View view) {
        // The handler is read from the adapter at click time, not stored at construction.
        IconSelectionHandler iconSelectionHandler = this.owner.onIconSelected;
        String key = this.key;
        boolean checked = this.checked;
        // Reports the option with its state toggled.
        iconSelectionHandler.invoke(key, !checked);
    }
}
