/*
 * Dialog button handler for MapFiguresImportActivity. Id 0 opens MainActivity and asks it to show
 * the backup screen; any other id just closes the import activity.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;
import android.content.Intent;

public final class MapImportDialogListener implements DialogInterface.OnClickListener {
    public final int id;
    public final MapFiguresImportActivity activity;

    public MapImportDialogListener(MapFiguresImportActivity mapFiguresImportActivity, int i) {
        this.id = i;
        this.activity = mapFiguresImportActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.id) {
            case 0: {
                Intent intent = new Intent(this.activity, MainActivity.class);
                // after_import is sent as false here, alongside open_backup_fragment set to true.
                intent.putExtra("after_import", false);
                intent.setFlags(268468224);
                intent.putExtra("open_backup_fragment", true);
                this.activity.startActivity(intent);
                // The import activity finishes right after starting MainActivity, so it does not
                // stay behind it.
                this.activity.finish();
                return;
            }
            default:
                this.activity.finish();
                return;
        }
    }
}
