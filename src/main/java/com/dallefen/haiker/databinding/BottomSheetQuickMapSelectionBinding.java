// Written by hand in the style of a generated view binding of layout/bottom_sheet_quick_map_selection.xml.
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dallefen.haiker.R;

/**
 * Binds the quick map selection sheet to its one list. There is no inflate method, so callers
 * inflate the layout and pass its root to bind.
 */
public final class BottomSheetQuickMapSelectionBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final RecyclerView recyclerView;

  private BottomSheetQuickMapSelectionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static BottomSheetQuickMapSelectionBinding bind(@NonNull View rootView) {
    // The root cast throws ClassCastException for a root that is not a LinearLayout. A missing
    // recyclerView id is not checked and leaves the field null.
    return new BottomSheetQuickMapSelectionBinding((LinearLayout) rootView, rootView.findViewById(R.id.recyclerView));
  }
}
