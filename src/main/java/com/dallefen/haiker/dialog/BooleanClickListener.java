/*
 * Dialog click listener that passes a Boolean fixed by variant to the callback, ignoring the
 * clicked index i.
 */
package com.dallefen.haiker.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class BooleanClickListener implements DialogInterface.OnClickListener {
    // 0 reports true, anything else reports false.
    public final int variant;
    public final Function1 callback;

    public BooleanClickListener(Function1 function1, int i) {
        this.variant = i;
        this.callback = function1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.variant) {
            case 0:
                // The Boolean constants are passed boxed because Function1 takes an Object.
                this.callback.invoke(Boolean.TRUE);
                break;
            default:
                this.callback.invoke(Boolean.FALSE);
                break;
        }
    }
}
