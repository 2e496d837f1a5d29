/*
 * Copies a checkbox's new state into its ListEntry each time it changes.
 */
package com.dallefen.haiker.adapter;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ListEntry state;
    public final ListAdapterHolder host;

    public CheckedChangeListener(ListEntry state, ListAdapterHolder host) {
        this.state = state;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        state.checked = checked;
        // The result is unused; the call only throws NullPointerException when host is null.
        host.getClass();
    }
}
