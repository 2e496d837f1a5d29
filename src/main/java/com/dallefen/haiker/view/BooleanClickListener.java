/*
 * A dialog button listener that feeds a fixed Boolean to a one-argument Kotlin function. The kind
 * chosen at construction sets which value is sent.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class BooleanClickListener implements DialogInterface.OnClickListener {
    public final Function1 callback;
    public final int kind;

    public BooleanClickListener(Function1 callback, int type) {
        this.kind = type;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Function1 function1 = this.callback;
        // Kind 0 sends TRUE and any other kind sends FALSE, so two instances of this class can
        // back two buttons with opposite answers. The invoke result is discarded.
        if (this.kind == 0) {
            function1.invoke(Boolean.TRUE);
        } else {
            function1.invoke(Boolean.FALSE);
        }
    }
}
