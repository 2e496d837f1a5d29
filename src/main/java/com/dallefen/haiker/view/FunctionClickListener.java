/*
 * A dialog button listener that runs a stored no-argument Kotlin function when clicked, whatever
 * button or kind is involved.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class FunctionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function0 action;

    public FunctionClickListener(Function0 action, int type) {
        this.kind = type;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Function0 function0 = this.action;
        // Both kinds invoke the action the same way; the dialog and the `which` index are ignored.
        // The result of invoke() is discarded.
        if (this.kind == 0) {
            function0.invoke();
        } else {
            function0.invoke();
        }
    }
}
