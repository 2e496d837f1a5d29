/*
 * Validates the two rename fields when the dialog's positive button is clicked. An empty first
 * field gets an error, otherwise an empty second field does. Only when both hold text is the
 * dialog dismissed and the TrackRenameAction invoked with both values.
 */
package com.dallefen.haiker.util;

import android.content.Context;
import android.view.View;

import com.dallefen.haiker.vm.TrackRenameAction;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;

public final class InputValidationClickListener implements View.OnClickListener {
    public final TextInputEditText firstInput;
    public final TextInputEditText secondInput;
    public final Context context;
    public final AlertDialog dialog;
    public final TrackRenameAction viewModel;

    public InputValidationClickListener(Context context, TrackRenameAction trackRenameAction, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, AlertDialog dialog) {
        this.firstInput = textInputEditText;
        this.secondInput = textInputEditText2;
        this.context = context;
        this.dialog = dialog;
        this.viewModel = trackRenameAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextInputEditText textInputEditText = this.firstInput;
        String n = String.valueOf(textInputEditText.getText());
        TextInputEditText textInputEditText2 = this.secondInput;
        String n2 = String.valueOf(textInputEditText2.getText());
        // The checks run in order, so when both fields are empty only the first shows the error,
        // and the second is flagged on a later click.
        if (n.length() == 0) {
            textInputEditText.setError(this.context.getString(2131886181));
        } else if (n2.length() == 0) {
            textInputEditText2.setError(this.context.getString(2131886181));
        } else {
            // Dismissal happens only on this branch, so a click with missing input leaves the
            // dialog open for correction.
            this.dialog.dismiss();
            // Values are passed in field order, the first input's text before the second's.
            this.viewModel.invoke(n, n2);
        }
    }
}
