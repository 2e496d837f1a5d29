// Written by hand in the style of a generated view binding of layout/bottom_sheet_overlays.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dallefen.haiker.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the overlays sheet's tabs, explanation text, browse button, map list with its empty view,
 * and select and close buttons. All of them are found with plain findViewById in bind.
 */
public final class BottomSheetOverlaysBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final TextView explanationText;
  @NonNull public final MaterialButton browseButton;
  @NonNull public final RecyclerView mapList;
  @NonNull public final TextView emptyView;
  @NonNull public final MaterialButton selectButton;
  @NonNull public final MaterialButton closeButton;

  /**
   * Private, so instances come only from bind or the three-argument inflate; there is no
   * single-argument inflate here.
   */
  private BottomSheetOverlaysBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull TextView explanationText,
      @NonNull MaterialButton browseButton, @NonNull RecyclerView mapList, @NonNull TextView emptyView,
      @NonNull MaterialButton selectButton, @NonNull MaterialButton closeButton) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.explanationText = explanationText;
    this.browseButton = browseButton;
    this.mapList = mapList;
    this.emptyView = emptyView;
    this.selectButton = selectButton;
    this.closeButton = closeButton;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static BottomSheetOverlaysBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_overlays, parent, false);
    // The parent passed to the inflater only shapes the root's layout parameters, and attaching
    // needs a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static BottomSheetOverlaysBinding bind(@NonNull View rootView) {
    // Each findViewById result is cast to the matching parameter type, so a view of another type
    // throws ClassCastException here. A missing id is not checked and leaves the annotated field
    // null.
    return new BottomSheetOverlaysBinding((LinearLayout) rootView, rootView.findViewById(R.id.tabLayout),
        rootView.findViewById(R.id.explanationText), rootView.findViewById(R.id.browseButton), rootView.findViewById(R.id.mapList),
        rootView.findViewById(R.id.emptyView), rootView.findViewById(R.id.selectButton), rootView.findViewById(R.id.closeButton));
  }
}
