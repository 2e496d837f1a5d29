/*
 * Dialog button handler that closes the import activity when the flag given at construction is
 * true and otherwise leaves it open, whichever button was pressed.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

public final class MapImportFinishListener implements DialogInterface.OnClickListener {
    public final boolean finishOnConfirm;
    public final MapFiguresImportActivity activity;

    public MapImportFinishListener(boolean z, MapFiguresImportActivity mapFiguresImportActivity) {
        this.finishOnConfirm = z;
        this.activity = mapFiguresImportActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.finishOnConfirm) {
            this.activity.finish();
        }
    }
}
