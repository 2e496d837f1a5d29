/*
 * Runs when the rename dialog is shown and replaces its positive button's click handler with an
 * InputValidationClickListener. That listener is built from the same context, both inputs, the
 * rename action and the dialog, so pressing the button goes through its checks.
 */
package com.dallefen.haiker.util;

import android.content.Context;
import android.content.DialogInterface;

import com.dallefen.haiker.vm.TrackRenameAction;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;

public final class RenameDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final TextInputEditText firstInput;
    public final TextInputEditText secondInput;
    public final Context context;
    public final TrackRenameAction viewModel;

    /**
     * The first TextInputEditText passed here is the one the validator checks first and whose
     * value goes first to the action.
     */
    public RenameDialogListener(Context context, TrackRenameAction trackRenameAction, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, AlertDialog dialog) {
        this.dialog = dialog;
        this.firstInput = textInputEditText;
        this.secondInput = textInputEditText2;
        this.context = context;
        this.viewModel = trackRenameAction;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        // Replaces the positive button's handler so the dialog stays open on invalid input.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new InputValidationClickListener(this.context, this.viewModel, this.firstInput, this.secondInput, dialog));
    }
}
