/*
 * A click listener that forwards clicks to MapSelectionBottomSheet.onConfirmClicked.
 */
package com.dallefen.haiker.view;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
    public final int kind;
    public final MapSelectionBottomSheet sheet;

    public SheetClickListener(MapSelectionBottomSheet sheet, int type) {
        this.kind = type;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        MapSelectionBottomSheet sheet = this.sheet;
        // Kind 0 and every other kind make the same call; the clicked view is ignored.
        if (this.kind == 0) {
            sheet.onConfirmClicked();
        } else {
            sheet.onConfirmClicked();
        }
    }
}
