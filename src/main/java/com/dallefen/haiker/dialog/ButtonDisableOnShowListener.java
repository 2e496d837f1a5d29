/*
 * Show listener that disables button -2 when the dialog appears, but only if input is required and
 * no text is present yet.
 */
package com.dallefen.haiker.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class ButtonDisableOnShowListener implements DialogInterface.OnShowListener {
    public final boolean requireInput;
    public final boolean hasText;
    public final AlertDialog dialog;

    public ButtonDisableOnShowListener(boolean requireInput, boolean hasText, AlertDialog dialogWithButtons) {
        this.requireInput = requireInput;
        this.hasText = hasText;
        this.dialog = dialogWithButtons;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Returns early unless both conditions hold. For example, requireInput true with hasText
        // false disables the button, while requireInput false leaves it enabled.
        if (!this.requireInput || this.hasText) {
            return;
        }
        // -2 is the negative button.
        this.dialog.getButton(-2).setEnabled(false);
    }
}
